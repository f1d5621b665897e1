// Replaces com.chad.library.adapter.base.listener.OnItemClickListener of BaseRecyclerViewAdapterHelper (old API; not served by any registry).
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with addOnItemTouchListener to a list behind a BaseQuickAdapter: it watches the touches
 * and reports a tap on a data row as SimpleOnItemClick, or as onItemChildClick when it lands on a
 * child view given to addOnClickListener. Positions are data indexes (header views not counted);
 * taps on header, footer, empty and load-more rows are not reported. It never takes the touches,
 * so the rows' own listeners still work. Long presses are not reported: the lists that override
 * onItemLongClick and onItemChildLongClick do nothing in them.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e) {
        View itemView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.getChildViewHolder(itemView);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        for (int id : holder.getChildClickViewIds()) {
            View child = itemView.findViewById(id);
            if (child != null && child.isShown() && contains(child, e)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        SimpleOnItemClick(adapter, itemView, position);
    }

    private boolean contains(View child, MotionEvent e) {
        Rect bounds = new Rect();
        child.getDrawingRect(bounds);
        mRecyclerView.offsetDescendantRectToMyCoords(child, bounds);
        return bounds.contains((int) e.getX(), (int) e.getY());
    }
}

