/*
 * Reply holder whose Data is a list of regions, each with an NTypeId and an NTypeName.
 * NewsFragment loads it for its region picker and caches the chosen id and name.
 */
package com.solvodex.yuanhe.model.news;

import java.util.List;

public class CityResult {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int NTypeId;
        private String NTypeName;

        public int getNTypeId() {
            return NTypeId;
        }

        public void setNTypeId(int NTypeId) {
            this.NTypeId = NTypeId;
        }

        public String getNTypeName() {
            return NTypeName;
        }

        public void setNTypeName(String NTypeName) {
            this.NTypeName = NTypeName;
        }
    }
}
