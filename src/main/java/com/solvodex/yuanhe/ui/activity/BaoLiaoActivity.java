/*
 * Lists the current user's published questions in a pull-to-refresh, paged list and lets the user
 * open or collect them. When the network check passes, doBusiness sets up two things: an auto
 * refresh that calls initData to load page 1 and replace the rows, and a bottom listener that
 * advances currentPage and calls loadingMore to append the next page until totalPage is passed.
 * These callbacks and the footer retry listener share currentPage, totalPage and
 * questionListDatas. Tapping a row opens its detail URL in a web view, and the collect icon
 * toggles collection and then reloads page 1.
 */
package com.solvodex.yuanhe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.solvodex.yuanhe.widget.recyclerviewheader.MyQuestionListHeader;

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

public class BaoLiaoActivity extends BaseActivity implements View.OnClickListener, MyQuestionListAdapter.OnItemClickLitener,MyQuestionListAdapter.OnRecyclerViewClickLitener,MyQuestionListAdapter.OnCollectItemClickLitener {
    private Context mContext;
    private String userId;
    private RelativeLayout rl_prompt;
    private LuRecyclerView rv_my_question_list;
    /**
     * Wraps adapter so a header view and the loading footer sit around the question rows; both
     * adapters are notified when data changes.
     */
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;//RecyclerView适配器

    private PtrClassicFrameLayout mPtrFrame;//刷新控件

    private MyQuestionListAdapter adapter;
    /**
     * Rows gathered across pages. initData clears the list before refilling it and loadingMore
     * appends to it, and the same list is rebound to adapter each time.
     */
    private List<QuestionBean.DataBean.Question> questionListDatas = new ArrayList<>();
    /**
     * Holds the page index last reported by the server. onBottom and the footer retry move it
     * ahead before loadingMore reads it.
     */
    private int currentPage;
    private int pageSize = 10;
    private int totalCount;
    /**
     * Total page count from the last reply. It starts at 0, so a bottom hit before any reply makes
     * currentPage 1, which is past it, and the end footer is shown.
     */
    private int totalPage;
    /**
     * Set in doBusiness and passed to the footer-state helper; it is null until then.
     */
    private Activity activity;

    @Override
    public int bindLayout() {
        return R.layout.activity_biaoliao;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        mContext = this;
        initBackTitleBar("我的报料/提问", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);

        mPtrFrame.setPullToRefresh(false);

        adapter = new MyQuestionListAdapter(mContext);
        //为adapter包上mLRecyclerViewAdapter（头部、底部）
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);

        // The header is added to the wrapper, not to MyQuestionListAdapter, so the item data lives
        // only in adapter.
        MyQuestionListHeader header = new MyQuestionListHeader(mContext);
        mLRecyclerViewAdapter.addHeaderView(header);
        // This activity receives row, recycler and collect-icon clicks through the three listener
        // interfaces it implements.
        adapter.setOnItemClickLitener(this);
        adapter.setOnRecyclerViewClickLitener(this);
        adapter.setCollectOnItemClickLitener(this);

        rv_my_question_list = (LuRecyclerView) findViewById(R.id.rv_my_question_list);
        rv_my_question_list.setLayoutManager(new LinearLayoutManager(mContext));
        // 20 is the spacing handed to the item decoration.
        rv_my_question_list.addItemDecoration(new SpaceListItemDecoration(20));//设置item间隔距离
        rv_my_question_list.setAdapter(mLRecyclerViewAdapter);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
    }

    public void initData() {
        // The user id is reread from saved data on each refresh, and loadingMore reuses the value
        // stored here.
        userId = ToolSaveData.getData(mContext, "userId");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", "");
        params.put("userId", userId);
        // Page 1 is requested here, and the page index in the reply then becomes currentPage.
        params.put("page", 1);
        params.put("pagesize", pageSize);

        Call<QuestionBean> call = DataEngine.getNewsApiService().getMyPublishQuestionLists(params);
        call.enqueue(new Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                // A reply without a body becomes an HttpException for onFailure, which only logs
                // it, so the list keeps its current rows.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                QuestionBean myPublish = response.body();
                QuestionBean.DataBean data = myPublish.getData();
                totalCount = data.getTotalCount();
                currentPage = data.getPageIndex();
                totalPage = data.getTotalPages();
                List<QuestionBean.DataBean.Question> lists = data.getRows();
                // A non-empty page replaces the whole list. An empty one leaves any old rows in
                // place and shows the empty prompt as well.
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
                ToolLog.e("返回我发布的问题列表错误:", t.getMessage());
            }
        });
    }

    /**
     * Requests currentPage, which onBottom or the error footer has already advanced, and appends
     * the rows.
     */
    public void loadingMore() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", "");
        params.put("userId", userId);
        params.put("page", currentPage);
        params.put("pagesize", pageSize);

        Call<QuestionBean> call = DataEngine.getNewsApiService().getMyPublishQuestionLists(params);
        call.enqueue(new Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                QuestionBean myPublish = response.body();
                QuestionBean.DataBean data = myPublish.getData();
                totalCount = data.getTotalCount();
                // The server's page index overwrites the counter that was advanced before the
                // call.
                currentPage = data.getPageIndex();
                totalPage = data.getTotalPages();
                List<QuestionBean.DataBean.Question> lists = data.getRows();
                // Rows are appended after the existing ones; an empty page also shows the empty
                // prompt.
                if (lists.size() > 0) {
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);
                    notifyDataSetChanged();
                } else {
                    rl_prompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<QuestionBean> call, Throwable t) {
                ToolLog.e("返回我发布的问题列表错误:", t.getMessage());
                // The page is counted again when the error footer is tapped.
                currentPage--;
                // The error footer gets mFooterViewClick, so a tap on it retries the page that
                // just failed.
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        });
    }

    //刷新RecyclerView
    private void notifyDataSetChanged() {
        // Both the inner adapter and the header/footer wrapper are notified, so the rows shown
        // through the wrapper are redrawn.
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness(Context mContext) {
        activity = this;
        // When the light status-bar mode call returns 0, the status bar is painted black instead.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        //进入后自动刷新
        if (ToolHttp.checkNetwork()) {
            // The refresh is posted with a 100 ms delay, so autoRefresh runs on the UI thread
            // after doBusiness returns.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // After a 1 s delay, initData starts its asynchronous call and the refresh
                    // header closes right away without waiting for the reply. The footer is reset
                    // to Normal so paging can resume.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            mPtrFrame.refreshComplete();
                            adapter.notifyDataSetChanged();
                            LuRecyclerViewStateUtils.setFooterViewState(rv_my_question_list, LoadingFooter.State.Normal);
                        }
                    }, 1000);
                }
            });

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
                    // While offline, currentPage is not advanced and the footer offers a retry
                    // instead.
                    if (ToolHttp.checkNetwork()) {
                        currentPage++;
                        // With totalPage 3, a currentPage of 2 becomes 3 and page 3 is loaded. A
                        // currentPage of 3 becomes 4 and shows the end footer, and later bottom
                        // hits keep counting up and stay at the end.
                        if (currentPage <= totalPage) {
                            LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.Loading, null);
                            loadingMore();
                        } else {
                            LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.TheEnd, null);
                        }
                    } else {
                        LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
                    }
                }
            });
        }
    }

    /**
     * Retry handler for the network-error footer; onBottom and the failure path of loadingMore
     * both attach it.
     */
    private View.OnClickListener mFooterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ToolHttp.checkNetwork()) {
                // onBottom did not count the page while offline, and a failed load put it back,
                // so it is counted here.
                currentPage++;
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.Loading, null);
                loadingMore();
            } else {
                // When still offline, a toast asks the user to check network settings and the
                // error footer is set again with this same listener.
                Toast.makeText(mContext, "检查网络设置", Toast.LENGTH_SHORT).show();
                LuRecyclerViewStateUtils.setFooterViewState(activity, rv_my_question_list, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens WebViewActivity with the saved user id and the row's detail URL, taking the row
        // from adapter.datas by the given position; onRecyclerClick does the same.
        String userId = ToolSaveData.getData(mContext,"userId");
        QuestionBean.DataBean.Question q = adapter.datas.get(position);
        getOperation().addParameter("userId",userId);
        getOperation().addParameter("webview_url",q.getDtlUrl());
        getOperation().forward(WebViewActivity.class, 1);
    }

    @Override
    public void onRecyclerClick(View v, int pos) {
        String userId = ToolSaveData.getData(mContext, "userId");
        QuestionBean.DataBean.Question q = adapter.datas.get(pos);
        getOperation().addParameter("userId", userId);
        getOperation().addParameter("webview_url", q.getDtlUrl());
        getOperation().forward(WebViewActivity.class, 1);

    }

    /**
     * Marks a question as collected by sending the related id, the user id and type 5. userId must
     * parse as an integer, or Integer.parseInt throws NumberFormatException before any request is
     * made.
     */
    public void collect(int questionId,String userId){
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("relatedId",questionId);
        param.put("userid",Integer.parseInt(userId));
        param.put("type",5);

        Call<CollectBean> call = DataEngine.getNewsApiService().collect(param);
        call.enqueue(new Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean collectBean = response.body();
                // On success the list is reloaded from page 1, so each row's collect flag is
                // refreshed from the server.
                if(collectBean.isSuccess()){
                    Toast.makeText(mContext,"收藏成功",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    initData();
                }
            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {
                ToolLog.e("返回收藏数据错误:", t.getMessage());
            }
        });
    }

    /**
     * Works like collect but calls cancleCollect with the same three fields and reloads page 1 on
     * success.
     */
    public void cancleCollect(int questionId,String userId){
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("relatedId",questionId);
        param.put("userid",Integer.parseInt(userId));
        param.put("type",5);

        Call<CollectBean> call = DataEngine.getNewsApiService().cancleCollect(param);
        call.enqueue(new Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean collectBean = response.body();
                if(collectBean.isSuccess()){
                    Toast.makeText(mContext,"取消收藏",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    initData();
                }
            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {
                ToolLog.e("返回收藏数据错误:", t.getMessage());
            }
        });

    }


    /**
     * Id of the last question whose collect icon was tapped.
     */
    private int questionId;
    @Override
    public void onCollectItemClick(View view, int position) {
        userId = ToolSaveData.getData(mContext, "userId");
        // Taps are ignored when the saved user id is null or empty.
        if(!"".equals(userId) && !TextUtils.isEmpty(userId)){
            QuestionBean.DataBean.Question q = adapter.datas.get(position);
            questionId = q.getQuestionId();
            // The row's isIsCollectAnswer flag picks the call: a row not yet collected is sent to
            // collect, and any other row to cancleCollect.
            if(!q.isIsCollectAnswer()){
                collect(questionId,userId);
            }else{
                cancleCollect(questionId,userId);
            }
        }

    }
}
