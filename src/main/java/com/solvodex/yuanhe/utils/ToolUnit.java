/*
 * Converts dp to pixels, rounding to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px. The
 * one-argument form uses the system display metrics rather than an app context.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 单位换算
 */
public class ToolUnit {

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static int dipToPx(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
