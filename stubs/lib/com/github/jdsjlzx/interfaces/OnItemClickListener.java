// Replaces com.github.jdsjlzx.interfaces.OnItemClickListener of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Item clicks of a list behind LuRecyclerViewAdapter; position is the inner adapter's position,
 * header views not counted.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
