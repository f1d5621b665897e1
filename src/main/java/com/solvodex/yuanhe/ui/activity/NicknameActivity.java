/*
 * Edits a nickname. The current value arrives in the "nick" extra. The complete button returns the
 * trimmed text under the differently named "nickName" extra with result code 1, then closes.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolStatusBar;

/**
 * @describe 编辑昵名
 */
public class NicknameActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_complete;
    private EditText etNickName;

    @Override
    public int bindLayout() {
        return R.layout.activity_nickname;
    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initBackTitleBar("昵称", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_complete.setVisibility(View.VISIBLE);
        btn_complete.setOnClickListener(this);
        etNickName = (EditText) findViewById(R.id.et_nickName);
        String nickName = getIntent().getStringExtra("nick");
        // A missing "nick" extra gives null, which leaves the field empty.
        etNickName.setText(nickName);
    }

    @Override
    public void doBusiness(Context mContext) {
        // A result of 0 from statusBarLightMode falls back to a black status bar color.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                String nickName = etNickName.getText().toString().trim();
                Intent it = new Intent();
                it.putExtra("nickName", nickName);
                // Result code 1, not RESULT_OK (-1), so the caller must check for 1; an empty
                // trimmed string is still returned.
                setResult(1, it);
                finish();
                break;
        }
    }
}
