// Replaces com.github.jdsjlzx.util.RecyclerViewStateUtils of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.util;

import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * The state of the list's LoadingFooter; Normal when it has none yet.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = LuRecyclerViewStateUtils.footer(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }
}
