/*
 * Builds month-view calendar data with java.util.Calendar, using 0-based month indexes as
 * Calendar.MONTH does. getMonthList walks forward one month at a time from a start month to an end
 * month. getDaysInMonth lays out a Sunday-first grid of 42 days in four steps: trailing days of
 * the previous month (via getPreMonth), every day of the month, leading days of the next month
 * (via getNextMonth), then day-by-day padding from getDayByBean. Day counts come from
 * getDayByYearMonth and weekdays from getWeekByYearMonthDay. Each day is also compared with the
 * device's current date to mark today and the days after it.
 */
package com.solvodex.yuanhe.utils;

import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.model.news.MonthEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ToolCalendar {

    //得到一定范围的月份列表
    public static List<MonthEntity> getMonthList(MonthEntity startMonth, MonthEntity endMonth) {

        // The start month object itself is the first element, while every later element is a newly
        // built MonthEntity, so endMonth is matched by value and is not itself stored.
        List<MonthEntity> monthDatas = new ArrayList<>();

        int index = 0;
        monthDatas.add(index, startMonth);
        MonthEntity monthEntity = startMonth;
        while (true) {
            // Month 12 does not exist in 0-based indexing, so it wraps to index 0 of the next
            // year; e.g. from index 10 of year Y to index 0 of year Y+1 the list becomes 10/Y,
            // 11/Y, 0/Y+1.
            MonthEntity monthEntityNew = new MonthEntity(monthEntity.getMonthIndex() + 1, monthEntity.getYear());
            if (monthEntityNew.getMonthIndex() == 12) {
                monthEntityNew.setYear(monthEntityNew.getYear() + 1);
                monthEntityNew.setMonthIndex(0);
            }
            monthDatas.add(monthEntityNew);

            // The match is checked only after the add, so when startMonth equals endMonth the
            // following month is added before the overrun check ends the loop.
            if (monthEntityNew.getYear() == endMonth.getYear() && endMonth.getMonthIndex() == monthEntityNew.getMonthIndex()) {
                break;
            }

            // If endMonth is never reached, for example because it lies before startMonth, the
            // loop stops once it has passed endMonth.
            if (monthEntityNew.getYear() * 12 + monthEntityNew.getMonthIndex() > endMonth.getYear() * 12 + endMonth.getMonthIndex()) {
                break;
            }

            monthEntity = monthEntityNew;
            index++;
        }

        return monthDatas;
    }

    /**
     * 获取在月份下的天集合
     *
     * @param monthEntity
     * @return
     */
    public static List<DayEntity> getDaysInMonth(MonthEntity monthEntity) {

        List<DayEntity> dataList = new ArrayList<>();

        int currentMonthDays = getDayByYearMonth(monthEntity.getYear(), monthEntity.getMonthIndex());

        //本月第一天是星期几
        int firstDayWeek = getWeekByYearMonthDay(monthEntity.getYear(), monthEntity.getMonthIndex(), 1);
        //上一个月的最后一天
        if (firstDayWeek != Calendar.SUNDAY) {
            // firstDayWeek uses Calendar's 1 = Sunday to 7 = Saturday, so a month starting on
            // weekday w needs w - 1 cells from the previous month; the loop runs i from w - 2 down
            // to 0, giving exactly w - 1 days ending on that month's last day. E.g. a month
            // starting Wednesday (4) after a 30-day month adds 28, 29, 30.
            MonthEntity preMonth = getPreMonth(monthEntity);
            int preMonthLastDay = getDayByYearMonth(preMonth.getYear(), preMonth.getMonthIndex());
            int preMonthShows = firstDayWeek - 2;
            for (int i = preMonthShows; i >= 0; i--) {
                int day = preMonthLastDay - i;
                // Day type -1 marks previous-month cells, 0 marks current-month days up to today,
                // and 1 marks next-month cells and current-month days after today.
                DayEntity dayEntity = new DayEntity(day, preMonth.getMonthIndex(), false, -1, preMonth.getYear());
                dataList.add(dayEntity);
            }
        }

        // Set once today's date is met, so every later day of this month gets type 1; if today is
        // not in this month, all its days stay type 0.
        boolean isToDay = false;

        ToolLog.e(" tool month ", monthEntity.toString() + " month days " + currentMonthDays);

        for (int i = 1; i <= currentMonthDays; i++) {
            DayEntity dayEntity = new DayEntity(i, monthEntity.getMonthIndex(), false, 0, monthEntity.getYear());
            if (isToDay(dayEntity)) {
                isToDay = true;
                dayEntity.setToday(true);
            } else if (isToDay) {
                dayEntity.setDayType(1);
            }
            dataList.add(dayEntity);
        }

        int lastDayWeek = getWeekByYearMonthDay(monthEntity.getYear(), monthEntity.getMonthIndex(), currentMonthDays);
        //下一个月的第一天
        if (lastDayWeek != Calendar.SATURDAY) {
            // Saturday (7) ends a row, so 7 - lastDayWeek next-month days complete it; e.g. a last
            // day on Thursday (5) adds days 1 and 2.
            int nextMonthShows = Calendar.SATURDAY - lastDayWeek;
            MonthEntity nextMonth = getNextMonth(monthEntity);
            int nextMonthLastDay = getDayByYearMonth(nextMonth.getYear(), nextMonth.getMonthIndex());

            for (int i = 1; i <= nextMonthShows; i++) {
                DayEntity dayEntity = new DayEntity(i, nextMonth.getMonthIndex(), false, 1, nextMonth.getYear());
                dataList.add(dayEntity);
            }
        }

        //补足 6 行 x 7 列共 42 个格子
        DayEntity last = dataList.get(dataList.size() - 1);
        // After the two fills the grid is whole weeks (4, 5 or 6 rows), so this adds 0, 7 or 14
        // cells, each one day after the previous with type 1; e.g. a 28-day month starting on
        // Sunday has 28 cells and gets 14 more.
        if (dataList.size() != 42) {
            int index = 1;
            while (dataList.size() != 42) {

                DayEntity v = getDayByBean(last, 1);
                dataList.add(v);
                last = v;
                index++;
            }
        }
        //Debug
        Calendar calendar = Calendar.getInstance();
        // Logging only from here on; the list is not changed.
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        int thisDayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        ToolLog.e("day in week ", thisDayWeek + "");
        ToolLog.e("day in month ", thisDay + "");

        ToolLog.e("firstDayWeek ", firstDayWeek + "");
        ToolLog.e("lastDayWeek ", lastDayWeek + "");
        ToolLog.e("days ", currentMonthDays + "");
        ToolLog.e("daysInUI ", dataList.size() + "");

        for (DayEntity entity : dataList) {
            ToolLog.e("/n result :", entity.toString());
        }

        return dataList;
    }

    /**
     * 获取相隔若干天后的日期
     *
     * @param dayEntity
     * @param toDay
     * @return
     */
    private static DayEntity getDayByBean(DayEntity dayEntity, int toDay) {
        // Calendar.add carries overflow into month and year, so day 31 of month 11 plus 1 gives
        // day 1 of month 0 in the next year; the result is always typed 1 and never flagged as
        // today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(dayEntity.getYear(), dayEntity.getMonthIndex(), dayEntity.getDayIndex());
        calendar.add(Calendar.DATE, toDay);
        return new DayEntity(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), false, 1, calendar.get(Calendar.YEAR));
    }

    /**
     * 判断是否是当前
     *
     * @param dayEntity
     * @return
     */
    private static boolean isToDay(DayEntity dayEntity) {

        Calendar calendar;
        boolean isToDay = false;

        // Null input yields false; the check compares against the device's current date, with the
        // month 0-based on both sides.
        if (dayEntity != null) {
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            calendar.get(Calendar.DAY_OF_WEEK);

            if (day == dayEntity.getDayIndex() && dayEntity.getMonthIndex() == month && year == dayEntity.getYear()) {
                isToDay = true;
            }
        }
        return isToDay;
    }

    //根据日期获取星期
    private static int getWeekByDate(int year, int month, int day) {
        // Returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, computed the same way
        // as getWeekByYearMonthDay.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    //下一个月的数据
    private static MonthEntity getNextMonth(MonthEntity monthEntity) {
        MonthEntity nextMonth = new MonthEntity();
        int year = monthEntity.getYear();
        int month = monthEntity.getMonthIndex();
        // December (11) wraps to January (0) of the next year; any other month just increments.
        if (monthEntity.getMonthIndex() == Calendar.DECEMBER) {
            year++;
            month = Calendar.JANUARY;
        } else {
            month++;
        }
        nextMonth.setYear(year);
        nextMonth.setMonthIndex(month);
        return nextMonth;
    }

    //上一个月的数据
    private static MonthEntity getPreMonth(MonthEntity monthEntity) {
        MonthEntity preMonth = new MonthEntity();
        int year = monthEntity.getYear();
        int month = monthEntity.getMonthIndex();
        // January wraps to December of the previous year, so index 0 of year Y gives index 11 of
        // year Y - 1.
        if (monthEntity.getMonthIndex() == Calendar.JANUARY) {
            year--;
            month = Calendar.DECEMBER;
        } else {
            month--;
        }
        preMonth.setYear(year);
        preMonth.setMonthIndex(month);
        return preMonth;
    }

    //根据年月日获取星期
    public static int getWeekByYearMonthDay(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    //根据年月描述这个月是最大的天数。
    public static int getDayByYearMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 1);//天从1号开始

        // Rolling DATE back from 1 wraps to the month's last day without changing MONTH or YEAR,
        // unlike add; e.g. month 1 of 2024 gives 29. DATE is set to 1 before any field is read, so
        // today's day number cannot spill into the next month when the target month is shorter.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * Uses the same roll technique on the current month, giving its number of days.
     */
    public static int getCurrentMonthDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);//天从1号开始
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    public static String getCurrentDate() {

        String format = "%s-%s-%s";

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);


        // The month is shifted from 0-based to 1-based, and values up to 9 get a leading zero, so
        // month 3 and day 7 come out as "03" and "07".
        return String.format(format, year, month <= 9 ? "0" + month : month, day <= 9 ? "0" + day : day);
    }
}
