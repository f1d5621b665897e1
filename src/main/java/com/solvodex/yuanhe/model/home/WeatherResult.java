/*
 * Reply holder whose Data carries two strings, Tmp and Code, both kept unparsed.
 */
package com.solvodex.yuanhe.model.home;

public class WeatherResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Tmp is a String, so any numeric use must parse it, and Code is likewise not interpreted
         * here.
         */
        private String Tmp;
        private String Code;

        public String getTmp() {
            return Tmp;
        }

        public void setTmp(String Tmp) {
            this.Tmp = Tmp;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }
    }
}
