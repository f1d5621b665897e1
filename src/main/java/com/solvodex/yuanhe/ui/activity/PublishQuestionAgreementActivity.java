/*
 * Shows the notes a user must accept before publishing a question, with the content coming from
 * its layout. initView sets a back title bar and shows its bottom line, and doBusiness asks for a
 * light status bar, falling back to a black status-bar colour when that returns 0.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

public class PublishQuestionAgreementActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_publish_question_agreement;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        initBackTitleBar("发布问题注意事项",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if(state == 0){
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

}
