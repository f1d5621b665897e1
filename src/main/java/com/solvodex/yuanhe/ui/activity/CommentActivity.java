package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

/**
 * 评论
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public int bindLayout() {
        return R.layout.activity_comment;
    }

    /**
     * 传值
     *
     * @param parms
     */
    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * 界面加载
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Title bar with a black title colour and the bottom line shown, the same as the other
        // screens.
        initBackTitleBar("评论",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
    }

    /**
     * 逻辑处理
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {

        // When statusBarLightMode returns 0, the status bar is coloured black instead.
        int state= ToolStatusBar.statusBarLightMode(this);
        if (state==0)
        {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
