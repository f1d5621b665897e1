/*
 * Holds an expert lookup result under Data: a list of groups, each a GroupId and a GroupName, and
 * one page of experts with paging counters and Rows. Each Expert also carries a GroupId, so
 * experts can be matched to a group by that number; ExpertListAdapter shows Expert rows by
 * NickName.
 */
package com.solvodex.yuanhe.model;

import java.util.List;

public class ExpertBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Stays null until set; no empty list is created, so callers check it before iterating.
         */
        private List<UserGroupListBean> UserGroupList;
        /**
         * A single page object, not a list; its Rows hold the experts.
         */
        private UserListBean UserList;

        public List<UserGroupListBean> getUserGroupList() {
            return UserGroupList;
        }

        public void setUserGroupList(List<UserGroupListBean> UserGroupList) {
            this.UserGroupList = UserGroupList;
        }

        public UserListBean getUserList() {
            return UserList;
        }

        public void setUserList(UserListBean UserList) {
            this.UserList = UserList;
        }

        /**
         * One entry of UserGroupList, pairing a group number with its display name.
         */
        public static class UserGroupListBean {

            /**
             * Reads 0 until set.
             */
            private int GroupId;
            private String GroupName;

            public int getGroupId() {
                return GroupId;
            }

            public void setGroupId(int GroupId) {
                this.GroupId = GroupId;
            }

            public String getGroupName() {
                return GroupName;
            }

            public void setGroupName(String GroupName) {
                this.GroupName = GroupName;
            }
        }

        /**
         * Paged container with the same counter fields as ActivityBean.DataBean, but with Expert
         * rows.
         */
        public static class UserListBean {

            /**
             * Paging values are stored as given; nothing here relates TotalCount to the size of
             * Rows.
             */
            private int TotalCount;
            private int PageIndex;
            private int TotalPages;
            /**
             * Rows for the current page only; stays null until set.
             */
            private List<Expert> Rows;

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

            public List<Expert> getRows() {
                return Rows;
            }

            public void setRows(List<Expert> Rows) {
                this.Rows = Rows;
            }

            /**
             * Nested three levels deep, so callers name it
             * ExpertBean.DataBean.UserListBean.Expert.
             */
            public static class Expert {

                /**
                 * UserId and GroupId are ints and read 0 until set.
                 */
                private int UserId;
                /**
                 * Refers by value to a GroupId in UserGroupList; nothing here checks that such a
                 * group exists.
                 */
                private int GroupId;
                /**
                 * The only field ExpertListAdapter puts on screen.
                 */
                private String NickName;
                private String UserInfo;
                private String HeadImg;

                public int getUserId() {
                    return UserId;
                }

                public void setUserId(int UserId) {
                    this.UserId = UserId;
                }

                public int getGroupId() {
                    return GroupId;
                }

                public void setGroupId(int GroupId) {
                    this.GroupId = GroupId;
                }

                public String getNickName() {
                    return NickName;
                }

                public void setNickName(String NickName) {
                    this.NickName = NickName;
                }

                public String getUserInfo() {
                    return UserInfo;
                }

                public void setUserInfo(String UserInfo) {
                    this.UserInfo = UserInfo;
                }

                public String getHeadImg() {
                    return HeadImg;
                }

                public void setHeadImg(String HeadImg) {
                    this.HeadImg = HeadImg;
                }
            }
        }
    }
}
