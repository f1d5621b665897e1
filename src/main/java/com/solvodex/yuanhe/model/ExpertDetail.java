/*
 * Holds one expert's profile inside a result envelope. The outer class carries a success flag, a
 * message, a status string, a record count and one DataBean, and the nested DataBean carries the
 * profile values. Every member is a plain field with a getter and setter, with no validation,
 * conversion or derived state, so a reader gets back exactly what was last set. Neither class
 * implements Serializable, unlike the other response holders in this package, so instances cannot
 * be written through Java object serialization as they stand.
 */
package com.solvodex.yuanhe.model;

public class ExpertDetail {


    /**
     * Primitive, so it reads false until set, and callers cannot tell a missing value from an
     * explicit false.
     */
    private boolean Success;
    private String Message;
    private String StatusNo;
    /**
     * Null until setData runs; getData does no null handling, so callers must check it before
     * reading any profile value.
     */
    private DataBean Data;
    /**
     * Also primitive: an unset count reads 0, never null.
     */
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
     * Profile record. The int fields UserId, UserType, actionType and ApplyType default to 0,
     * while the String and Object fields default to null, so only the reference-typed ones can
     * show that a value was never supplied.
     */
    public static class DataBean {

        private String NickName;
        private String HeadImg;
        private int UserId;
        private int UserType;
        /**
         * GroupId and every other field declared as Object in this class accepts any value; a
         * caller must check the runtime type before casting, and a cast to the wrong type throws
         * ClassCastException.
         */
        private Object GroupId;
        private String UserInfo;
        private Object HelpPeoNum;
        private Object Sex;
        /**
         * Sex_str is a String kept apart from the Object-typed Sex above, and neither setter
         * touches the other, so the two can disagree if only one is set.
         */
        private String Sex_str;
        /**
         * The only field here whose name starts in lower case; its accessors are still
         * getActionType and setActionType.
         */
        private int actionType;
        private Object oldPwd;
        private Object newPwd;
        private Object UserName;
        private Object PassWord;
        private Object InviteUser;
        private Object InviteCode;
        private Object CreateTime;
        private Object DataStatus;
        private Object UpdateBy;
        private Object UpdateTime;
        private Object OpenId;
        private Object Mobile;
        private Object VerifCode;
        /**
         * Primitive like UserId and UserType, so an unset ApplyType reads 0.
         */
        private int ApplyType;
        private String QuestionUrl;

        public String getQuestionUrl() {
            return QuestionUrl;
        }

        public void setQuestionUrl(String QuestionUrl) {
            this.QuestionUrl = QuestionUrl;
        }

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

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public Object getGroupId() {
            return GroupId;
        }

        public void setGroupId(Object GroupId) {
            this.GroupId = GroupId;
        }

        public String getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(String UserInfo) {
            this.UserInfo = UserInfo;
        }

        public Object getHelpPeoNum() {
            return HelpPeoNum;
        }

        public void setHelpPeoNum(Object HelpPeoNum) {
            this.HelpPeoNum = HelpPeoNum;
        }

        public Object getSex() {
            return Sex;
        }

        public void setSex(Object Sex) {
            this.Sex = Sex;
        }

        public String getSex_str() {
            return Sex_str;
        }

        public void setSex_str(String Sex_str) {
            this.Sex_str = Sex_str;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public Object getOldPwd() {
            return oldPwd;
        }

        public void setOldPwd(Object oldPwd) {
            this.oldPwd = oldPwd;
        }

        public Object getNewPwd() {
            return newPwd;
        }

        public void setNewPwd(Object newPwd) {
            this.newPwd = newPwd;
        }

        public Object getUserName() {
            return UserName;
        }

        public void setUserName(Object UserName) {
            this.UserName = UserName;
        }

        public Object getPassWord() {
            return PassWord;
        }

        public void setPassWord(Object PassWord) {
            this.PassWord = PassWord;
        }

        public Object getInviteUser() {
            return InviteUser;
        }

        public void setInviteUser(Object InviteUser) {
            this.InviteUser = InviteUser;
        }

        public Object getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(Object InviteCode) {
            this.InviteCode = InviteCode;
        }

        public Object getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(Object CreateTime) {
            this.CreateTime = CreateTime;
        }

        public Object getDataStatus() {
            return DataStatus;
        }

        public void setDataStatus(Object DataStatus) {
            this.DataStatus = DataStatus;
        }

        public Object getUpdateBy() {
            return UpdateBy;
        }

        public void setUpdateBy(Object UpdateBy) {
            this.UpdateBy = UpdateBy;
        }

        public Object getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(Object UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public Object getOpenId() {
            return OpenId;
        }

        public void setOpenId(Object OpenId) {
            this.OpenId = OpenId;
        }

        public Object getMobile() {
            return Mobile;
        }

        public void setMobile(Object Mobile) {
            this.Mobile = Mobile;
        }

        public Object getVerifCode() {
            return VerifCode;
        }

        public void setVerifCode(Object VerifCode) {
            this.VerifCode = VerifCode;
        }

        public int getApplyType() {
            return ApplyType;
        }

        public void setApplyType(int ApplyType) {
            this.ApplyType = ApplyType;
        }
    }
}
