/*
 * Runs the phone registration screen. The four input fields feed cached strings through their text
 * watchers, and every edit calls setEnabled to decide whether the register button is active. When
 * an edit leaves an 11-character valid number, an asynchronous check runs and its answer is kept
 * in isRegister. Tapping the code label requests a verification code. On success it starts a
 * CountdownThread, whose once-per-second messages the main-thread handler turns into the label's
 * countdown. confirmRegist re-reads the fields, validates them in a fixed order and checks
 * isRegister and agreed, then posts a User; on success it saves the userId and forwards to
 * MainActivity.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.MainActivity;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.IsRegister;
import com.solvodex.yuanhe.model.RegisterBean;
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
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 描述：注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button regist_btn;//注册
    private EditText et_verification_code;//验证码
    private EditText et_mobile;//手机号码
    private EditText et_password;//密码
    private EditText et_invite_code;//邀请码
    private TextView tv_invite_code;//邀请码
    private TextView tv_verification_code;//获取验证码
    private TextView checkbox;//协议选择按钮
    private TextView tv_link;//协议
    private ImageView iv_regist_eye;//查看密码眼睛
    private RelativeLayout rootView;
    private Timer verilyTimer;
    private TimerTask verilyTimerTask;
    /**
     * Set only in doBusiness and used afterwards for the scan intent, the saved userId and the
     * agreement toast.
     */
    private Context mContext;//上下文
    /**
     * Volatile because destroy writes it on the main thread while CountdownThread reads it on its
     * own thread; nothing in this class sets it back to true.
     */
    private volatile boolean running = true;
    /**
     * 0 means no check has answered yet or the last one found the number free; 1 means the server
     * reported it registered, and confirmRegist then refuses. A failed check leaves the previous
     * value.
     */
    private int isRegister = 0;

    /**
     * onActivityResult treats a result as a scan only when it returns with this request code and
     * result code 2.
     */
    private static final int SCAN_REQUEST_CODE = 100;
    private static final int GET_VERIFY_CODE = 2;
    /**
     * Seconds shown on the code label. beforeGetCode sets it to 60, and each handler message
     * decrements it before displaying it, so the label shows 59 down to 1 and is restored on the
     * 60th message.
     */
    private int countdown = 0;
    private String tel;
    /**
     * Trimmed copies of the inputs, refreshed by the watchers so setEnabled always receives all
     * four values; beforeGetCode and confirmRegist read the fields directly instead.
     */
    private String mobile;
    private String psw;
    private String verifyCode;
    private String invite_code;

    private boolean agreed = true;


    /**
     * Created on the main thread, so the ticks posted by CountdownThread are handled on the UI thread,
     * where the label may be changed.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_VERIFY_CODE:
                    // Decrementing first means the message that brings countdown to 0 takes the
                    // else branch, so the label never shows 0.
                    countdown--;
                    if (countdown > 0) {
                        tv_verification_code.setText("获取中(" + countdown + ")");
                    } else {
                        // Undoes the alpha of 100 set in beforeGetCode. CountdownThread sends no tick
                        // after this one.
                        tv_verification_code.getBackground().setAlpha(255);//设置不透明
                        tv_verification_code.setEnabled(true);
                        tv_verification_code.setText("获取验证码");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int bindLayout() {
        return R.layout.activity_regist;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * The register button starts dimmed and disabled, and it only changes when a watcher calls
     * setEnabled.
     */
    @Override
    public void initView(View view) {

        initBackTitleBar("手机注册", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        rootView = (RelativeLayout) findViewById(R.id.rootView);

        regist_btn = (Button) findViewById(R.id.regist_btn);
        // Alpha 100 of 255 is the dimmed look; setEnabled switches between 100 and 255.
        regist_btn.getBackground().setAlpha(100);
        regist_btn.setEnabled(false);
        regist_btn.setOnClickListener(this);

        iv_regist_eye = (ImageView) findViewById(R.id.iv_regist_eye);
        iv_regist_eye.setSelected(true);// 密码开始是密文，点一下变成明文
        iv_regist_eye.setOnClickListener(this);

        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_invite_code.setOnClickListener(this);

        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        tv_verification_code.setOnClickListener(this);

        et_verification_code = (EditText) findViewById(R.id.et_verification_code);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);   //设置为密码格式

        et_invite_code = (EditText) findViewById(R.id.et_invite_code);

        // Seeds the cached values from the fields, so setEnabled receives empty strings rather
        // than null before a field has been edited.
        mobile = et_mobile.getText().toString().trim();
        psw = et_password.getText().toString().trim();
        verifyCode = et_verification_code.getText().toString().trim();
        invite_code = et_invite_code.getText().toString().trim();


        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher stores its own trimmed value and then passes all four to
                // setEnabled.
                mobile = s.toString().trim();
                setEnabled(mobile, psw, verifyCode, invite_code);
                // A check is sent every time an edit leaves exactly 11 characters, so retyping the
                // last digit sends another; numbers of other lengths are neither checked nor
                // reported here.
                if (mobile.length() == 11) {
                    if (ToolValidate.isMobileNo(mobile)) {
                        checkIsRegister(mobile);
                    } else {
                        ToolSnackbar.showSnackbar(rootView, "请输入正确的手机号码");
                    }
                }
                // Any number shorter than 11 characters gets its text colour reset to black.
                if (mobile.length() < 11) {
                    et_mobile.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });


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
                setEnabled(mobile, psw, verifyCode, invite_code);

            }
        });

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
                setEnabled(mobile, psw, verifyCode, invite_code);
            }
        });

        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invite_code = s.toString().trim();
                setEnabled(mobile, psw, verifyCode, invite_code);
            }
        });

        checkbox = (TextView) findViewById(R.id.checkbox);
        tv_link = (TextView) findViewById(R.id.tv_link);
        checkbox.setOnClickListener(this);
        tv_link.setOnClickListener(this);

    }

    /**
     * Keeps the context for later clicks and callbacks, and colours the status bar black when
     * statusBarLightMode returns 0.
     */
    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }


    /**
     * Dispatches clicks from the six views given this listener in initView, by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_btn://注册
                confirmRegist();
                break;
            case R.id.iv_regist_eye:
                // Selected means masked: each tap swaps the input type and flips the selection, so
                // the next tap reverses it.
                boolean isShowPs = iv_regist_eye.isSelected();//点击切换明文密文
                if (isShowPs) {//变成明文
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_regist_eye.setSelected(false);
                } else {//密文
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_regist_eye.setSelected(true);
                }
                break;
            case R.id.tv_link:
                String url = Constant.AGREEMENT_SERVER + "//webapp/index.html#!/protocol";
                getOperation().addParameter("type", "userAgreement");
                getOperation().addParameter("webview_url", url);
                getOperation().forward(WebViewActivity.class, 1);
                break;
            case R.id.checkbox:
                // agreed true means the agreement is accepted. It starts true, and confirmRegist
                // refuses to register while it is false.
                if (agreed) {
                    checkbox.setBackgroundResource(R.mipmap.icon_checkbox_off);
                    agreed = false;
                } else {
                    checkbox.setBackgroundResource(R.mipmap.icon_checkbox_on);
                    agreed = true;
                }
                break;
            case R.id.tv_verification_code:
                beforeGetCode();
                break;
            case R.id.tv_invite_code:
                // 开始二维码扫描
                Intent intent = new Intent(mContext, ZxingActivity.class);
                // The scanned value comes back through onActivityResult under SCAN_REQUEST_CODE.
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
        }
    }

    /**
     * 点击验证码的时候响应
     */
    private void beforeGetCode() {
        // Reset on every tap, even one rejected below; CountdownThread copies this value as its
        // message count when it is created after a successful request.
        countdown = 60;
        mobile = et_mobile.getText().toString().trim();
        // After trim, a blank or whitespace-only entry is empty and takes the else branch.
        if (!"".equals(mobile) && mobile.length() >= 1) {

            if (!ToolValidate.isMobileNo(mobile)) {
                ToolSnackbar.showSnackbar(rootView, "手机号码不正确");
            } else {
                // Stays dimmed and disabled until the handler's countdown reaches 0. Only a
                // successful response starts that countdown; a refused or failed request
                // restores the button at once.
                tv_verification_code.getBackground().setAlpha(100);//设置透明
                tv_verification_code.setEnabled(false);
                getVerificationCode(mobile);
            }

        } else {
            ToolSnackbar.showSnackbar(rootView, "请输入手机号");
        }
    }


    /**
     * A refused or failed code request: the code button is enabled again and asks to be tapped
     * once more.
     */
    private void codeRequestFailed() {
        tv_verification_code.getBackground().setAlpha(255);
        tv_verification_code.setEnabled(true);
        tv_verification_code.setText("重新获取");
        ToolSnackbar.showSnackbar(rootView, "获取验证码失败，请重新获取");
    }

    /**
     * Created only in getVerificationCode's success path, after beforeGetCode has set countdown,
     * so it sends one message per remaining second.
     */
    class CountdownThread extends Thread {

        // Ticks left to send, one for each second of the countdown started with this thread.
        private int ticks = countdown;

        @Override
        public void run() {
            // Sends one GET_VERIFY_CODE tick about every second until all ticks are sent or the
            // screen is destroyed (running false). An interrupted sleep still sends the tick.
            while (running && ticks-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posts to mHandler so the label is changed on the main thread rather than on this
                // background thread.
                mHandler.sendEmptyMessage(GET_VERIFY_CODE);
            }
        }
    }

    /**
     * 检测手机号是否注册过
     */
    private void checkIsRegister(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);

        Call<IsRegister> call = DataEngine.getNewsApiService().checkIsRegister(params);
        call.enqueue(new Callback<IsRegister>() {
            @Override
            public void onResponse(Call<IsRegister> call, Response<IsRegister> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure and is
                // only logged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                IsRegister r = response.body();
                // A successful answer means the number is free; any other answer marks it as
                // registered and warns at once.
                if (r.isSuccess()) {
                    isRegister = 0;
                } else {
                    ToolSnackbar.showSnackbar(rootView, "该手机号已经注册过");
                    isRegister = 1;
                }
            }

            @Override
            public void onFailure(Call<IsRegister> call, Throwable t) {
                // Only logs, so isRegister keeps whatever value the previous check left.
                ToolLog.e("返回检查用户是否注册过APP错误:", t.getMessage());
            }
        });
    }


    /**
     * 根据是否有数据，改变【注册】按钮的透明度
     *
     * @param phone
     * @param password
     * @param yzCode
     * @param yqCode
     */
    public void setEnabled(String phone, String password, String yzCode, String yqCode) {
        // Enables the button when any one of the four values is non-empty. For example, typing
        // only an invite code enables it, and confirmRegist then reports the missing number.
        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(password)
                || !TextUtils.isEmpty(yzCode) || !TextUtils.isEmpty(yqCode)) {
            regist_btn.getBackground().setAlpha(255);
            regist_btn.setEnabled(true);
        }

        // For non-null input this is the exact negation of the first condition, so exactly one of
        // the two branches runs.
        if ("".equals(phone) && "".equals(password) && "".equals(yzCode) && "".equals(yqCode)) {
            regist_btn.getBackground().setAlpha(100);
            regist_btn.setEnabled(false);
        }

    }


    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void getVerificationCode(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // applyType 1 is sent with every code request from this screen.
        params.put("applyType", 1);
        Call<VerificationCode> call = DataEngine.getNewsApiService().getVerificationCode(params);
        call.enqueue(new Callback<VerificationCode>() {
            @Override
            public void onResponse(Call<VerificationCode> call, Response<VerificationCode> response) {
                // A missing body is treated as a failure: it is logged, and codeRequestFailed
                // re-enables the label.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                VerificationCode v = response.body();
                if (v.isSuccess()) {
                    // Shows the server's data string and starts the countdown; the label stays
                    // disabled until the handler's countdown reaches 0.
                    ToolSnackbar.showSnackbar(rootView, v.getData());
                    new CountdownThread().start();
                } else {
                    codeRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<VerificationCode> call, Throwable t) {
                ToolLog.e("返回获取验证码数据错误:", t.getMessage());
                codeRequestFailed();
            }
        });
    }

    /**
     * 确认注册
     */
    private void confirmRegist() {
        // Reads the fields again, then checks them in order: number present, 11 characters,
        // ToolValidate, code present, password present, password length 6 to 8. Only the first
        // failing rule's message is shown.
        mobile = et_mobile.getText().toString().trim();
        psw = et_password.getText().toString().trim();
        verifyCode = et_verification_code.getText().toString().trim();
        invite_code = et_invite_code.getText().toString().trim();

        if (!"".equals(mobile) && mobile.length() >= 1) {
            if (mobile.length() != 11) {
                ToolSnackbar.showSnackbar(rootView, "电话号码不是11位");
            } else if (!ToolValidate.isMobileNo(mobile)) {
                ToolSnackbar.showSnackbar(rootView, "电话号码不正确");
            } else if ("".equals(verifyCode) || !(verifyCode.length() >= 1)) {
                ToolSnackbar.showSnackbar(rootView, "请输入验证码");
            } else if ("".equals(psw) || !(psw.length() >= 1)) {
                ToolSnackbar.showSnackbar(rootView, "请输入密码");
            } else if (!(psw.length() >= 6 && psw.length() <= 8)) {
                ToolSnackbar.showSnackbar(rootView, "请输入6~8位的密码");
            } else {
                // isRegister reflects only the last check that answered; if none has answered yet
                // it is 0 and the request goes ahead.
                if (isRegister == 1) {
                    ToolSnackbar.showSnackbar(rootView, "该手机号已经注册过");
                } else if( !agreed ){
                    ToolToast.showShort(mContext, "请同意用户使用协议");
                } else{
                    User user = new User();
                    user.setMobile(mobile);
                    user.setPassWord(psw);
                    user.setVerifCode(verifyCode);
                    // The invite code may be empty and is sent as it is.
                    user.setInviteCode(invite_code);
                    Call<RegisterBean> call = DataEngine.getNewsApiService().userRegister(user);
                    call.enqueue(new Callback<RegisterBean>() {
                        @Override
                        public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            RegisterBean r = response.body();
                            if (r.isSuccess()) {
                                // getData() is read only when isSuccess is true, and the id is
                                // stored as a string under the key userId.
                                int userId = r.getData().getUserId();
                                ToolSaveData.saveData(mContext, "userId", userId + "");//保存userId
                                ToolSnackbar.showSnackbar(rootView, r.getMessage());
                                getOperation().forward(MainActivity.class,1);
                            } else {
                                ToolSnackbar.showSnackbar(rootView, r.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<RegisterBean> call, Throwable t) {
                            // A transport failure or an empty body is only logged, and no message
                            // is shown on screen.
                            ToolLog.e("返回注册数据错误:", t.getMessage());
                        }
                    });
                }
            }
        } else {
            ToolSnackbar.showSnackbar(rootView, "请输入电话号码");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a scan. The invite code comes from the ID extra, an empty
        // value leaves the field unchanged, and setText fires the invite-code watcher, which
        // refreshes setEnabled.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == 2) {
            //处理扫描结果（在界面上显示）
            String codeRes = data.getStringExtra("ID");
            if (!TextUtils.isEmpty(codeRes)) {
                et_invite_code.setText(codeRes);
            }
        }
    }

    @Override
    public void destroy() {
        // CountdownThread sees this at its next loop test, so it sends at most one more message
        // after its current sleep.
        running = false;// 结束倒计时线程
    }

}
