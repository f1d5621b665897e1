/*
 * Reply holder with a Success flag, a Message and a boolean Data, which default to false, null and
 * false when unset.
 */
package com.solvodex.yuanhe.model;

public class ReportBean {

    private boolean Success;
    private String Message;
    /**
     * Data here is a plain boolean rather than a wrapped object as in the sibling reply beans.
     */
    private boolean Data;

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

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }
}
