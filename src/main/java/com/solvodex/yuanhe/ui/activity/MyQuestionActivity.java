/*
 * Lists the signed-in user's questions in a pull-to-refresh RecyclerView. When the network check
 * passes, doBusiness installs a refresh handler and triggers an automatic refresh. Each refresh
 * calls initData after a delay; initData requests page 1 for the saved userId and replaces the
 * list contents on response. The question list belongs to this activity and is bound to
 * MyQuestionListAdapter. LuRecyclerViewAdapter wraps that adapter to add a header view and item
 * clicks, so both adapters are notified after each change.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.MyQuestionListAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.QuestionBean;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceListItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.MyQuestionListHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 我的提问
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private Context mContext;

    private LuRecyclerView rv_my_question_list;
    private MyQuestionListAdapter adapter;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each non-empty response.
     */
    private List<QuestionBean.DataBean.Question> questionListDatas = new ArrayList<>();

    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout rl_prompt;

    /**
     * The paging values below are recorded from each response's totalPages, totalCount and
     * pageIndex.
     */
    private int totalPage;

    private int totalCount;

    private int currentPage;
    /**
     * Rows requested per page, sent as pagesize.
     */
    private int pageSize = 10;


    @Override
    public int bindLayout() {
        return R.layout.activity_my_question;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        mContext = this;
        initBackTitleBar("我的提问", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With pull-to-refresh off, the ptr library starts a refresh on release rather than as
        // soon as the pull passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        adapter = new MyQuestionListAdapter(mContext);
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        // The header is added to the wrapping adapter, so it sits above the question rows without
        // being part of questionListDatas.
        MyQuestionListHeader header = new MyQuestionListHeader(mContext);
        mLRecyclerViewAdapter.addHeaderView(header);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        rv_my_question_list = (LuRecyclerView) findViewById(R.id.rv_my_question_list);
        rv_my_question_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_my_question_list.addItemDecoration(new SpaceListItemDecoration(20));
        rv_my_question_list.setAdapter(mLRecyclerViewAdapter);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
    }

    private void initData() {
        String userId = ToolSaveData.getData(mContext, "userId");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The page is always 1, so each refresh reloads only the first pageSize rows, 10 by
        // default.
        params.put("page", 1);
        params.put("pagesize", pageSize);
        Call<QuestionBean> call = DataEngine.getNewsApiService().getMyQuestionList(params);
        call.enqueue(new retrofit2.Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                // A null body is routed to onFailure as an HttpException, so it is logged the same
                // way as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                QuestionBean questionBean = response.body();
                QuestionBean.DataBean dataBean = questionBean.getData();
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<QuestionBean.DataBean.Question> lists = dataBean.getRows();
                // Empty rows show rl_prompt and leave the previous list in place; non-empty rows
                // replace it.
                if (lists.size() > 0) {
                    questionListDatas.clear();
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);
                    notifyDataSetChanged();
                } else {
                    rl_prompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<QuestionBean> call, Throwable t) {
                ToolLog.e("返回活动列表数据错误:", t.getMessage());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // With no network, nothing is loaded and no refresh handler is installed.
        if (ToolHttp.checkNetwork()) {
            // The 100 ms delay makes autoRefresh run after doBusiness returns, by which time the
            // handler below is already set.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);

            // 下拉刷新
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            // refreshComplete runs right after initData enqueues its request, not
                            // when the response arrives, so the refresh header closes before the
                            // list updates.
                            mPtrFrame.refreshComplete();
                            LuRecyclerViewStateUtils.setFooterViewState(rv_my_question_list, LoadingFooter.State.Normal);
                        }

                    }, 1000);
                }
            });
        }
    }

    /**
     * Notifies both the inner adapter and the LuRecyclerViewAdapter wrapping it.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Item clicks arrive here from the wrapper but trigger no action.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View view) {

    }

}
