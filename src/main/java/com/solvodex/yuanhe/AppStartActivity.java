/*
 * Splash screen: hides the title bar, paints the status bar black when
 * ToolStatusBar.statusBarLightMode returns 0, then forwards to MainActivity after DELAY_TIME.
 */
package com.solvodex.yuanhe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

public class AppStartActivity extends BaseActivity {
    private static final int DELAY_TIME = 2000;

    @Override
    public int bindLayout() {
        return R.layout.activity_app_start;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        hiddeTitleBar();

    }

    @Override
    public void doBusiness(final Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if(state ==0){
            ToolStatusBar.setStatusBarColor(this,R.color.black);
        }
        // new Handler() binds to the calling thread's looper, so the forward to MainActivity runs
        // on that thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOperation().forward(MainActivity.class,1);
            }
        },DELAY_TIME);
    }

}
