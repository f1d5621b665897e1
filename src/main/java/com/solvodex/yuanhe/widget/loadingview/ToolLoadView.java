/*
 * Shows status panels (error, empty, loading) over a view by delegating all inflating and swapping
 * to an IBaseLoadViewHelper. Each show method asks the helper to inflate its layout, fills the
 * panel's textView1 and, for error and empty, the retryButton's label and listener. It then passes
 * the filled view back to the helper's showLayout. The helper is the only state, so the helper
 * decides how panels replace each other and what restore brings back.
 */
package com.solvodex.yuanhe.widget.loadingview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvodex.yuanhe.R;

/*
 * 数据状态展示
 *
 * ToolLoadView loadView=new ToolLoadView(view);
 * 显示错误和重试提示
 * loadView.showError("提示", "重试" ,new OnClickListener() {
 *	 @Override
 *	 public void onClick(View v) {
 *		 loadData();
 *	 }
 * 	});
 * 显示空数据
 * loadView.showEmpty("提示", "重试" ,new OnClickListener() {
 *	 @Override
 *	 public void onClick(View v) {
 *		 loadData();
 *	 }
 * 	});
 * 显示正在加载提示
 * loadView.showLoading("正在加载");
 * 显示内容部分
 * loadView.restore();
 */
public class ToolLoadView {

    /**
     * Owns every layout change; this class only fills in the inflated panels.
     */
    private IBaseLoadViewHelper baseHelper;

    /**
     * With a bare view, a ReplaceViewHelper wrapping that view is used.
     */
    public ToolLoadView(View view) {
        this(new ReplaceViewHelper(view));
    }

    public ToolLoadView(IBaseLoadViewHelper helper) {
        this.baseHelper = helper;
    }

    public void showError(String message, String but,
                          View.OnClickListener reloadListener) {
        // The load_error layout must contain textView1 and retryButton, or the casts and setText
        // calls below fail.
        View view = baseHelper.inflate(R.layout.load_error);
        TextView textView = (TextView) view
                .findViewById(R.id.textView1);
        textView.setText(message);
        Button button = (Button) view.findViewById(R.id.retryButton);
        button.setText(but);
        button.setOnClickListener(reloadListener);
        // Shown only after text and listener are set, so the panel appears complete.
        baseHelper.showLayout(view);
    }

    public void showEmpty(String message, String but,
                          View.OnClickListener reloadListener) {
        // Same steps as showError, differing only in the load_empty layout.
        View view = baseHelper.inflate(R.layout.load_empty);
        TextView textView = (TextView) view
                .findViewById(R.id.textView1);
        textView.setText(message);
        Button button = (Button) view.findViewById(R.id.retryButton);
        button.setText(but);
        button.setOnClickListener(reloadListener);
        baseHelper.showLayout(view);
    }

    public void showLoading(String message) {
        // The loading layout needs only textView1; no button is looked up.
        View view = baseHelper.inflate(R.layout.loading);
        TextView textView = ( TextView) view
                .findViewById(R.id.textView1);
        textView.setText(message);
        baseHelper.showLayout(view);
    }

    public void restore() {
        baseHelper.restoreView();
    }
}
