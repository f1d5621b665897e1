/*
 * Shows the signed-in user's collected activities in a pull-to-refresh list that loads more pages
 * as the user scrolls. The first time loadDataOnce runs with a network, it triggers an automatic
 * refresh, and the refresh handler calls initData. initData requests page 1, replaces the list,
 * and stores the user id and paging state that loadingMore depends on. Reaching the bottom
 * advances currentPage and appends the next page through loadingMore; a failed load moves the page
 * back, and the footer's click listener retries it. Tapping a row opens its URL in
 * WebViewActivity.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.ActivityListAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceListItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own item-click listener, so row taps from the wrapping adapter arrive in onItemClick
 * below.
 */
public class CollectActivityFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Both fields start as the host activity in initView, but doBusiness later replaces mContext
     * with whatever context it is given.
     */
    private Context mContext;
    private Activity activity;
    /**
     * Set only by initData from saved data; loadingMore sends this stored value, so a page-1 load
     * must come before any load-more.
     */
    private String userId;

    private PtrClassicFrameLayout mPtrFrame;
    private LuRecyclerView activityRecyclerView;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    private RelativeLayout rl_prompt;
    private TextView tv_prompt;
    private TextView tv_bottom_prompt;
    private ActivityListAdapter adapter;
    /**
     * The single list behind the adapter: a refresh clears and refills it, and load-more appends
     * to it.
     */
    private List<ActivityBean.DataBean.Activity> activityListsData = new ArrayList<>();
    /**
     * Sent as the request's pagesize and also passed to the footer-state helper, so both use the
     * same page length.
     */
    private int pageSize = 10;
    //总条数
    private int totalCount;
    //当前页码
    private int currentPage;
    //是否加载过数据
    private boolean isLoadData;
    //总页数
    private int totalPage;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect_activity;
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView(View view) {
        mContext = getActivity();
        activity = getActivity();

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        // The header is registered both as the view and as a UI handler so it can follow the pull
        // and refresh state changes.
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        mPtrFrame.setPullToRefresh(false);

        adapter = new ActivityListAdapter(mContext);
        // The inner adapter is wrapped so the list can show the load-more footer; the RecyclerView
        // is given the wrapper, not the inner adapter.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        activityRecyclerView = (LuRecyclerView) findViewById(R.id.activity_recyclerView);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        activityRecyclerView.addItemDecoration(new SpaceListItemDecoration(20));
        activityRecyclerView.setAdapter(mLRecyclerViewAdapter);

        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_bottom_prompt = (TextView) findViewById(R.id.tv_bottom_prompt);
        // Kept hidden until a response comes back with no rows.
        tv_bottom_prompt.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Overrides the context taken in initView with the one passed in.
        this.mContext = mContext;
    }

    @Override
    public void loadDataOnce() {
        // Without a network, nothing here runs: no refresh, handler or scroll listener is set up,
        // and the next call tries again. isLoadData is set only once a response holds rows, so an
        // empty or failed first load does not block later calls.
        if (!isLoadData) {
            if (ToolHttp.checkNetwork()) {
                // The handler registered just below is already in place by the time this delayed
                // autoRefresh fires 100 ms later.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 100);
                mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        mPtrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // initData only queues the request, so the header closes and the
                                // footer is reset right away; the list itself changes later, when
                                // the callback runs.
                                initData();
                                mPtrFrame.refreshComplete();

                                adapter.notifyDataSetChanged();
                                //重置上拉加载的状态
                                LuRecyclerViewStateUtils.setFooterViewState(activityRecyclerView, LoadingFooter.State.Normal);
                            }
                        }, 1000);
                    }
                });

                //上拉加载
                activityRecyclerView.setLScrollListener(new LuRecyclerView.LScrollListener() {
                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onBottom() {
                        // The page is counted before the check. For example, with totalPage 3
                        // after page 2, the count moves to 3 and the page loads; the next bottom
                        // moves it to 4, which is greater than 3, so the footer shows the end
                        // state.
                        if (ToolHttp.checkNetwork()) {
                            currentPage++;
                            if (currentPage <= totalPage) {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                                loadingMore();
                            } else {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                            }
                        } else {
                            // The page is not counted on this path; the footer listener counts it
                            // when the user taps to retry.
                            LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
                        }
                    }

                    @Override
                    public void onScrolled(int distanceX, int distanceY) {

                    }

                    @Override
                    public void onScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    /**
     * Always asks for page 1 and replaces the current rows, which makes it the refresh action; it
     * also reloads userId for later load-more calls.
     */
    public void initData() {
        //获取缓存在本地的用户Id值
        userId = ToolSaveData.getData(mContext, "userId");

        //向服务器发送获取活动收藏列表数据的请求
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", 1);
        params.put("pagesize", pageSize);
        params.put("Type", 2);
        Call<ActivityBean> call = DataEngine.getNewsApiService().getMyCollectActivityLists(params);
        call.enqueue(new Callback<ActivityBean>() {
            @Override
            public void onResponse(Call<ActivityBean> call, Response<ActivityBean> response) {
                // Retrofit leaves the body null for unsuccessful responses; such a response is
                // wrapped in an HttpException and passed to onFailure, so it is only logged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ActivityBean activityBean = response.body();
                ActivityBean.DataBean dataBean = activityBean.getData();
                // The paging state comes from the server, so a refresh resets currentPage to the
                // server's page index no matter how far scrolling had advanced it.
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<ActivityBean.DataBean.Activity> lists = dataBean.getRows();
                if (lists.size() > 0) {
                    activityRecyclerView.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    // Clearing before adding keeps a second refresh from duplicating rows.
                    activityListsData.clear();
                    activityListsData.addAll(lists);
                    adapter.bindData(activityListsData);
                    notifyDataSetChanged();
                    isLoadData = true;
                } else {
                    activityRecyclerView.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何活动");
                }
            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable t) {
                ToolLog.e("返回收藏活动列表数据错误:", t.getMessage());
            }
        });
    }

    /**
     * Requests whatever page currentPage already holds, because both callers increment it before
     * calling. It reuses the userId stored by initData.
     */
    public void loadingMore() {
        //向服务器发送获取活动收藏列表数据的请求
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", currentPage);
        params.put("pagesize", pageSize);
        params.put("Type", 2);
        Call<ActivityBean> call = DataEngine.getNewsApiService().getMyCollectActivityLists(params);
        call.enqueue(new Callback<ActivityBean>() {
            @Override
            public void onResponse(Call<ActivityBean> call, Response<ActivityBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ActivityBean activityBean = response.body();
                ActivityBean.DataBean dataBean = activityBean.getData();
                totalCount = dataBean.getTotalCount();
                // The page index is synced back from the server's reply here as well.
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<ActivityBean.DataBean.Activity> lists = dataBean.getRows();
                if (lists.size() > 0) {
                    activityRecyclerView.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    // New rows are appended after those already shown; nothing is cleared.
                    activityListsData.addAll(lists);
                    adapter.bindData(activityListsData);
                    notifyDataSetChanged();
                    isLoadData = true;
                } else {
                    activityRecyclerView.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何活动");
                }
            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable t) {
                ToolLog.e("返回收藏活动列表数据错误:", t.getMessage());
                // The page did not load: it is counted back, and a tap on the footer asks for it
                // again.
                currentPage--;
                LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        });
    }

    /**
     * 刷新或加载更多数据后都需要调用该方法来更新数据
     */
    private void notifyDataSetChanged() {
        // Both the inner adapter and the wrapper are notified, because the RecyclerView watches
        // the wrapper.
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    //点击脚布局触发事件
    private View.OnClickListener mFooterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The scroll that found no network, or the failed load, left the page uncounted,
            // so it is counted here.
            if (ToolHttp.checkNetwork()) {
                currentPage++;
                LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                loadingMore();
            } else {
                // Without a network, the same listener is set on the footer again, so the user can
                // tap to retry.
                Toast.makeText(mContext, "检查网络设置", Toast.LENGTH_SHORT).show();
                LuRecyclerViewStateUtils.setFooterViewState(activity, activityRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Looks the row up in the inner adapter's data by the position the wrapper reports.
        ActivityBean.DataBean.Activity activityItem = adapter.datas.get(position);
        getOperation().addParameter("type", "activityDetail");
        getOperation().addParameter("webview_url", activityItem.getUrl());
        String userId = ToolSaveData.getData(mContext, "userId");
        // userId is passed on only when a non-empty value is saved; otherwise WebViewActivity gets
        // just the type and URL.
        if (!TextUtils.isEmpty(userId) && !"".equals(userId)) {
            getOperation().addParameter("userId", userId);
        }
        // The three parameters above are added through getOperation() before this forward call.
        getOperation().forward(WebViewActivity.class, 1);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
