/*
 * Holds the list of activity types under Data, each type an Id and a Name.
 */
package com.solvodex.yuanhe.model;

import java.util.List;

public class ActivityTypeBean {

    /**
     * Stays null until set; no empty list is created by default.
     */
    private List<ActivityType> Data;

    public List<ActivityType> getData() {
        return Data;
    }

    public void setData(List<ActivityType> Data) {
        this.Data = Data;
    }

    public static class ActivityType {

        /**
         * Reads 0 until set.
         */
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
