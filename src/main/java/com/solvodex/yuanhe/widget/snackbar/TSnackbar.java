/*
 * Shows a message bar inflated from view_tsnackbar over the window's content area and removes it
 * after a fixed delay. make finds the content frame from any view, the setters prepare the bar,
 * and show adds it.
 */
package com.solvodex.yuanhe.widget.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvodex.yuanhe.R;

/**
 * 从界面顶部显示的 Snackbar，文字在 R.id.snackbar_text 中，到时自动消失
 */
public class TSnackbar {

    private final ViewGroup mParent;
    private final View mView;

    private TSnackbar(ViewGroup parent, String text) {
        mParent = parent;
        // Inflated with the parent only to get matching layout params; it is attached later, in
        // show.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tsnackbar, parent, false);
        ((TextView) mView.findViewById(R.id.snackbar_text)).setText(text);
    }

    /**
     * duration 只用到 0（长时间），显示 2750ms
     */
    public static TSnackbar make(View view, String text, int duration) {
        // Goes up to the root so any view in the window can serve as anchor; android.R.id.content
        // is the frame holding the activity's layout.
        ViewGroup content = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        return new TSnackbar(content, text);
    }

    public TSnackbar setActionTextColor(int color) {
        ((TextView) mView.findViewById(R.id.snackbar_action)).setTextColor(color);
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        mParent.addView(mView);
        // Removal is posted on the bar's own view, 2750 ms after it is added.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.removeView(mView);
            }
        }, 2750);
    }
}
