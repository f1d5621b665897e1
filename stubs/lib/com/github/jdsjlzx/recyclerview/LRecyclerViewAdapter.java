// Replaces com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * The wrapper used with MyRecyclerView; it works as LuRecyclerViewAdapter does, so the state
 * utils handle lists behind either.
 */
public class LRecyclerViewAdapter extends LuRecyclerViewAdapter {

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
