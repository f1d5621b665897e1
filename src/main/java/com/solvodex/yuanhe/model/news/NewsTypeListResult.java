/*
 * Response wrapper for a category list request: a Success flag, a StatusNo string, a RecordCount
 * and the list of NewsPageTitle entries. Fields are only set and read, and nothing checks that
 * RecordCount matches the size of Data.
 */
package com.solvodex.yuanhe.model.news;

import java.io.Serializable;
import java.util.List;

public class NewsTypeListResult implements Serializable {
    @Override
    public String toString() {
        // Data is added to the string through the list's own toString, so each entry appears
        // through NewsPageTitle.toString, and a null list prints as null.
        return "NewsTypeListResult{" +
                "Success=" + Success +
                ", StatusNo='" + StatusNo + '\'' +
                ", RecordCount=" + RecordCount +
                ", Data='" + Data + '\'' +
                '}';
    }

    private boolean Success;
    private String StatusNo;
    private int RecordCount;
    /**
     * Null until setData is called. getData returns the stored list itself, not a copy.
     */
    private List<NewsPageTitle> Data;

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public void setStatusNo(String StatusNo) {
        this.StatusNo = StatusNo;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public void setData(List<NewsPageTitle> Data) {
        this.Data = Data;
    }

    public boolean isSuccess() {
        return Success;
    }

    public String getStatusNo() {
        return StatusNo;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public List<NewsPageTitle> getData() {
        return Data;
    }

}
