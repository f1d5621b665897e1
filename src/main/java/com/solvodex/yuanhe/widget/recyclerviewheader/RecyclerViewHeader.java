/*
 * RelativeLayout subclass with no behaviour of its own, usable from XML through its AttributeSet
 * constructor.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 列表顶部的头部布局
 */
public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
