/*
 * Shows an about screen with a back title bar, a bottom line and the app's version name. initView
 * finds the version label, and doBusiness then fills it with the version read through ToolPhone,
 * prefixed with "V".
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolPhone;
import com.solvodex.yuanhe.utils.ToolStatusBar;

public class AboutMineActivity extends BaseActivity implements View.OnClickListener{

    private TextView versionName;
    @Override
    public int bindLayout() {
        return R.layout.activity_about_mine;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        initBackTitleBar("关于我们",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        versionName = (TextView) findViewById(R.id.versionName);
    }

    @Override
    public void doBusiness(Context mContext) {
        // When the light status-bar mode call returns 0, the status bar colour is set to black
        // instead.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // For a version name of 1.2, the label reads V1.2.
        String version = ToolPhone.getVersionName(mContext);
        versionName.setText("V"+version);
    }

    @Override
    public void onClick(View v) {

    }
}
