/*
 * Runs the screen for resetting a forgotten password or changing the current one, chosen by the
 * "flag" parameter, and submits a phone number, SMS code and new password to the server. Text
 * watchers on the three inputs keep the shared fields mobile, psw and verifyCode current and
 * switch the submit button on or off. Once a valid 11-digit number is typed, a registration check
 * sets isRegister, which later gates the code request. An accepted code request starts
 * CountdownThread, which posts one message per second to mHandler on the main thread to count the
 * code button down. The submit path checks every input again before sending the reset request.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.MainActivity;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.ForgetPasswordBean;
import com.solvodex.yuanhe.model.UpdatePwdBean;
import com.solvodex.yuanhe.model.User;
import com.solvodex.yuanhe.model.VerificationCode;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolSnackbar;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.ToolValidate;
import com.solvodex.yuanhe.utils.converter.DataEngine;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 忘记密码页面；
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rootView;
    private EditText et_mobile;
    private EditText et_password;
    private EditText et_verification_code;
    private Button complete_btn;
    /**
     * Set to 1 when the registration check succeeds and 0 when the server says the number is
     * unknown. A failed check leaves it unchanged, and editing the number does not reset it. So a
     * 0 stays until another valid 11-digit number is checked and found.
     */
    private int isRegister = 1;
    private TextView tv_verification_code;
    private Context mContext;
    private String phoneNumber;
    private String tel;
    private long currenttime;
    private long validtime = 0;
    private int i = 60;
    /**
     * The message code that CountdownThread sends and mHandler handles, once per elapsed second.
     */
    private static final int GET_VERIFY_CODE = 2;
    /**
     * Cleared on the main thread in destroy() and read by CountdownThread's loop. Being volatile
     * lets the worker thread see the change.
     */
    private volatile boolean running = true;
    /**
     * Seconds left on the code button, set to 60 before each request. Only mHandler counts it down
     * on the main thread, and CountdownThread copies it once when it is built.
     */
    private int countdown = 0;

    /**
     * 输入框等判断参数;
     */
    private String mobile;
    private String psw;
    private String verifyCode;

    /**
     * flag参数;
     */
    private Object pageMode;

    @Override
    public int bindLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initParms(Bundle parms) {
        // Only the exact string "forgetPwd" selects the forgot-password mode in initView. Any
        // other value, null included, gives the change-password mode.
        pageMode = getOperation().getParameter("flag");
    }

    @Override
    public void initView(View view) {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        complete_btn = (Button) findViewById(R.id.complete_btn);
        complete_btn.setOnClickListener(this);
        // This dimmed, disabled state is a default that the branch below overwrites in both modes.
        complete_btn.getBackground().setAlpha(100);
        complete_btn.setEnabled(false);
        // In forgot-password mode the button starts disabled until a field has text. In
        // change-password mode it starts enabled.
        if ("forgetPwd".equals(pageMode)) {
            initBackTitleBar("忘记密码", getResources().getColor(R.color.black));
            complete_btn.getBackground().setAlpha(100);//(0~255)透明度;
            complete_btn.setEnabled(false);
        } else {
            initBackTitleBar("修改密码", getResources().getColor(R.color.black));
            complete_btn.getBackground().setAlpha(255);
            complete_btn.setEnabled(true);
        }
        setButtomLine(View.VISIBLE);
        //初始化数据；
        mContext = this;
        // Prefills the number saved under "mobile", so a known user only has to type the code and
        // the password.
        phoneNumber = ToolSaveData.getData(mContext, "mobile");
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        // TextUtils.isEmpty also rejects null, so a missing saved value leaves the field blank.
        if (!"".equals(phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
            et_mobile.setText(phoneNumber);
        }
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入类型
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        // The three values are read after the prefill but before any watcher is added. So the
        // saved number counts toward setEnabled later, but setting it here triggers no
        // registration check.
        mobile = et_mobile.getText().toString().trim();//手机号码;
        psw = et_password.getText().toString().trim();//密码;
        verifyCode = et_verification_code.getText().toString().trim();//验证码;
        //1.设置手机号编辑框监听响应
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher refreshes only its own field, then passes all three to setEnabled
                // so the button reflects the whole form.
                mobile = s.toString().trim();
                setEnabled(mobile, psw, verifyCode);
                // The check runs only at exactly 11 characters. It fires again on every edit that
                // leaves 11 characters, so each such edit sends a new registration request.
                if (mobile.length() == 11) {
                    if (ToolValidate.isMobileNo(mobile)) {
                        //请求数据确定是否注册过APP；
                        checkIsRegister(mobile);
                    } else {
                        ToolSnackbar.showSnackbar(rootView, "请输入正确的手机号码");
                    }
                }
                // Resets the text color for any number shorter than 11 characters.
                if (mobile.length() < 11) {
                    et_mobile.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        //2.设置密码编辑框监听响应
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                psw = s.toString().trim();
                setEnabled(mobile, psw, verifyCode);
            }
        });
        //3.设置验证码编辑框监听响应
        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();
                setEnabled(mobile, psw, verifyCode);
            }
        });
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        tv_verification_code.setOnClickListener(this);
    }

    /**
     * Enables the button when any one of the three values has text. It disables it only when all
     * three equal "". For example, phone "138" with the other two empty leaves it enabled, and
     * clearing "138" disables it again.
     */
    public void setEnabled(String phone, String password, String yzCode) {
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(password) || !TextUtils.isEmpty(yzCode)) {
            complete_btn.getBackground().setAlpha(255);//(0~255)透明度;
            complete_btn.setEnabled(true);
        }
        // Uses "".equals rather than isEmpty, so a null value here would leave the button as it
        // was. The values come from trimmed text and are never null.
        if ("".equals(phone) && "".equals(password) && "".equals(yzCode)) {
            complete_btn.getBackground().setAlpha(100);//(0~255)透明度;
            complete_btn.setEnabled(false);
        }
    }

    /**
     * 请求查询用户是否已经注册了APP;
     *
     * @param mobile
     */
    private void checkIsRegister(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Enqueued asynchronously. The answer may arrive after the user has already tapped the
        // code button, which then reads the older isRegister.
        Call<UpdatePwdBean> call = DataEngine.getNewsApiService().forgetPwdCheckIsRegister(params);
        call.enqueue(new retrofit2.Callback<UpdatePwdBean>() {
            @Override
            public void onResponse(Call<UpdatePwdBean> call, Response<UpdatePwdBean> response) {
                // A null body, for example on an HTTP error status, is sent to onFailure as an
                // HttpException, so it is only logged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UpdatePwdBean r = response.body();
                // Only a failed isSuccess() marks the number as unregistered and tells the user.
                if (r.isSuccess()) {//注册过;
                    isRegister = 1;
                } else {
                    //提示，该手机号未注册过;
                    ToolSnackbar.showSnackbar(rootView, "该手机号未注册过");
                    isRegister = 0;
                }
            }

            @Override
            public void onFailure(Call<UpdatePwdBean> call, Throwable t) {
                // Logs the error only. isRegister keeps its last value, so a network error never
                // blocks the code request.
                ToolLog.e("返回检查用户是否注册过APP错误:", t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verification_code:
                // A number known to be unregistered is refused here before any validation or
                // request.
                if (isRegister == 0) {
                    ToolSnackbar.showSnackbar(rootView, "该手机号未注册过");
                } else {
                    //获取验证码；
                    beforeGetCode();
                }
                break;
            case R.id.complete_btn:
                complete();
                break;
            default:
                break;
        }
    }

    /**
     * This Handler is built with the activity on the main thread, so CountdownThread's messages run there
     * and may update the views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_VERIFY_CODE:
                    // Every tick lowers the count first. With countdown 60, the first tick shows
                    // "获取中(59)", and the 60th reaches 0 and restores the button.
                    countdown--;
                    if (countdown > 0) {
                        tv_verification_code.setText("获取中(" + countdown + ")");
                    } else {
                        // Runs only once the count reaches 0. This is the normal end of the wait
                        // and undoes the dimming from beforeGetCode.
                        tv_verification_code.getBackground().setAlpha(255);
                        tv_verification_code.setEnabled(true);
                        tv_verification_code.setText("获取验证码");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void beforeGetCode() {
        // Resets the count before validation, so each new request starts a fresh 60-second wait.
        countdown = 60;
        tel = et_mobile.getText().toString().trim();
        // Reads the field again rather than the watcher's copy, so the request uses exactly what
        // is on screen.
        if ("".equals(tel) || tel.length() < 1) {
            ToolSnackbar.showSnackbar(rootView, "请输入手机号");
        } else {
            if (!ToolValidate.isMobileNo(tel)) {
                ToolSnackbar.showSnackbar(rootView, "手机号码不正确");
            } else {
                // The code button stays disabled and dimmed until the countdown reaches zero in
                // the handler, or until the request is refused or fails.
                tv_verification_code.getBackground().setAlpha(100);
                tv_verification_code.setEnabled(false);
                //获取验证码;
                getVerificationCode(tel);
            }
        }
    }

    /**
     * 获取验证码;
     *
     * @param phone
     */
    public void getVerificationCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // The number is sent with a fixed applyType of 2 alongside it.
        params.put("applyType", 2);
        Call<VerificationCode> call = DataEngine.getNewsApiService().getVerificationCode(params);
        call.enqueue(new retrofit2.Callback<VerificationCode>() {
            @Override
            public void onResponse(Call<VerificationCode> call, Response<VerificationCode> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                VerificationCode v = response.body();
                // A server refusal and a transport failure both end in codeRequestFailed, so the
                // button is never left disabled without a countdown.
                if (v.isSuccess()) {
                    // The countdown only starts after the server accepts the request. On rejection
                    // the button is restored, labelled to ask again.
                    new CountdownThread().start();
                } else {
                    codeRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<VerificationCode> call, Throwable t) {
                // Reached both for real failures and for a null body passed on from onResponse.
                ToolLog.e("返回获取验证码数据错误:", t.getMessage());
                codeRequestFailed();
            }
        });
    }

    /**
     * A refused or failed code request: the code button is enabled again and asks to be tapped
     * once more.
     */
    private void codeRequestFailed() {
        // Sets the label to "重新获取" instead of "获取验证码", so the user can tell a failed attempt from
        // an expired countdown.
        tv_verification_code.getBackground().setAlpha(255);
        tv_verification_code.setEnabled(true);
        tv_verification_code.setText("重新获取");
        ToolSnackbar.showSnackbar(rootView, "获取验证码失败，请重新获取");
    }

    /**
     * The worker only sleeps and posts messages. All view changes happen in mHandler on the main
     * thread.
     */
    class CountdownThread extends Thread {
        // Ticks left to send, one for each second of the countdown started with this thread.
        private int ticks = countdown;

        @Override
        public void run() {
            // Ends once all ticks are sent, or when the screen is destroyed (running false).
            while (running && ticks-- > 0) {
                try {
                    // An interrupt only cuts the current one-second wait short. The tick is still
                    // sent and the loop goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sends the message code only. mHandler keeps its own count, so the label depends
                // on how many messages arrive, not on this thread's ticks.
                mHandler.sendEmptyMessage(GET_VERIFY_CODE);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        // When this call returns 0, the status bar color is set to black instead.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    /**
     * 完成动作;
     */
    private void complete() {
        // Rereads all three inputs, so validation sees the current text even if a watcher's copy
        // is older.
        mobile = et_mobile.getText().toString().trim();
        psw = et_password.getText().toString().trim();
        verifyCode = et_verification_code.getText().toString().trim();
        if ("".equals(mobile) || mobile.length() < 1) {
            ToolSnackbar.showSnackbar(rootView, "请输入手机号");
        } else {
            // The checks run in a fixed order: number present, 11 digits, valid format, code
            // present, password present, then length. Only the first failure is shown.
            if (mobile.length() != 11) {
                //提示用户号码不是11位;
                ToolSnackbar.showSnackbar(rootView, "电话号码不是11位");
            } else {
                if (!ToolValidate.isMobileNo(mobile)) {
                    ToolSnackbar.showSnackbar(rootView, "电话号码不正确");
                } else {
                    if ("".equals(verifyCode) || verifyCode.length() < 1) {
                        //检查验证码是否为空;
                        ToolSnackbar.showSnackbar(rootView, "请输入验证码");
                    } else {
                        if ("".equals(psw) || psw.length() < 1) {
                            ToolSnackbar.showSnackbar(rootView, "请输入密码");
                        } else {
                            // Accepts 6 to 8 characters after trimming. For example, "12345" (5)
                            // and "123456789" (9) both get the "请输入6~8位的密码" notice.
                            if (psw.length() < 6 || psw.length() > 8) {
                                ToolSnackbar.showSnackbar(rootView, "请输入6~8位的密码");
                            } else {
                                // This notice does not return, so the request below is still sent
                                // for a number marked as unregistered.
                                if (isRegister == 0) {
                                    ToolSnackbar.showSnackbar(rootView, "该手机号未注册过");
                                }
                                //提交请求；
                                User user = new User();
                                user.setMobile(mobile);
                                user.setVerifCode(verifyCode);
                                user.setPassWord(psw);
                                // The number, code and new password go to the server together in
                                // one User body.
                                Call<ForgetPasswordBean> call = DataEngine.getNewsApiService().forgetPassword(user);
                                call.enqueue(new retrofit2.Callback<ForgetPasswordBean>() {
                                    @Override
                                    public void onResponse(Call<ForgetPasswordBean> call, Response<ForgetPasswordBean> response) {
                                        if (response.body() == null) {
                                            // A null body goes to onFailure, which only logs, so
                                            // the user gets no on-screen message for it.
                                            onFailure(call, new HttpException(response));
                                            return;
                                        }
                                        ForgetPasswordBean u = response.body();
                                        if (u.isSuccess()) {
                                            // On success the toast shows the server's data text,
                                            // and the user is sent to MainActivity with 1. On
                                            // refusal the server's message text is shown instead.
                                            ToolToast.showShort(mContext, u.getData());
                                            getOperation().forward(MainActivity.class, 1);
                                        } else {
                                            ToolToast.showShort(mContext, u.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ForgetPasswordBean> call, Throwable t) {
                                        ToolLog.e("返回忘记密码数据错误:", t.getMessage());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Stops CountdownThread at its next check after the current one-second sleep. mHandler may
        // still receive one last message.
        running = false;// 结束倒计时线程
    }
}
