/*
 * Shows the user agreement screen. It binds its layout, adds a back title bar with a visible
 * bottom line, takes no parameters, and colours the status bar black when statusBarLightMode
 * returns 0.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

/**
 * 描述：用户使用协议
 */
public class RegisterAgreementActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_register_agreement;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initBackTitleBar("用户使用协议",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

}
