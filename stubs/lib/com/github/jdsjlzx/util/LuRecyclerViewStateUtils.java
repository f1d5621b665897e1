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
        LuRecyclerViewAdapter adapter = (LuRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footer(recyclerView);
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
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) {
            show(footer, state, null);
        }
    }

    /**
     * The list's LoadingFooter, or null before the first setFooterViewState with a page size.
     */
    static LoadingFooter footer(RecyclerView recyclerView) {
        return (LoadingFooter) ((LuRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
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
