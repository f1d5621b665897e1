/*
 * Holds one Success flag for a password-update reply, false unless set.
 */
package com.solvodex.yuanhe.model;

public class UpdatePwdBean {

    private boolean Success;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }
}
