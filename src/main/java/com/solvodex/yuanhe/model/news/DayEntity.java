/*
 * Serializable value for one calendar day: day of month, a zero-based month index, the year, a
 * today flag and an integer day type. getDateStr turns these into a zero-padded year-month-day
 * string, and the other members only store and return fields.
 */
package com.solvodex.yuanhe.model.news;

import java.io.Serializable;

public class DayEntity implements Serializable {
    private int dayIndex;
    private int monthIndex;
    private boolean isToday;
    private int dayType;
    private int year;

    public DayEntity(int dayIndex, int monthIndex, boolean isToday, int dayType, int year) {
        this.dayIndex = dayIndex;
        this.monthIndex = monthIndex;
        this.isToday = isToday;
        this.dayType = dayType;
        this.year = year;
    }

    @Override
    public String toString() {
        return "DayEntity{" +
                "dayIndex=" + dayIndex +
                ", monthIndex=" + monthIndex +
                ", isToday=" + isToday +
                ", year=" + year +
                ", dayType=" + dayType +
                '}';
    }
    /**
     * Adds 1 to monthIndex because it is zero-based, then pads month and day below 10 with a
     * leading zero. For example, year y with monthIndex 8 and dayIndex 7 gives y-09-07, and
     * monthIndex 9 with dayIndex 12 gives y-10-12. The year is printed as it is, without padding.
     */
    public String getDateStr(){
        return String.format("%s-%s-%s",year,(monthIndex+1)<=9?"0"+(monthIndex+1):(monthIndex+1),dayIndex<=9?"0"+dayIndex:dayIndex);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getMonthIndex() {
        return monthIndex;
    }



    public boolean isToday() {
        return isToday;
    }

    public int getDayType() {
        return dayType;
    }
}
