/*
 * Base screen that puts each subclass layout under a shared title bar and drives a fixed setup
 * order. onCreate registers the activity with the application through a weak reference, passes the
 * Intent extras to initParms before any view exists, inflates activity_base, inserts the subclass
 * layout into base_content, then calls initView and doBusiness. onDestroy runs destroy and
 * unregisters. The title bar helpers work only after onCreate has set the content.
 */
package com.solvodex.yuanhe.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvodex.yuanhe.MyApplication;
import com.solvodex.yuanhe.R;

import java.lang.ref.WeakReference;

/**
 * 界面基类：标题栏（base_title）在上，bindLayout() 的布局在下。
 * 顺序：initParms → 设置布局 → initView → doBusiness
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Operation mOperation;
    /**
     * The same reference object is pushed and later removed, so both calls must use this field
     * rather than a new WeakReference.
     */
    private WeakReference<Activity> mTask;
    private View mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOperation = new Operation(this);
        mTask = new WeakReference<Activity>(this);
        ((MyApplication) getApplication()).pushTask(mTask);

        Bundle parms = getIntent().getExtras();
        // Subclasses never receive null: a missing extras Bundle becomes an empty one.
        initParms(parms != null ? parms : new Bundle());

        setContentView(R.layout.activity_base);
        mTitleBar = findViewById(R.id.base_title);
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // Inflating against the container with attachToRoot false lets the container's layout
        // params apply; the view is then added by hand.
        View view = LayoutInflater.from(this).inflate(bindLayout(), content, false);
        content.addView(view);

        initView(view);
        doBusiness(this);
    }

    /**
     * 布局资源 id
     */
    public abstract int bindLayout();

    /**
     * 启动参数（Intent 的 extras，没有时为空 Bundle）
     */
    public abstract void initParms(Bundle parms);

    /**
     * 初始化控件，view 为 bindLayout() 的布局
     */
    public abstract void initView(View view);

    /**
     * 业务处理
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 界面销毁时调用
     */
    public void destroy() {
    }

    public Operation getOperation() {
        return mOperation;
    }

    /**
     * 隐藏标题栏
     */
    public void hiddeTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏并设置标题及其颜色
     */
    public void initBackTitleBar(String title, int color) {
        mTitleBar.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.base_title_text);
        titleText.setText(title);
        titleText.setTextColor(color);
    }

    /**
     * 标题栏底部分割线的显示状态
     */
    public void setButtomLine(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        findViewById(R.id.base_title_line).setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        destroy();
        ((MyApplication) getApplication()).removeTask(mTask);
        super.onDestroy();
    }
}
