/*
 * Holds one page of search results in the same three-level shape as QuestionBean: an envelope with
 * a success flag, message, status string and record count; a DataBean with paging numbers and a
 * Rows list; and one SearchQuestion per row. Everything is stored and returned exactly as set,
 * with no logic. The row type differs from QuestionBean's Question only in that Question,
 * PictureList and DataStatus are typed as Object, so readers must check and cast them. All three
 * classes implement Serializable.
 */
package com.solvodex.yuanhe.model;

import java.io.Serializable;
import java.util.List;

/**
 * These classes share no type with QuestionBean, so a SearchQuestion cannot be passed where a
 * Question is expected; values have to be copied field by field, with casts for the Object-typed
 * ones.
 */
public class SearchQuestionBean implements Serializable {

    private boolean Success;
    private String Message;
    private String StatusNo;
    /**
     * Null until setData runs, and getData does not guard against that.
     */
    private DataBean Data;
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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    /**
     * Paging fields are independent setters. With TotalCount 23 and PageSize 10, TotalPages stays
     * 0 until someone sets it to 3, and HasPreviousPage and HasNextPage are never computed from
     * PageIndex.
     */
    public static class DataBean implements Serializable {

        private int TotalCount;
        private int TotalPages;
        private int PageIndex;
        private int PageSize;
        private boolean HasPreviousPage;
        private boolean HasNextPage;
        /**
         * Holds whatever list reference was set, null by default; serialization succeeds only if
         * the runtime list is serializable.
         */
        private List<SearchQuestion> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getTotalPages() {
            return TotalPages;
        }

        public void setTotalPages(int TotalPages) {
            this.TotalPages = TotalPages;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public boolean isHasPreviousPage() {
            return HasPreviousPage;
        }

        public void setHasPreviousPage(boolean HasPreviousPage) {
            this.HasPreviousPage = HasPreviousPage;
        }

        public boolean isHasNextPage() {
            return HasNextPage;
        }

        public void setHasNextPage(boolean HasNextPage) {
            this.HasNextPage = HasNextPage;
        }

        /**
         * Hands back the stored list itself rather than a copy.
         */
        public List<SearchQuestion> getRows() {
            return Rows;
        }

        public void setRows(List<SearchQuestion> Rows) {
            this.Rows = Rows;
        }

        /**
         * One search-result row. Every int and boolean field reads 0 or false when unset, so a
         * QuestionId of 0 may mean the id was never supplied.
         */
        public static class SearchQuestion implements Serializable {

            private String Title;
            private Object Mobile;
            private Object UserId;
            /**
             * Object here, where QuestionBean's row holds a String; reading it as text needs an
             * instanceof check, or a cast that throws ClassCastException on any other type.
             */
            private Object Question;
            private Object ForUser;
            private Object ForUserGroup;
            private int ConcernCount;
            private String CreateTime;
            /**
             * A String-typed flag with the accessors getIsPublish and setIsPublish; nothing
             * converts it to a boolean.
             */
            private String isPublish;
            private String CreateTime_str;
            private int QuestionId;
            /**
             * Also Object: any value can be stored, and serializing the row fails with
             * NotSerializableException if the stored value is not serializable.
             */
            private Object PictureList;
            private String DtlUrl;
            private boolean IsCollectAnswer;
            /**
             * DataStatus is Object, not int, so it can be null and has no default of 0.
             */
            private Object DataStatus;
            private boolean IsTip;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public Object getMobile() {
                return Mobile;
            }

            public void setMobile(Object Mobile) {
                this.Mobile = Mobile;
            }

            public Object getUserId() {
                return UserId;
            }

            public void setUserId(Object UserId) {
                this.UserId = UserId;
            }

            public Object getQuestion() {
                return Question;
            }

            public void setQuestion(Object Question) {
                this.Question = Question;
            }

            public Object getForUser() {
                return ForUser;
            }

            public void setForUser(Object ForUser) {
                this.ForUser = ForUser;
            }

            public Object getForUserGroup() {
                return ForUserGroup;
            }

            public void setForUserGroup(Object ForUserGroup) {
                this.ForUserGroup = ForUserGroup;
            }

            public int getConcernCount() {
                return ConcernCount;
            }

            public void setConcernCount(int ConcernCount) {
                this.ConcernCount = ConcernCount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getIsPublish() {
                return isPublish;
            }

            public void setIsPublish(String isPublish) {
                this.isPublish = isPublish;
            }

            public String getCreateTime_str() {
                return CreateTime_str;
            }

            public void setCreateTime_str(String CreateTime_str) {
                this.CreateTime_str = CreateTime_str;
            }

            public int getQuestionId() {
                return QuestionId;
            }

            public void setQuestionId(int QuestionId) {
                this.QuestionId = QuestionId;
            }

            public Object getPictureList() {
                return PictureList;
            }

            public void setPictureList(Object PictureList) {
                this.PictureList = PictureList;
            }

            public String getDtlUrl() {
                return DtlUrl;
            }

            public void setDtlUrl(String DtlUrl) {
                this.DtlUrl = DtlUrl;
            }

            public boolean isIsCollectAnswer() {
                return IsCollectAnswer;
            }

            public void setIsCollectAnswer(boolean IsCollectAnswer) {
                this.IsCollectAnswer = IsCollectAnswer;
            }

            public Object getDataStatus() {
                return DataStatus;
            }

            public void setDataStatus(Object DataStatus) {
                this.DataStatus = DataStatus;
            }

            public boolean isIsTip() {
                return IsTip;
            }

            public void setIsTip(boolean IsTip) {
                this.IsTip = IsTip;
            }
        }
    }
}
