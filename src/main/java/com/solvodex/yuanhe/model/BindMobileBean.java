/*
 * Holds a reply with Success and Message, and in Data a user's Uid and NickName.
 */
package com.solvodex.yuanhe.model;

public class BindMobileBean {

    /**
     * False until set, so an object that is never filled reads as failed.
     */
    private boolean Success;
    private String Message;
    /**
     * Stays null unless set, so callers check it before reading Uid or NickName.
     */
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Reads 0 until set.
         */
        private int Uid;
        private String NickName;

        public int getUid() {
            return Uid;
        }

        public void setUid(int Uid) {
            this.Uid = Uid;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }
    }
}
