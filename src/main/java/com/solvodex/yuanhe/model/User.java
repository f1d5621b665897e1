/*
 * Plain holder for account-related values: a type string, user id, list of file strings, invite
 * code, mobile, password and verification code. Each has a getter and setter with no checks. The
 * class does not implement Serializable.
 */
package com.solvodex.yuanhe.model;

import java.util.ArrayList;

public class User {
    private String pType;


    private String userId;
    /**
     * Declared as ArrayList. setFiles stores the caller's list and getFiles returns that same
     * list, so changes made on either side are shared.
     */
    private ArrayList<String> files;
    private String InviteCode;
    private String Mobile;
    private String PassWord;
    private String VerifCode;


    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }


    public String getMobile() {
        return Mobile;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setVerifCode(String verifCode) {
        VerifCode = verifCode;
    }

    public String getVerifCode() {
        return VerifCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    public String getpType() {
        return pType;
    }
}
