/*
 * Shows the collected questions (request Type 5) of the user whose id is saved under "userId", as
 * a paged list with pull-to-refresh and load-more at the bottom. While no rows have been loaded
 * and the network is up, loadDataOnce schedules an automatic refresh and installs the refresh
 * handler and the bottom scroll listener. A refresh calls initData, which fetches page 1 and
 * replaces the shared list; reaching the bottom raises currentPage and calls loadingMore, which
 * appends that page. currentPage and totalPage are shared by all these callbacks: each response
 * overwrites them from the server, and the footer click listener resumes paging after an error.
 * Tapping a row opens WebViewActivity with that row's detail URL.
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
import com.solvodex.yuanhe.adapter.CollectQuestionListAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.MyCollectQuestionBean;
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
 * 我的收藏:问吧列表
 * 下拉刷新,上滑加载更多
 */
public class CollectQuestionFragment extends BaseFragment implements OnItemClickListener {
    /**
     * mContext and activity both hold the hosting activity, set in initView; mContext is used for
     * the adapter, header and toasts, activity for the footer state calls.
     */
    private Context mContext;
    private Activity activity;
    private LuRecyclerView rv_my_question_list;
    private RelativeLayout rl_prompt;
    private TextView tv_prompt;
    private TextView tv_bottom_prompt;
    private CollectQuestionListAdapter adapter;
    /**
     * The one backing list handed to the adapter on every load: initData clears it before adding
     * page 1, while loadingMore only appends to it.
     */
    private List<MyCollectQuestionBean.DataBean.Question> questionListDatas = new ArrayList<>();

    //列表下拉刷新相关
    private PtrClassicFrameLayout mPtrFrame;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    //分页相关
    private String userId;
    /**
     * Index of the last page loaded, copied from the server on each response; onBottom and the
     * footer click raise it by one before requesting, and a failed load lowers it again.
     */
    private int currentPage;
    /**
     * Page count reported by the server; onBottom stops sending requests once currentPage would
     * pass it.
     */
    private int totalPage;
    private int totalCount;
    /**
     * Rows per request; the same value is passed to every footer state call.
     */
    private int pageSize = 10;
    /**
     * Set only after a response with at least one row, which stops loadDataOnce from setting up
     * loading again; an empty first page leaves it false.
     */
    private boolean isLoadData;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect_question;
    }

    @Override
    public void initParams(Bundle bundle) {}

    @Override
    public void initView(View view) {
        mContext = getActivity();
        activity = getActivity();
        adapter = new CollectQuestionListAdapter(mContext);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView); //添加下拉头
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With pull-to-refresh off, a refresh starts when the user releases the header rather than
        // as soon as it is pulled far enough.
        mPtrFrame.setPullToRefresh(false);

        // The wrapper, not the inner adapter, is what the list shows, so both must be notified on
        // changes (see notifyDataSetChanged); row clicks come back to onItemClick.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        rv_my_question_list = (LuRecyclerView) findViewById(R.id.rv_my_question_list);
        rv_my_question_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_my_question_list.addItemDecoration(new SpaceListItemDecoration(20));  //添加每个item间距
        rv_my_question_list.setAdapter(mLRecyclerViewAdapter);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_bottom_prompt = (TextView) findViewById(R.id.tv_bottom_prompt);
        // The bottom prompt stays hidden until a response with no rows is shown.
        tv_bottom_prompt.setVisibility(View.GONE);

    }

    @Override
    public void doBusiness(Context mContext) {}

    /**
     * Fetches page 1 and replaces the list; userId is read here and reused by loadingMore, so
     * initData must run before any load-more request.
     */
    public void initData() {
        userId = ToolSaveData.getData(mContext, "userId");
        //我的收藏  问吧 Type = 5
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", 1);
        params.put("pagesize", pageSize);
        params.put("Type", 5);
        Call<MyCollectQuestionBean> call = DataEngine.getNewsApiService().getMyCollectQuestionLists(params);
        call.enqueue(new Callback<MyCollectQuestionBean>() {
            @Override
            public void onResponse(Call<MyCollectQuestionBean> call, Response<MyCollectQuestionBean> response) {
                // A missing body is routed to onFailure, which here only logs, so the views are
                // left as they were.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                MyCollectQuestionBean bean = response.body();
                MyCollectQuestionBean.DataBean data = bean.getData();
                // Paging state comes from the response; for example TotalPages 3 and PageIndex 1
                // let onBottom go on to request pages 2 and 3.
                totalCount = data.getTotalCount();
                currentPage = data.getPageIndex();
                totalPage = data.getTotalPages();
                List<MyCollectQuestionBean.DataBean.Question> lists = data.getRows();
                // An empty page 1 swaps the list for the prompt views; any earlier rows stay in
                // questionListDatas but are hidden.
                if (lists.size() > 0) {
                    rv_my_question_list.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    questionListDatas.clear();
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);
                    notifyDataSetChanged();
                    isLoadData = true;
                } else {
                    rv_my_question_list.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何问吧");
                }
            }

            @Override
            public void onFailure(Call<MyCollectQuestionBean> call, Throwable t) {
                ToolLog.e("返回收藏问吧列表数据错误:", t.getMessage());
            }
        });
    }

    /**
     * Requests the page already held in currentPage, which the caller has raised, and appends its
     * rows after the ones loaded so far.
     */
    public void loadingMore() {
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", currentPage);
        params.put("pagesize", pageSize);
        params.put("Type", 5);
        Call<MyCollectQuestionBean> call = DataEngine.getNewsApiService().getMyCollectQuestionLists(params);
        call.enqueue(new Callback<MyCollectQuestionBean>() {
            @Override
            public void onResponse(Call<MyCollectQuestionBean> call, Response<MyCollectQuestionBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                MyCollectQuestionBean bean = response.body();
                MyCollectQuestionBean.DataBean data = bean.getData();
                totalCount = data.getTotalCount();
                currentPage = data.getPageIndex();
                totalPage = data.getTotalPages();
                List<MyCollectQuestionBean.DataBean.Question> lists = data.getRows();
                if (lists.size() > 0) {
                    rv_my_question_list.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);
                    notifyDataSetChanged();
                    isLoadData = true;
                } else {
                    rv_my_question_list.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何问吧");
                }
            }

            @Override
            public void onFailure(Call<MyCollectQuestionBean> call, Throwable t) {
                ToolLog.e("返回收藏问吧列表数据错误:", t.getMessage());
                // The page is counted again when the error footer is tapped.
                currentPage--;
                // The error footer gets mFooterViewClick, so tapping it requests the same page
                // again.
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        });
    }

    /**
     * Both the inner adapter and the wrapper set on the list are told to redraw.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }



    @Override
    public void loadDataOnce() {
        // Setup runs only while no rows have been loaded and the network is available; when
        // offline, no handler or listener is installed here.
        if (!isLoadData) {
            if (ToolHttp.checkNetwork()) {
                // The first refresh starts automatically 100 ms later and runs the handler set
                // just below, which is installed before the delay ends.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 100);
                // 下拉刷新
                mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // After a 1000 ms delay, initData only queues the request, so the header
                        // closes and the footer resets before the new rows arrive in initData's
                        // callback.
                        mPtrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                mPtrFrame.refreshComplete();
                                adapter.notifyDataSetChanged();
                                // Resetting the footer to Normal clears a TheEnd or error footer
                                // left from earlier paging.
                                LuRecyclerViewStateUtils.setFooterViewState(rv_my_question_list, LoadingFooter.State.Normal);
                            }
                        }, 1000);
                    }
                });

                // 底部加载更多
                rv_my_question_list.setLScrollListener(new LuRecyclerView.LScrollListener() {
                    @Override
                    public void onScrollUp() {
                    }

                    @Override
                    public void onScrollDown() {
                    }

                    @Override
                    public void onScrolled(int distanceX, int distanceY) {
                    }

                    @Override
                    public void onScrollStateChanged(int state) {
                    }

                    @Override
                    public void onBottom() {
                        // When offline, currentPage is left as it is, and the error footer's click
                        // listener raises it when tapped.
                        if (ToolHttp.checkNetwork()) {
                            // currentPage is raised before the request and replaced by the
                            // server's page index when the response comes back (put back when
                            // the request fails).
                            currentPage++;
                            // Example: with totalPage 3 and currentPage 3, this raises it to 4,
                            // shows TheEnd and sends no request; currentPage stays above
                            // totalPage, so later bottoms keep showing TheEnd.
                            if (currentPage <= totalPage) {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.Loading, null);
                                loadingMore();
                            }else {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.TheEnd, null);
                            }
                        } else {
                            LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
                        }
                    }
                });

            }
        }
    }

    /**
     * Retry handler for the error footer, attached both when onBottom finds no network and when a
     * load-more request fails.
     */
    private View.OnClickListener mFooterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onBottom did not count the page while offline, and a failed load put it back, so
            // it is counted here.
            if (ToolHttp.checkNetwork()) {
                currentPage++;
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.Loading, null);
                loadingMore();
            } else {
                // Still offline: warn the user and show the error footer again with this same
                // listener so it can be tapped again.
                Toast.makeText(mContext, "检查网络设置", Toast.LENGTH_SHORT).show();
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // The row is read from the adapter's datas list at the tapped position; its detail URL is
        // passed to the web page as webview_url.
        MyCollectQuestionBean.DataBean.Question q = adapter.datas.get(position);
        getOperation().addParameter("webview_url", q.getDtlUrl());
        String userId = ToolSaveData.getData(mContext, "userId");
        // TextUtils.isEmpty is true for both null and empty, so userId is passed only when one has
        // been saved.
        if (!TextUtils.isEmpty(userId) && !"".equals(userId)) {
            getOperation().addParameter("userId", userId);
        }
        getOperation().forward(WebViewActivity.class, 1);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
