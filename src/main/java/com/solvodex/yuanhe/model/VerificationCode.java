/*
 * Reply holder with a Success flag and a single String Data, both returned exactly as stored.
 */
package com.solvodex.yuanhe.model;

public class VerificationCode {

    private boolean Success;
    private String Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
