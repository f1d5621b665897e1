/*
 * Reply holder whose Data is a list of picture entries, each with a news id, a detail URL, a
 * big-image string and a title.
 */
package com.solvodex.yuanhe.model.home;

import java.util.List;

public class HomeAdPicResult {

    /**
     * Null until set, and the getter returns the list itself, so callers share it.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * An int that defaults to 0 when never set.
         */
        private int NewsId;
        private String DtlURL;
        private String BigImg;
        private String NewsTitle;

        public int getNewsId() {
            return NewsId;
        }

        public void setNewsId(int NewsId) {
            this.NewsId = NewsId;
        }

        public String getDtlURL() {
            return DtlURL;
        }

        public void setDtlURL(String DtlURL) {
            this.DtlURL = DtlURL;
        }

        public String getBigImg() {
            return BigImg;
        }

        public void setBigImg(String BigImg) {
            this.BigImg = BigImg;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String NewsTitle) {
            this.NewsTitle = NewsTitle;
        }
    }
}
