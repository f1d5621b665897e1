/*
 * Reply holder for registration: a Success flag, a Message string and a Data object carrying a
 * numeric user id.
 */
package com.solvodex.yuanhe.model;

public class RegisterBean {

    private boolean Success;
    private String Message;
    /**
     * Null until set, so check it before reading UserId, which defaults to 0.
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

        private int UserId;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }
    }
}
