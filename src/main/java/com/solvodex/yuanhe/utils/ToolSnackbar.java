/*
 * Shows a TSnackbar on the given view with a green background and white, centred 16sp message
 * text.
 */
package com.solvodex.yuanhe.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.widget.snackbar.TSnackbar;

/**
 * 显示Snackbar
 */
public class ToolSnackbar {
    public static void showSnackbar(View view, String message) {
        // The duration argument 0 is passed straight to TSnackbar.make.
        TSnackbar snackbar = TSnackbar.make(view, message, 0);
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#62C600"));
        // The message TextView is looked up by R.id.snackbar_text inside the snackbar's own view,
        // so its layout must contain that id.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16f);
        snackbar.show();
    }
}
