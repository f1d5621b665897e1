/*
 * ProgressBar fixed to the platform's horizontal style.
 */
package com.solvodex.yuanhe.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（下载更新用）
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        // The style is passed as defStyleAttr, so attributes set in XML still override it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
