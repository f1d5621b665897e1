/*
 * Holds a login reply: Success and Message at top level, and in Data the user's Uid, NickName,
 * Mobile, InviteCode and HeadImg.
 */
package com.solvodex.yuanhe.model;

public class LoginUserBean {

    /**
     * A bean that is never filled reads as failed, since Success defaults to false.
     */
    private boolean Success;
    private String Message;
    /**
     * Stays null unless set, so callers check it before reading user fields.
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

    /**
     * Has the same Uid and NickName pair as BindMobileBean.DataBean, plus Mobile, InviteCode and
     * HeadImg; the two types are separate and not interchangeable.
     */
    public static class DataBean {

        /**
         * Reads 0 until set.
         */
        private int Uid;
        private String NickName;
        private String Mobile;
        private String InviteCode;
        private String HeadImg;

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

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }
    }
}
