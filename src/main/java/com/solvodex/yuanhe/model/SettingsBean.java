/*
 * Wraps one UserBean in Data, holding a nickname, a head image and a sex code. This nested
 * UserBean is a separate type from the top-level UserBean class in the same package.
 */
package com.solvodex.yuanhe.model;

public class SettingsBean {

    private UserBean Data;

    public UserBean getData() {
        return Data;
    }

    public void setData(UserBean Data) {
        this.Data = Data;
    }

    public static class UserBean {

        private String NickName;
        private String HeadImg;
        /**
         * A bare int code: nothing here limits it to particular values, and it reads 0 when unset.
         */
        private int Sex;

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

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }
    }
}
