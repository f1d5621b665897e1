/*
 * Holds a reply with a Success flag, a Message, and Data as a plain string rather than an object.
 */
package com.solvodex.yuanhe.model;

public class ForgetPasswordBean {

    private boolean Success;
    private String Message;
    /**
     * A String, unlike the beans that nest a DataBean; null until set.
     */
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
