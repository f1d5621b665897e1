/*
 * Wraps a DataBean holding a boolean Key and a String Value; the wrapped pair carries no logic of
 * its own.
 */
package com.solvodex.yuanhe.model;

public class UserBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Primitive boolean, false when never set.
         */
        private boolean Key;
        private String Value;

        public boolean isKey() {
            return Key;
        }

        public void setKey(boolean Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
