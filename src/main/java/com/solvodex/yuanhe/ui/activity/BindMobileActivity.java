/*
 * Completes a first-time QQ or WeChat sign-in by binding a mobile number. initParms reads the
 * avatar, nickname, login type and openId passed in by the previous screen, and initView shows the
 * avatar and nickname. Two text watchers keep the bind button's enabled state in step with the
 * typed number and code. Tapping the code button validates the number, disables the button and
 * requests a code; on success a CountdownThread posts one message per second to mHandler, which
 * counts the label down and re-enables the button at zero. Tapping bind validates again and posts
 * openid, mobile and code; on success the user data is saved and MainActivity is opened.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.MainActivity;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.BindMobileBean;
import com.solvodex.yuanhe.model.VerificationCode;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolSnackbar;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolValidate;
import com.solvodex.yuanhe.utils.converter.DataEngine;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 *  微信、QQ第一次登录手机号码绑定活动页
 */

public class BindMobileActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Avatar path, nickname, openid and loginType are filled in by initParms; openid is sent with
     * the bind request and loginType is saved after a successful bind.
     */
    private String headPath;
    private String myNickName;
    private String openid;
    private String loginType;
    private SimpleDraweeView headImage;
    private TextView nickName;
    private EditText etMobile;
    private EditText etVerificationCode;
    private TextView tvVerificationCode;
    private Button bindBtn;
    private Context mContext;
    /**
     * Latest trimmed text of the two inputs, cached so that each watcher can pass setEnabled both
     * values even though it only sees its own field.
     */
    private String mobile;
    private String verifyCode;
    private RelativeLayout rootView;

    /**
     * The countdown thread keeps looping only while running is true and countdown is above zero;
     * nothing in this class sets running to false.
     */
    private boolean running=true;
    private boolean isRegister=false;
    /**
     * Seconds left on the code button: beforeGetCode sets it to 60, mHandler decrements it on the
     * UI thread, and CountdownThread reads it to decide whether to keep posting ticks.
     */
    private int countdown=0;
    /**
     * Message what-value for one countdown tick, sent by CountdownThread and matched in mHandler.
     */
    private final static int GET_VERIFY_CODE=2;      // 获取验证码

    @Override
    public int bindLayout() {
        return R.layout.activity_bindmobile;
    }

    /**
     * 传值
     *
     * @param parms
     */
    @Override
    public void initParms(Bundle parms) {
        // Values come from getOperation's parameters rather than from parms; head, name and id are
        // each checked for null before use.
        Object head=getOperation().getParameter("headPath");    //头像
        Object name=getOperation().getParameter("nickName");    //昵称
        Object type=getOperation().getParameter("loginType");   //登录类型
        Object id=getOperation().getParameter("openId");

        if(head!=null)
        {
            headPath=head.toString();
        }

        if(name!=null)
        {
            myNickName=name.toString();
        }

        if(id!=null)
        {
            // A type of "1" marks a QQ login and any other value is treated as WeChat; the chosen
            // string is saved as loginType after a successful bind.
            if("1".equals(type.toString()))
            {
                loginType="QQLogin";
                openid=id.toString();
            }
            else
            {
                loginType="WxLogin";
                openid=id.toString();
            }
        }
    }

    /**
     * 界面加载
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // mContext is set here and again in doBusiness; the bind callback uses it to save the user
        // data.
        mContext=this;
        initBackTitleBar("手机绑定",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);

        rootView=(RelativeLayout) findViewById(R.id.rootView);
        headImage=(SimpleDraweeView) findViewById(R.id.headImage);
        ToolImage.frescoDisplayImage(headImage,headPath);

        nickName=(TextView) findViewById(R.id.nickName);
        nickName.setText(myNickName);

        etMobile=(EditText) findViewById(R.id.et_mobile);
        etVerificationCode=(EditText) findViewById(R.id.et_verification_code);
        tvVerificationCode=(TextView) findViewById(R.id.tv_verification_code);
        bindBtn=(Button) findViewById(R.id.bind_btn);

        // The bind button starts dimmed (alpha 100 of 255) and disabled until setEnabled sees text
        // in either field.
        bindBtn.getBackground().setAlpha(100);
        bindBtn.setEnabled(false);

        headImage.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);

        // Seeds the cached values from the initial field text so that the first watcher call has a
        // value for the other field.
        mobile=etMobile.getText().toString().trim();
        verifyCode=etVerificationCode.getText().toString().trim();

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobile=editable.toString().trim();

                // The enabled state is recomputed before the format check, so a malformed number
                // still enables the button; bindPhone runs the full checks again on tap.
                setEnabled(mobile,verifyCode);

                // The warning appears only at exactly 11 characters: typing the 11th digit of an
                // invalid number shows it, while shorter input shows nothing yet.
                if(mobile.length()==11)
                {
                    if(!ToolValidate.isMobileNo(mobile))
                    {
                        ToolSnackbar.showSnackbar(rootView,"请输入正确的手机号码");
                    }
                }
            }
        });

        etVerificationCode.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        verifyCode=editable.toString().trim();
                        setEnabled(mobile,verifyCode);
                    }
                }
        );

    }

    /**
     * 控件改变事件方法
     * @param phone
     * @param yzCode
     */
    public void setEnabled(String phone,String yzCode)
    {
        // Enables the button at full opacity when either value is non-empty, e.g. phone "138" with
        // an empty code. The second check dims and disables it only when both are exactly "". A
        // null value with the other one empty matches neither check, so the button keeps its
        // current state.
        if(!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(yzCode))
        {
            bindBtn.getBackground().setAlpha(255);
            bindBtn.setEnabled(true);
        }

        if("".equals(phone) && "".equals(yzCode))
        {
            bindBtn.getBackground().setAlpha(100);
            bindBtn.setEnabled(false);
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void getVerificationCode(String mobile)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // The request body carries the number and applyType 9.
        params.put("applyType",9);

        Call<VerificationCode> call = DataEngine.getNewsApiService().getVerificationCode(params);
        call.enqueue(new Callback<VerificationCode>() {
            @Override
            public void onResponse(Call<VerificationCode> call, Response<VerificationCode> response) {
                // A missing body is turned into an HttpException and passed to onFailure, so HTTP
                // errors and network errors both end in codeRequestFailed.
                if(response.body()==null)
                {
                    onFailure(call,new HttpException(response));
                    return;
                }
                VerificationCode v=response.body();
                if(v.isSuccess())
                {
                    // On success the server's data string is shown to the user and the countdown
                    // starts from the 60 that beforeGetCode already set.
                    ToolSnackbar.showSnackbar(rootView,v.getData());
                    new CountdownThread().start();
                }
                else
                {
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
     * 手机绑定
     */
    private void bindPhone()
    {
        // The fields are re-read here instead of relying on the cached values, then checked in
        // this order: empty number, length other than 11, failed format check, empty code. The
        // first check that fails shows its message and nothing is sent.
        mobile=etMobile.getText().toString().trim();
        verifyCode=etVerificationCode.getText().toString().trim();

        if("".equals(mobile) || mobile.length()<1)
        {
            ToolSnackbar.showSnackbar(rootView,"请输入手机号");
        }
        else
        {
            if(mobile.length()!=11)
            {
                ToolSnackbar.showSnackbar(rootView,"电话号码不是11位");
            }
            else if(!ToolValidate.isMobileNo(mobile))
            {
                ToolSnackbar.showSnackbar(rootView,"电话号码不正确");
            }
            else
            {
                if("".equals(verifyCode) || verifyCode.length()<1)
                {
                    ToolSnackbar.showSnackbar(rootView,"请输入验证码");
                }
                else
                {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("openid", openid);
                    params.put("mobile", mobile);
                    // The code goes under the key VerifCode, together with the openid from
                    // initParms.
                    params.put("VerifCode", verifyCode);

                    Call<BindMobileBean> call = DataEngine.getNewsApiService().loginBindMobile(params);
                    call.enqueue(new Callback<BindMobileBean>() {

                        @Override
                        public void onResponse(Call<BindMobileBean> call, Response<BindMobileBean> response) {
                            if(response.body()==null)
                            {
                                onFailure(call,new HttpException(response));
                                return;
                            }
                            BindMobileBean u=response.body();
                            if (u.isSuccess())
                            {
                                // The uid is stored as a string, followed by the nickname and
                                // loginType under their own keys, before MainActivity is opened.
                                int userId= u.getData().getUid();
                                String nickName= u.getData().getNickName();

                                ToolSaveData.saveData(mContext,"userId",userId+"");
                                ToolSaveData.saveData(mContext,"nickName",nickName);
                                ToolSaveData.saveData(mContext,"loginType",loginType);
                                getOperation().forward(MainActivity.class,1);
                            }
                            else
                            {
                                ToolSnackbar.showSnackbar(rootView, u.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Call<BindMobileBean> call, Throwable t) {
                            // A failed or empty bind response is written to the log; the screen
                            // stays as it is and bind can be tapped again.
                            ToolLog.e("返回绑定手机数据错误:", t.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * 逻辑处理
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {
        this.mContext=mContext;
        // When statusBarLightMode returns 0, the status bar colour is set to black instead.
        int state=ToolStatusBar.statusBarLightMode(this);
        if (state==0)
        {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    /**
     * 获取验证码之前执行的方法
     */
    private void beforeGetCode()
    {
        // countdown is set to 60 before validation, so it already holds 60 even when the number is
        // rejected and no request is sent.
        countdown=60;
        mobile=etMobile.getText().toString().trim();

        if("".equals(mobile) || mobile.length()<1)
        {
            ToolSnackbar.showSnackbar(rootView,"请输入手机号");
        }
        else
        {
            // Only the format check runs here; the separate 11-digit length check exists only in
            // bindPhone.
            if(!ToolValidate.isMobileNo(mobile))
            {
                ToolSnackbar.showSnackbar(rootView,"手机号码不正确");
            }
            else
            {
                // The code button stays dimmed and disabled while the request is in flight;
                // codeRequestFailed or the end of the countdown re-enables it.
                tvVerificationCode.getBackground().setAlpha(100);
                tvVerificationCode.setEnabled(false);

                getVerificationCode(mobile);
            }
        }
    }

    /**
     * 控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The avatar also uses this listener but matches no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.tv_verification_code:

                beforeGetCode();

                break;
            case R.id.bind_btn:
                bindPhone();
                break;
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so ticks are
     * handled on the UI thread, where views may be changed. Trace: from 60 the first tick shows
     * 获取中(59), and the 60th tick brings countdown to 0, which restores full opacity, the enabled
     * state and the text 获取验证码.
     */
    private final Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                //获取验证码
                case GET_VERIFY_CODE:
                    countdown--;
                    if(countdown>0)
                    {
                        tvVerificationCode.setText("获取中("+countdown+")");
                    }
                    else
                    {
                        tvVerificationCode.getBackground().setAlpha(255);
                        tvVerificationCode.setEnabled(true);
                        tvVerificationCode.setText("获取验证码");
                    }
                    break;
            }
        };
    };

    /**
     * A refused or failed code request: the code button is enabled again and asks to be tapped
     * once more.
     */
    private void codeRequestFailed() {
        tvVerificationCode.getBackground().setAlpha(255);
        tvVerificationCode.setEnabled(true);
        // 重新获取 marks a failed request, as opposed to the 获取验证码 label restored when a countdown
        // ends.
        tvVerificationCode.setText("重新获取");
        ToolSnackbar.showSnackbar(rootView,"获取验证码失败，请重新获取");
    }

    /**
     * Sleeps one second and then posts a tick, so every view change stays on the UI thread; the
     * loop ends once its check sees countdown at 0.
     */
    class CountdownThread extends Thread{
        public void run() {
            // 倒计时结束后结束线程
            while (running && countdown>0){
                try {
                    // An interrupted sleep is printed and the tick is still sent, so that second
                    // ends early.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //UI线程发送消息
                mHandler.sendEmptyMessage(GET_VERIFY_CODE);
            }
        }
    }

}
