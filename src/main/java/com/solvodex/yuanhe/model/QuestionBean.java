/*
 * Holds one page of questions inside a result envelope. The outer class carries the success flag,
 * message, status string and record count beside a DataBean. The DataBean carries paging numbers
 * and a Rows list, and each Question in Rows carries one question's values. All three classes are
 * plain field holders with getters and setters and no logic. All implement Serializable, so a
 * whole page can be written with Java serialization as long as every runtime value it reaches is
 * itself serializable.
 */
package com.solvodex.yuanhe.model;

import java.io.Serializable;
import java.util.List;

/**
 * None of the three classes declares a serialVersionUID, so the JVM computes one from each class's
 * shape; adding or removing a field changes it, and instances serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class QuestionBean implements Serializable {


    private boolean Success;
    private String Message;
    private String StatusNo;
    /**
     * Null until set; getData does not guard against that, so callers reading Rows must check it
     * first.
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
     * Paging values are stored independently and never derived from one another. For example,
     * setting TotalCount to 45 and PageSize to 10 leaves TotalPages at whatever was last set (0 if
     * never set), not 5, and HasNextPage is not updated from PageIndex; whoever fills this object
     * must keep them consistent.
     */
    public static class DataBean implements Serializable {

        private int TotalCount;
        private int TotalPages;
        private int PageIndex;
        private int PageSize;
        private boolean HasPreviousPage;
        private boolean HasNextPage;
        /**
         * Declared as the List interface, so serialization succeeds only if the runtime list is
         * serializable (for example ArrayList); it is null until setRows runs.
         */
        private List<Question> Rows;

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
         * Returns the stored list itself, so changes made through it alter this page.
         */
        public List<Question> getRows() {
            return Rows;
        }

        public void setRows(List<Question> Rows) {
            this.Rows = Rows;
        }

        /**
         * One question row. Mobile, UserId, ForUser and ForUserGroup are typed as Object and need
         * a runtime type check and cast. The int and boolean fields read 0 or false when unset, so
         * an absent QuestionId cannot be told from 0.
         */
        public static class Question implements Serializable {

            private String Title;
            private Object Mobile;
            private Object UserId;
            private String Question;
            private Object ForUser;
            private Object ForUserGroup;
            private int ConcernCount;
            private String CreateTime;
            /**
             * isPublish is a String, not a boolean, and its accessors are getIsPublish and
             * setIsPublish; CreateTime and CreateTime_str are separate Strings that no setter
             * keeps in step.
             */
            private String isPublish;
            private String CreateTime_str;
            private int QuestionId;
            private String DtlUrl;
            private boolean IsCollectAnswer;
            private int DataStatus;
            private boolean IsTip;
            /**
             * Unlike the field of the same name in SearchQuestion, this one is typed List<String>,
             * so its items can be read without a cast.
             */
            private List<String> PictureList;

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

            public String getQuestion() {
                return Question;
            }

            public void setQuestion(String Question) {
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

            public int getDataStatus() {
                return DataStatus;
            }

            public void setDataStatus(int DataStatus) {
                this.DataStatus = DataStatus;
            }

            public boolean isIsTip() {
                return IsTip;
            }

            public void setIsTip(boolean IsTip) {
                this.IsTip = IsTip;
            }

            public List<String> getPictureList() {
                return PictureList;
            }

            public void setPictureList(List<String> PictureList) {
                this.PictureList = PictureList;
            }
        }
    }
}
