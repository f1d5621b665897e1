/*
 * Plain Dialog with its title bar removed; callers supply the content.
 */
package com.solvodex.yuanhe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的对话框，内容由调用方通过 getWindow().setContentView() 设置
 */
public class RegisterDialog extends Dialog {

    public RegisterDialog(Context context) {
        super(context);
        // Requested in the constructor so it happens before any content is set, which the window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
