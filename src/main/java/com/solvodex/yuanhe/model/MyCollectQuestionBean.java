/*
 * Plain data holder for a paged list of question entries. Data wraps the total count, the page
 * index, the total page count and the Rows list of Question items. Nothing is computed or
 * validated, and unset fields stay null or 0.
 */
package com.solvodex.yuanhe.model;

import java.util.List;

public class MyCollectQuestionBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int TotalCount;
        private int PageIndex;
        private int TotalPages;
        /**
         * The getter returns this list object itself, not a copy, and it is null until set.
         */
        private List<Question> Rows;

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

        public List<Question> getRows() {
            return Rows;
        }

        public void setRows(List<Question> Rows) {
            this.Rows = Rows;
        }

        /**
         * One question entry: a title, a collection count, a display time kept as an unparsed
         * String, and a detail URL string.
         */
        public static class Question {

            private String Title;
            private int CollectionNum;
            private String ShowTime;
            /**
             * Stored as given; nothing here checks that it is a well-formed URL.
             */
            private String DtlUrl;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getCollectionNum() {
                return CollectionNum;
            }

            public void setCollectionNum(int CollectionNum) {
                this.CollectionNum = CollectionNum;
            }

            public String getShowTime() {
                return ShowTime;
            }

            public void setShowTime(String ShowTime) {
                this.ShowTime = ShowTime;
            }

            public String getDtlUrl() {
                return DtlUrl;
            }

            public void setDtlUrl(String DtlUrl) {
                this.DtlUrl = DtlUrl;
            }
        }
    }
}
