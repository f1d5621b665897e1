// Replaces com.github.jdsjlzx.interfaces.OnLoadMoreListener of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.interfaces;

/**
 * Called by MyRecyclerView when a scroll stops at the end of the list.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
