/*
 * Reply holder for one page of news rows: Data carries a HasNextPage flag and the Rows list of
 * RowsBean entries. The flag, not a count, tells whether another page exists, and Rows may be null
 * when unset.
 */
package com.solvodex.yuanhe.model.news;

import java.util.List;

public class NewsCommonListResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Primitive boolean, so a missing value cannot be told apart from false.
         */
        private boolean HasNextPage;
        private List<RowsBean> Rows;

        public boolean isHasNextPage() {
            return HasNextPage;
        }

        public void setHasNextPage(boolean HasNextPage) {
            this.HasNextPage = HasNextPage;
        }

        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One news row: an id, a title, a show-type int, a list of small-image strings, a source,
         * a SupTime string and a URL. Unlike the collected-news entry, it carries SupTime and no
         * top flag.
         */
        public static class RowsBean {

            private int NewsId;
            private String NewsTitle;
            /**
             * Not checked against the size of SmallImg; both are stored as given.
             */
            private int NewsShowType;
            private List<String> SmallImg;
            private String Source;
            /**
             * Kept as an unparsed String.
             */
            private String SupTime;
            private String Url;

            public int getNewsId() {
                return NewsId;
            }

            public void setNewsId(int NewsId) {
                this.NewsId = NewsId;
            }

            public String getNewsTitle() {
                return NewsTitle;
            }

            public void setNewsTitle(String NewsTitle) {
                this.NewsTitle = NewsTitle;
            }

            public int getNewsShowType() {
                return NewsShowType;
            }

            public void setNewsShowType(int NewsShowType) {
                this.NewsShowType = NewsShowType;
            }

            public List<String> getSmallImg() {
                return SmallImg;
            }

            public void setSmallImg(List<String> SmallImg) {
                this.SmallImg = SmallImg;
            }

            public String getSource() {
                return Source;
            }

            public void setSource(String Source) {
                this.Source = Source;
            }

            public String getSupTime() {
                return SupTime;
            }

            public void setSupTime(String SupTime) {
                this.SupTime = SupTime;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
