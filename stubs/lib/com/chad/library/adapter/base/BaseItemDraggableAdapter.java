// Replaces com.chad.library.adapter.base.BaseItemDraggableAdapter of BaseRecyclerViewAdapterHelper (old API; not served by any registry).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * A BaseQuickAdapter whose rows can be dragged to a new place with an ItemTouchHelper made with an
 * ItemDragAndSwipeCallback of this adapter; a drag moves the item within mData itself. Every row
 * is a data row (no header, footer or load-more row).
 */
public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * The helper itself starts a drag on a long press (see ItemDragAndSwipeCallback), so there is
     * nothing to keep here.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
    }

    /**
     * Moves the dragged item to the target's place in mData and on screen.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }
}
