/*
 * Base fragment that builds its view once and keeps it for the fragment's life. The first
 * onCreateView reads the arguments, inflates bindLayout and runs initView and doBusiness; later
 * calls detach the kept view from its old parent and return it. setUserVisibleHint and onResume
 * both lead to loadDataIfFirstVisible, which calls loadDataOnce at most once and only after the
 * view exists.
 */
package com.solvodex.yuanhe.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类。顺序：initParams → 加载 bindLayout() → initView → doBusiness；
 * 页面第一次对用户可见时调用一次 loadDataOnce。布局只加载一次，视图重建时复用。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mContextView;
    private Operation mOperation;
    /**
     * Set before loadDataOnce runs and never cleared, so data loads once even when the view is
     * rebuilt.
     */
    private boolean isDataLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set here, so it is null before the fragment is attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContextView == null) {
            Bundle params = getArguments();
            initParams(params != null ? params : new Bundle());
            mContextView = inflater.inflate(bindLayout(), container, false);
            initView(mContextView);
            doBusiness(getActivity());
        } else if (mContextView.getParent() != null) {
            ((ViewGroup) mContextView.getParent()).removeView(mContextView);
        }
        return mContextView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a ViewPager this hint can arrive before onCreateView, while mContextView is still
        // null; loadDataIfFirstVisible then skips, and onResume makes the call later.
        if (isVisibleToUser) {
            loadDataIfFirstVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadDataIfFirstVisible();
        }
    }

    private void loadDataIfFirstVisible() {
        if (mContextView != null && !isDataLoaded) {
            isDataLoaded = true;
            loadDataOnce();
        }
    }

    /**
     * 布局资源 id
     */
    public abstract int bindLayout();

    /**
     * 参数（getArguments()，没有时为空 Bundle）
     */
    public abstract void initParams(Bundle params);

    /**
     * 初始化控件，view 为 bindLayout() 的布局
     */
    public abstract void initView(View view);

    /**
     * 业务处理
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 第一次对用户可见时加载数据
     */
    public void loadDataOnce() {
    }

    /**
     * 按参数重新加载数据
     */
    public void loadDataByParam(int id) {
    }

    /**
     * Searches inside the kept layout, so it works only once onCreateView has run; the result is
     * cast to whatever type the caller assigns it to.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) mContextView.findViewById(id);
    }

    /**
     * Created on first use rather than in a constructor, when getActivity has no value yet.
     */
    public Operation getOperation() {
        if (mOperation == null) {
            mOperation = new Operation(getActivity());
        }
        return mOperation;
    }
}
