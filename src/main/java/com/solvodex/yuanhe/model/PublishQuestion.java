/*
 * Carries the values for a new question: a title, mobile, user id, question text, target user and
 * group numbers, and a list of picture strings. Each value sits behind a plain getter and setter
 * with no checks. Being Serializable, an instance can be written with Java serialization only if
 * PictureList is null or holds a serializable List implementation.
 */
package com.solvodex.yuanhe.model;

import java.io.Serializable;
import java.util.List;

public class PublishQuestion implements Serializable {

    private String Title;
    private String Mobile;
    private String UserId;
    /**
     * ForUserGroup and ForUser are int, so an unset target reads 0 rather than null.
     */
    private int ForUserGroup;
    private String Question;
    private int ForUser;


    public int getForUser() {
        return ForUser;
    }

    public void setForUser(int forUser) {
        ForUser = forUser;
    }

    private List<String> PictureList;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }

    public void setForUserGroup(int ForUserGroup) {
        this.ForUserGroup = ForUserGroup;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getPictureList.
     */
    public void setPictureList(List<String> pictureList) {
        PictureList = pictureList;
    }

    public String getTitle() {
        return Title;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getUserId() {
        return UserId;
    }

    public int getForUserGroup() {
        return ForUserGroup;
    }

    public List<String> getPictureList() {
        return PictureList;
    }

    public String getQuestion() {
        return Question;
    }
}
