/*
 * Plain data holder for a paged list of news entries. The outer object wraps a DataBean that
 * carries the total count, the page index and the total page count beside the Rows list of News
 * entries. Nothing is computed here: fields left unset stay null, 0 or false, so callers must
 * null-check Data, Rows and SmallImg before use.
 */
package com.solvodex.yuanhe.model;

import java.util.List;

public class MyCollectNewsBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int TotalCount;
        /**
         * PageIndex and TotalPages are stored as given, and nothing here checks that PageIndex
         * lies within TotalPages.
         */
        private int PageIndex;
        private int TotalPages;
        /**
         * getRows hands out this list object itself, not a copy, so changes made through it are
         * seen by every holder of this bean.
         */
        private List<News> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getTotalPages() {
            return TotalPages;
        }

        public void setTotalPages(int TotalPages) {
            this.TotalPages = TotalPages;
        }

        public List<News> getRows() {
            return Rows;
        }

        public void setRows(List<News> Rows) {
            this.Rows = Rows;
        }

        /**
         * One news entry. Nothing here limits NewsShowType to particular values or ties it to the
         * size of SmallImg.
         */
        public static class News {

            private int NewsId;
            private String NewsTitle;
            private int NewsShowType;
            /**
             * May be null or empty, and the getter returns the stored list without copying it.
             */
            private List<String> SmallImg;
            private String Source;
            private boolean IsTop;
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

            public boolean isIsTop() {
                return IsTop;
            }

            public void setIsTop(boolean IsTop) {
                this.IsTop = IsTop;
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
