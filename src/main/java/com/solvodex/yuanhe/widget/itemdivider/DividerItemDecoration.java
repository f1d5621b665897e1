/*
 * Thin subclass of the support library's DividerItemDecoration; drawing and orientation handling
 * come from the parent.
 */
package com.solvodex.yuanhe.widget.itemdivider;

import android.content.Context;

/**
 * 列表分割线（主题的 listDivider），orientation：1 竖直列表，0 水平列表
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
