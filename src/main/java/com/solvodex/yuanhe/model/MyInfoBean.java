/*
 * Plain data holder for one user's profile summary, wrapped in Data. It holds an account flag, a
 * nickname, a head image, an invite code, collect and comment counts, a comment URL and an
 * invite-friend string. Getters return the stored values unchanged, and no field is validated.
 */
package com.solvodex.yuanhe.model;

public class MyInfoBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Primitive boolean, so it reads false when never set, and callers cannot tell a missing
         * value from false.
         */
        private boolean IsWxUser;
        private String NickName;
        private String HeadImg;
        /**
         * Null when never set.
         */
        private String InviteCode;
        /**
         * Counts are plain ints that default to 0, and nothing here keeps them non-negative.
         */
        private int CollectCount;
        private int CommentCount;
        /**
         * Stored as a String, with no URL check here.
         */
        private String CommentUrl;
        private String InviteFriend;

        public boolean isIsWxUser() {
            return IsWxUser;
        }

        public void setIsWxUser(boolean IsWxUser) {
            this.IsWxUser = IsWxUser;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public int getCollectCount() {
            return CollectCount;
        }

        public void setCollectCount(int CollectCount) {
            this.CollectCount = CollectCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public String getCommentUrl() {
            return CommentUrl;
        }

        public void setCommentUrl(String CommentUrl) {
            this.CommentUrl = CommentUrl;
        }

        public String getInviteFriend() {
            return InviteFriend;
        }

        public void setInviteFriend(String InviteFriend) {
            this.InviteFriend = InviteFriend;
        }
    }
}
