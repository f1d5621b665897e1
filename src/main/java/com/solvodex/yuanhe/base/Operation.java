/*
 * Collects parameters in a Bundle, passes them to the next screen on forward, then empties the
 * Bundle so they do not carry into the next jump; getParameter reads the extras of the activity's
 * own Intent.
 */
package com.solvodex.yuanhe.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 界面跳转与传值：参数放进下一个界面 Intent 的 extras，目标界面从自己的 Intent 中读取
 */
public class Operation {

    private final Activity mActivity;
    private final Bundle mParams = new Bundle();

    public Operation(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 添加跳转参数（String、Integer 等都按 Serializable 存放，取出时仍是原来的类型）
     */
    public void addParameter(String key, Object value) {
        // value must implement Serializable, otherwise the cast throws ClassCastException.
        mParams.putSerializable(key, (Serializable) value);
    }

    /**
     * 读取当前界面收到的参数，没有时返回 null
     */
    public Object getParameter(String key) {
        // Reads the Intent that started mActivity, not mParams, so parameters added here are not
        // visible through it.
        Bundle extras = mActivity.getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    /**
     * 带参数跳转到 activityClass，跳转后清空已添加的参数
     */
    public void forward(Class<?> activityClass, int requestCode) {
        Intent intent = new Intent(mActivity, activityClass);
        intent.putExtras(mParams);
        mActivity.startActivityForResult(intent, requestCode);
        // Cleared after starting, so one Operation can be reused for several jumps.
        mParams.clear();
    }
}
