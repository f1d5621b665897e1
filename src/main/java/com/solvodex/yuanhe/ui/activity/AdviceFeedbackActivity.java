/*
 * Collects feedback text and a mobile number, then posts them with the user id through the news
 * API service. initParms takes the user id from the operation parameters. A text watcher keeps a
 * remaining-characters counter and trims input past the 300-character limit. submitAdvice sends
 * the request asynchronously and, on a successful reply, opens the mine screen and closes this
 * one.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.AdviceFeedback;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.converter.DataEngine;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AdviceFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Button commitBtn;
    private EditText etAdvice,etMobileNumber;
    private TextView show_number;
    /**
     * Stays null when no userId parameter was passed, and is then sent as a null UserId value.
     */
    private String userId;

    private CharSequence textBeforeChange;//监听前的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    /**
     * The counter text and the over-limit check in afterTextChanged both use this limit.
     */
    private final int charMaxNum = 300;

    @Override
    public int bindLayout() {
        return R.layout.activity_advice_feedback;
    }

    @Override
    public void initParms(Bundle parms) {
        Object userIdParam = getOperation().getParameter("userId");
        if (userIdParam != null) {
            userId = userIdParam.toString();
        }
    }

    @Override
    public void initView(View view) {
        mContext = this;
        initBackTitleBar("意见反馈",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        show_number = (TextView) findViewById(R.id.show_number);
        // The counter starts at the full limit because the field begins empty; onTextChanged
        // rewrites it after each edit.
        show_number.setText("300/300");
        etMobileNumber = (EditText) findViewById(R.id.et_mobileNumber);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
        etAdvice = (EditText) findViewById(R.id.et_advice);
        etAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBeforeChange = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is the limit minus the current length. For example, 120
                // characters shows 180/300, and 305 characters would show -5/300.
                show_number.setText((charMaxNum-s.length())+"/"+charMaxNum);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = etAdvice.getSelectionStart();
                editEnd = etAdvice.getSelectionEnd();
                // Over the limit, the range from one before the selection start to the selection
                // end is deleted, the text is set back, and the cursor returns to the start
                // position read before the deletion.
                if (textBeforeChange.length() > charMaxNum) {
                    ToolToast.showShort(mContext,"你输入的字数已经超过了限制");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    etAdvice.setText(s);
                    etAdvice.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Replaces the context stored in initView with the one passed in; the toasts in the
        // watcher and in submitAdvice use it.
        this.mContext = mContext;
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                submitAdvice();
                break;
        }
    }

    private void submitAdvice() {
        // Both inputs are trimmed, so advice made only of spaces counts as empty and is rejected
        // with a toast.
        String str_advice = etAdvice.getText().toString().trim();
        String mobileNumber = etMobileNumber.getText().toString().trim();
        if (TextUtils.isEmpty(str_advice)) {
            ToolToast.showShort(mContext,"意见不能为空");
        } else {
            // UserId, Content and Mobile are the request fields. No check is made on the mobile
            // number, so it is sent even when blank.
            Map<String,Object> param = new HashMap<>();
            param.put("UserId",userId);
            param.put("Content",str_advice);
            param.put("Mobile",mobileNumber);
            Call<AdviceFeedback> call = DataEngine.getNewsApiService().submitAdvice(param);
            call.enqueue(new Callback<AdviceFeedback>() {
                @Override
                public void onResponse(Call<AdviceFeedback> call, Response<AdviceFeedback> response) {
                    // A reply without a body is wrapped in an HttpException and handed to
                    // onFailure, which only logs it.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    AdviceFeedback adviceFeedback = response.body();
                    boolean success = adviceFeedback.isSuccess();
                    // An unsuccessful reply shows nothing to the user; only success forwards to
                    // MineActivity and finishes this screen.
                    if (success) {
                        ToolToast.showShort(mContext,"提交成功");
                        getOperation().forward(MineActivity.class, 1);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<AdviceFeedback> call, Throwable t) {
                    ToolLog.e("返回意见反馈数据错误:", t.getMessage());
                }
            });
        }
    }
}
