/*
 * Adds space pixels below each RecyclerView item, including the last one.
 */
package com.solvodex.yuanhe.widget.itemdivider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表每个条目下方留出 space 的间距
 */
public class SpaceListItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceListItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is written, so nothing is added above the first item.
        outRect.bottom = space;
    }
}
