/*
 * Upload reply: a Success flag and Data, an ArrayList of strings that the getter returns as the
 * stored list itself, null when unset.
 */
package com.solvodex.yuanhe.model;

import java.util.ArrayList;

public class UploadImageBean {

    private boolean Success;
    private ArrayList<String> Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public ArrayList<String> getData() {
        return Data;
    }

    public void setData(ArrayList<String> Data) {
        this.Data = Data;
    }
}
