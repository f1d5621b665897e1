/*
 * RelativeLayout that fills itself from layout_search_activity_header.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.content.Context;
import android.widget.RelativeLayout;

import com.solvodex.yuanhe.R;

/**
 * 活动搜索结果列表的头部：“相关活动”
 */
public class SearchActivityHeader extends RelativeLayout {

    public SearchActivityHeader(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's views directly to this header.
        inflate(context, R.layout.layout_search_activity_header, this);
    }
}
