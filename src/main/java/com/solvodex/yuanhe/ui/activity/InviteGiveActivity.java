/*
 * Shows the invite-with-gift screen from a fixed layout, with a back title bar in black and a
 * visible bottom line, and asks for a light status bar. It reads no parameters.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

/**
 * 邀请有礼
 */
public class InviteGiveActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public int bindLayout() {
        return R.layout.activity_invite_give;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initBackTitleBar("邀请有礼", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
    }

    @Override
    public void doBusiness(Context mContext) {
        // A result of 0 means the light status bar was not applied, and that is the only case that
        // sets black.
        int state = ToolStatusBar.statusBarLightMode(InviteGiveActivity.this);
        if (0 == state) {
            //浅色状态栏设置失败时改用黑色状态栏
            ToolStatusBar.setStatusBarColor(InviteGiveActivity.this, R.color.black);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
