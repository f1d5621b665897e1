/*
 * ViewPager whose paging by touch can be switched off with setNoScroll.
 */
package com.solvodex.yuanhe.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class DisableSlideViewPager extends ViewPager {

    private boolean noScroll = false;

    public DisableSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are never intercepted, so they stay with the pages' children.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines touches the pager would otherwise handle itself; paging
        // from code is unaffected.
        return !noScroll && super.onTouchEvent(ev);
    }
}
