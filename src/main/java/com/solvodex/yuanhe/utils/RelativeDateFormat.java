/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label by comparing it with the device
 * clock, and falls back to a plain date once 30 days have passed.
 */
package com.solvodex.yuanhe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间：刚刚、N分钟前、N小时前、昨天、N天前，更早的显示日期
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * time 为 "yyyy-MM-dd HH:mm:ss"；为 null 或无法解析时原样返回
     */
    public static String getShowTime(String time) {
        if (time == null) {
            return null;
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Counted in elapsed milliseconds, not calendar days: 90 minutes gives 5,400,000 /
        // 3,600,000 = 1, so "1小时前", and 36 hours falls in the 24–48 hour band and shows "昨天". A
        // time in the future gives a negative delta and shows "刚刚".
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
