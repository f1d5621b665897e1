// Replaces com.github.jdsjlzx.recyclerview.MyRecyclerView of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * A RecyclerView that asks its OnLoadMoreListener for more each time a scroll stops at the end
 * of the list.
 */
public class MyRecyclerView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mOnLoadMoreListener != null && state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
