/*
 * Serializable pair of a month index and a year, set through the constructor or the setters. The
 * no-argument constructor leaves both fields at 0.
 */
package com.solvodex.yuanhe.model.news;

import java.io.Serializable;

public class MonthEntity implements Serializable {
    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        return "MonthEntity{" +
                "monthIndex=" + monthIndex +
                ", year=" + year +
                '}';
    }

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly without the setters.
     */
    int monthIndex;
    int year;


    public MonthEntity(int monthIndex, int year) {
        this.monthIndex = monthIndex;
        this.year = year;
    }

    public MonthEntity() {
    }
}
