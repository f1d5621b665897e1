/*
 * Holds a result envelope (success flag, message, status string, record count) around a UserInfo
 * payload of user values: an id, nickname, mobile, sex, head image, invite code and a comment URL.
 * Both classes are plain Serializable holders whose getters return exactly what the setters
 * stored, with no checks or conversions.
 */
package com.solvodex.yuanhe.model;

import java.io.Serializable;

public class ThirdLoginBean implements Serializable {


    private boolean Success;
    private String Message;
    private String StatusNo;
    /**
     * Unlike the other envelopes, Data is typed as UserInfo directly rather than as a nested
     * DataBean; it is null until set.
     */
    private UserInfo Data;
    private int RecordCount;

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

    public String getStatusNo() {
        return StatusNo;
    }

    public void setStatusNo(String StatusNo) {
        this.StatusNo = StatusNo;
    }

    public UserInfo getData() {
        return Data;
    }

    public void setData(UserInfo Data) {
        this.Data = Data;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public static class UserInfo implements Serializable {

        /**
         * Uid is int, so an unset id reads 0. Mobile, Sex, HeadImg and InviteCode are Object and
         * may hold any type, and serializing this object fails if any of them holds a
         * non-serializable value.
         */
        private int Uid;
        private String NickName;
        private Object Mobile;
        private Object Sex;
        private Object HeadImg;
        private Object InviteCode;
        /**
         * Besides NickName, the only String-typed field in UserInfo; it is stored without any
         * format check.
         */
        private String CommentUrl;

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

        public Object getMobile() {
            return Mobile;
        }

        public void setMobile(Object Mobile) {
            this.Mobile = Mobile;
        }

        public Object getSex() {
            return Sex;
        }

        public void setSex(Object Sex) {
            this.Sex = Sex;
        }

        public Object getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(Object HeadImg) {
            this.HeadImg = HeadImg;
        }

        public Object getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(Object InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getCommentUrl() {
            return CommentUrl;
        }

        public void setCommentUrl(String CommentUrl) {
            this.CommentUrl = CommentUrl;
        }
    }
}
