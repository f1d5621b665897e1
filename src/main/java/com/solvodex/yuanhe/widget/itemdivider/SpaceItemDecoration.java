/*
 * Gives every RecyclerView item the same margin of space/2 on all four sides.
 */
package com.solvodex.yuanhe.widget.itemdivider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目四周留出 space/2 的间距，相邻条目之间即为 space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbours add up to space: 20 gives 10 each and a 20 px gap, but the outer edge of
        // the list gets only 10. Integer division makes an odd 15 give 7 per side and gaps of 14.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
