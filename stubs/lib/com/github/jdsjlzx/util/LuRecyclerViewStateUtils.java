// Replaces com.github.jdsjlzx.util.LuRecyclerViewStateUtils of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * Sets the LoadingFooter of a list whose adapter is a LuRecyclerViewAdapter (or
 * LRecyclerViewAdapter).
 */
public class LuRecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it on first use, but only when the list holds
     * at least a page: a shorter list has nothing more to load. In NetWorkError a tap on the
     * footer calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (!(recyclerView.getAdapter() instanceof LuRecyclerViewAdapter)) {
            return;
        }
        LuRecyclerViewAdapter adapter = (LuRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(recyclerView.getContext());
            adapter.addFooterView(footer);
        }
        show(footer, state, errorListener);
        if (state != LoadingFooter.State.Normal) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Sets the state of the footer the list already has; a list without one is left as it is.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView.getAdapter() instanceof LuRecyclerViewAdapter) {
            View footer = ((LuRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
            if (footer != null) {
                show((LoadingFooter) footer, state, null);
            }
        }
    }

    private static void show(LoadingFooter footer, LoadingFooter.State state, View.OnClickListener errorListener) {
        footer.setState(state);
        if (state == LoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        } else {
            footer.setOnClickListener(null);
            footer.setClickable(false);
        }
    }
}
