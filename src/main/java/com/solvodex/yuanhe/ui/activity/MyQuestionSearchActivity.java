/*
 * Searches the current user's published questions by keyword and shows them in a pull-to-refresh
 * list. A tapped question opens in WebViewActivity, and the collect control toggles the question's
 * collected state. Every edit of the search box and every pull-down refresh calls searchQuestion.
 * It fetches page 1 asynchronously and refills questionListDatas, the list bound to adapter.
 * Collect and cancel requests re-run the search on success, so the item's state is reloaded from
 * the server.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.MyQuestionListAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.CollectBean;
import com.solvodex.yuanhe.model.QuestionBean;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceListItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.SearchQuestListHeader;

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
 * Acts as its own listener for button clicks, search-box text changes and the adapter's item, row
 * and collect callbacks.
 */
public class MyQuestionSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, MyQuestionListAdapter.OnItemClickLitener, MyQuestionListAdapter.OnRecyclerViewClickLitener, MyQuestionListAdapter.OnCollectItemClickLitener {

    private EditText searchBox;
    private RelativeLayout cancelLayout;
    private Button clearButton;
    private Context mContext;
    private PtrClassicFrameLayout mPtrFrame;
    private MyQuestionListAdapter adapter;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    private LuRecyclerView searchQuestionList;
    /**
     * Sent as pagesize; searchQuestion always asks for page 1, so later pages are never loaded
     * here.
     */
    private int pageSize = 10;
    /**
     * Intent extra read in initParms; only the exact string "1" makes initView add a
     * SearchQuestListHeader above the results.
     */
    private String hasHeader;
    /**
     * Backing list handed to adapter.bindData; cleared and refilled on each non-empty result, and
     * left as it was on an empty one.
     */
    private List<QuestionBean.DataBean.Question> questionListDatas = new ArrayList<>();
    /**
     * Paging figures copied from the data of each response that has a body.
     */
    private int totalCount;
    private int currentPage;
    private int totalPage;
    private RelativeLayout rl_prompt;
    private TextView tv_prompt;
    private TextView tv_bottom_prompt;

    @Override
    public int bindLayout() {
        return R.layout.activity_search_question;
    }


    @Override
    public void initParms(Bundle parms) {
        hasHeader = getIntent().getStringExtra("hasHeader");
    }


    @Override
    public void initView(View view) {
        mContext = this;
        hiddeTitleBar();
        searchBox = (EditText) findViewById(R.id.et_searchbox);
        searchBox.addTextChangedListener(this);
        clearButton = (Button) findViewById(R.id.cha);
        clearButton.setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With false, the refresh starts when the pull is released, not as soon as the pull passes
        // the threshold.
        mPtrFrame.setPullToRefresh(false);
        adapter = new MyQuestionListAdapter(mContext);
        // Wraps adapter to carry the optional header and the loading footer; after data changes
        // both adapters are notified, see notifyDataSetChanged.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        if ("1".equals(hasHeader)) {
            mLRecyclerViewAdapter.addHeaderView(new SearchQuestListHeader(mContext));
        }
        adapter.setOnItemClickLitener(this);//toWebView
        adapter.setOnRecyclerViewClickLitener(this);//toWebView
        adapter.setCollectOnItemClickLitener(this);
        searchQuestionList = (LuRecyclerView) findViewById(R.id.searchQuestionList);
        searchQuestionList.setLayoutManager(new LinearLayoutManager(mContext));
        searchQuestionList.addItemDecoration(new SpaceListItemDecoration(20));
        searchQuestionList.setAdapter(mLRecyclerViewAdapter);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(this);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_bottom_prompt = (TextView) findViewById(R.id.tv_bottom_prompt);
        tv_bottom_prompt.setVisibility(View.GONE);
    }


    private void searchQuestion(String value) {
        // Sent as stored; an empty or missing id still goes into the request unchanged.
        String userId = ToolSaveData.getData(mContext, "userId");
        Map<String,Object> params = new HashMap<>();
        params.put("keyword",value);
        params.put("userId",userId);
        // Always page 1, so every search replaces the shown list instead of appending to it.
        params.put("page",1);
        params.put("pagesize",pageSize);
        Call<QuestionBean> call = DataEngine.getNewsApiService().getMyPublishQuestionLists(params);
        call.enqueue(new retrofit2.Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                // A response without a body, such as a non-2xx status in Retrofit, is routed to
                // onFailure, which only logs, so the list keeps its previous content.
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
                // An empty result hides the list and shows the prompt.
                if(lists.size()>0) {//有数据
                    searchQuestionList.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    // Refills the same list instance rather than keeping lists, then rebinds it to
                    // the adapter.
                    questionListDatas.clear();
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);
                    notifyDataSetChanged();
                }else{
                    searchQuestionList.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你搜索结果貌似地球上还没有!");
                }
            }

            @Override
            public void onFailure(Call<QuestionBean> call, Throwable t) {
                ToolLog.e("返回搜索我发布的问题列表错误:", t.getMessage());
            }
        });
    }

    /**
     * 刷新数据
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness(Context mContext) {
        // A result of 0 from statusBarLightMode falls back to a black status bar color.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // Without a network nothing is scheduled: no automatic first search runs and no refresh
        // handler is set.
        if (ToolHttp.checkNetwork()) {
            // The 100 ms delay lets setPtrHandler below run first, so autoRefresh finds the
            // handler that performs the search.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The search waits 1000 ms after the refresh begins, then uses the trimmed box
                    // text; an empty box sends an empty keyword.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String content = searchBox.getText().toString().trim();
                            searchQuestion(content);
                            // The refresh is ended and the footer reset right after the request is
                            // queued, while its response is still pending.
                            mPtrFrame.refreshComplete();
                            adapter.notifyDataSetChanged();
                            LuRecyclerViewStateUtils.setFooterViewState(searchQuestionList, LoadingFooter.State.Normal);
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelLayout:
                finish();
                break;
            case R.id.cha:
                // Setting empty text fires afterTextChanged, which also hides this button and
                // starts a search with an empty keyword.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                questionListDatas.clear();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes adapter.datas directly.
        QuestionBean.DataBean.Question q= adapter.datas.get(position);//获取到条目点击的数据。

        getOperation().addParameter("webview_url", q.getDtlUrl());
        String userId = ToolSaveData.getData(mContext, "userId");
        // userId is passed on only when a stored id exists; webview_url is always passed.
        if (!TextUtils.isEmpty(userId)&&!"".equals(userId)){
            getOperation().addParameter("userId", userId);
        }
        getOperation().forward(WebViewActivity.class,1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change, including the clear button's reset to empty, starts a new request with the
        // untrimmed text, unlike the refresh and collect paths, which trim it.
        String content = searchBox.getText().toString();
        if ("".equals(content)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        searchQuestion(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onRecyclerClick(View view, int position) {
        // Same navigation as onItemClick, reached through the adapter's whole-row callback.
        QuestionBean.DataBean.Question q= adapter.datas.get(position);//获取到条目点击的数据。

        getOperation().addParameter("webview_url", q.getDtlUrl());
        String userId = ToolSaveData.getData(mContext, "userId");
        if (!TextUtils.isEmpty(userId)&&!"".equals(userId)){
            getOperation().addParameter("userId", userId);
        }
        getOperation().forward(WebViewActivity.class,1);
    }


    /**
     * 收藏问题
     */
    public void collect(int questionId,String userId){
        Map<String,Object> params = new HashMap<>();
        params.put("relatedId",questionId);
        // userId must be a numeric string: Integer.parseInt throws NumberFormatException
        // otherwise, before any request is made.
        params.put("userid",Integer.parseInt(userId));
        params.put("type",5);
        Call<CollectBean> call = DataEngine.getNewsApiService().collect(params);
        call.enqueue(new retrofit2.Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean collectBean = response.body();
                // On success the search re-runs with the trimmed box text so the item's collected
                // flag comes from the server; an unsuccessful reply shows nothing.
                if(collectBean.isSuccess()){
                    Toast.makeText(mContext,"收藏成功",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    String content = searchBox.getText().toString().trim();
                    searchQuestion(content);
                }
            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {

                ToolLog.e("返回收藏数据错误:",t.getMessage());
            }
        });
    }

    /**
     * 取消收藏问题
     */
    public void cancleCollect(int questionId,String userId){
        Map<String,Object> params = new HashMap<>();
        params.put("relatedId",questionId);
        // Same numeric userId rule as in collect; the parameters match, and only the service call
        // differs.
        params.put("userid",Integer.parseInt(userId));
        params.put("type",5);
        Call<CollectBean> call = DataEngine.getNewsApiService().cancleCollect(params);
        call.enqueue(new retrofit2.Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean collectBean = response.body();
                // Success re-fetches the list the same way as in collect, so the collected flag is
                // refreshed from the server.
                if(collectBean.isSuccess()){
                    Toast.makeText(mContext,"取消收藏",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    String content = searchBox.getText().toString().trim();
                    searchQuestion(content);
                }

            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {

                ToolLog.e("返回收藏数据错误:",t.getMessage());
            }
        });
    }

    @Override
    public void onCollectItemClick(View view, int position) {
        // The stored userId gates both requests; without one the tap does nothing.
        userId = ToolSaveData.getData(mContext,"userId");
        if(!"".equals(userId) && !TextUtils.isEmpty(userId)){
            QuestionBean.DataBean.Question q= adapter.datas.get(position);//获取到条目点击的数据。
            questionId = q.getQuestionId();
            // isIsCollectAnswer picks the request: false sends collect, true sends cancleCollect.
            if(!q.isIsCollectAnswer()){//没有收藏过点击收藏
                collect(questionId,userId);
            }else{
                cancleCollect(questionId,userId);
            }
        }
    }

    /**
     * Set by onCollectItemClick just before the request and also passed on as arguments.
     */
    private int questionId;
    private String userId;
}
