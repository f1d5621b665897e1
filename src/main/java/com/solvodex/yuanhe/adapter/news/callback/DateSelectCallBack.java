/*
 * Single callback a calendar calls with the tapped day; implementations may throw ParseException.
 */
package com.solvodex.yuanhe.adapter.news.callback;

import com.solvodex.yuanhe.model.news.DayEntity;

import java.text.ParseException;

/**
 * 读报日历中点击某一天的回调
 */
public interface DateSelectCallBack {

    void dateItemClick(DayEntity item) throws ParseException;
}
