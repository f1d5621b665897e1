/*
 * Swaps a status layout into the place of the content view. showLayout removes whatever is
 * currently shown from its parent and inserts the replacement at the same index, and restoreView
 * swaps the original back. The current view must be attached to a ViewGroup parent when showLayout
 * runs.
 */
package com.solvodex.yuanhe.widget.loadingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在原内容 view 所在的位置换上状态布局（加载中、出错、无数据），restoreView 换回原内容
 */
public class ReplaceViewHelper implements IBaseLoadViewHelper {

    private final View view;
    private View currentView;

    public ReplaceViewHelper(View view) {
        this.view = view;
        this.currentView = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a root, so the layout gets no parent params of its own; showLayout
        // supplies them.
        return LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    @Override
    public void showLayout(View layout) {
        // Showing the current view again would remove and re-add it, so the method returns early.
        if (layout == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        int index = parent.indexOfChild(currentView);
        parent.removeViewAt(index);
        // Reuses the original view's LayoutParams so the replacement takes the same slot and size
        // rules.
        parent.addView(layout, index, view.getLayoutParams());
        currentView = layout;
    }

    @Override
    public void showLayout(int layoutId) {
        // Each call inflates a new view, so repeated calls with the same id never hit the early
        // return.
        showLayout(inflate(layoutId));
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
