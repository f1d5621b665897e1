// Replaces com.github.jdsjlzx.recyclerview.LuRecyclerView of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that calls its LScrollListener's onBottom each time a scroll stops at the end of
 * the list; the listener's other methods are not called (every list leaves them empty).
 */
public class LuRecyclerView extends RecyclerView {

    private LScrollListener mLScrollListener;

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null && state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            mLScrollListener.onBottom();
        }
    }

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
