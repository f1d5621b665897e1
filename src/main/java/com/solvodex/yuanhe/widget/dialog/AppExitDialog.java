/*
 * Title-less confirmation dialog built from dialog_app_exit, with a message plus cancel and
 * confirm buttons. The setters return the dialog so calls can be chained before show(). A click on
 * either button goes to the matching listener, which receives the dialog. onClick never calls
 * dismiss, so the dialog stays open unless a listener closes it.
 */
package com.solvodex.yuanhe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvodex.yuanhe.R;

/**
 * 确认对话框：一段提示文字，取消和确定两个按钮
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {

    private TextView mContentText;
    private Button mCancelButton;
    private Button mConfirmButton;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick(AppExitDialog dialog);
    }

    public AppExitDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView; the window does not
        // accept feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_exit);
        mContentText = (TextView) findViewById(R.id.dialog_content_text);
        mCancelButton = (Button) findViewById(R.id.dialog_cancel_button);
        mConfirmButton = (Button) findViewById(R.id.dialog_confirm_button);
        // Both buttons report to this dialog's onClick, which tells them apart by identity.
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
    }

    public AppExitDialog setContentText(String text) {
        mContentText.setText(text);
        return this;
    }

    public AppExitDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public AppExitDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public AppExitDialog showCancelButton(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public AppExitDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public AppExitDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /**
     * Any view other than the cancel button is treated as confirm. Only the two buttons register
     * this listener, so this covers both.
     */
    @Override
    public void onClick(View v) {
        (v == mCancelButton ? mCancelClickListener : mConfirmClickListener).onClick(this);
    }
}
