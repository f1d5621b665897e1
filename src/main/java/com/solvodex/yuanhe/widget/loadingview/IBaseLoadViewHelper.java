/*
 * Declares what ToolLoadView needs from a helper: inflating a layout, showing a view or layout,
 * restoring the view, and supplying a context.
 */
package com.solvodex.yuanhe.widget.loadingview;

import android.content.Context;
import android.view.View;

public interface IBaseLoadViewHelper {
    public View getView();
    public View getCurrentLayout();
    public View inflate(int layoutId);
    public void showLayout(View view);
    public void showLayout(int layoutId);
    public void restoreView();
    public Context getContext();
}
