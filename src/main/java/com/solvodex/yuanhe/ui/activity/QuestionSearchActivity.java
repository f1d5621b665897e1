/*
 * Searches questions by keyword and shows them in a pull-to-refresh list, with report and collect
 * actions on each row. Every edit in the search box calls searchQuestion, which asks the server
 * for page 1 with pageSize rows and then either replaces questionListDatas with the rows or shows
 * an empty-result prompt. The refresh handler and the success callbacks of collect, cancleCollect
 * and submit all repeat that search with the current box text, so the list shows the server's
 * state. Report and collect clicks store the row's id in questionId, which submit reads later. The
 * report dialog is built once, reused, and shares one click handler with the activity's own
 * buttons.
 */
package com.solvodex.yuanhe.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.QuestionSearchResultListAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.base.Operation;
import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.model.CollectBean;
import com.solvodex.yuanhe.model.ReportBean;
import com.solvodex.yuanhe.model.SearchQuestionBean;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceListItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.SearchQuestListHeader;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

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
 * The activity is its own listener for clicks, text edits, list item clicks and the adapter's
 * report and collect callbacks, so all of these flows share the fields below.
 */
public class QuestionSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, OnItemClickListener, QuestionSearchResultListAdapter.OnReportItemClickLitener, QuestionSearchResultListAdapter.OnCollectItemClickLitener {
    private EditText searchBox;
    private Button clearButton;
    private LuRecyclerView searchQuestionList;
    private Context mContext;
    /**
     * Intent extra read in initParms; a SearchQuestListHeader is added in initView only when this
     * is exactly the string "1".
     */
    private String hasHeader;
    private QuestionSearchResultListAdapter adapter;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Rows requested per search; only page 1 is ever requested, so at most this many results are
     * shown.
     */
    private int pageSize = 20;
    private int totalCount;//总问吧数据条数
    private int currentPage;//当前页码
    private int totalPage;//总页码数
    /**
     * Stored login id, loaded in doBusiness and reloaded on each collect click; an empty or null
     * value means no userid is sent and collecting goes to login instead.
     */
    private String userId;
    /**
     * List handed to the adapter; it is cleared and refilled on each non-empty result, so rows are
     * replaced rather than appended.
     */
    private List<SearchQuestionBean.DataBean.SearchQuestion> questionListDatas = new ArrayList<>();
    private RelativeLayout rl_prompt, cancelLayout, cancelLayout2, submitLayout;
    private TextView tvFirst, tvTwo, tvThree, tvFour, tvOther, tv_prompt, tv_bottom_prompt;
    /**
     * Each flag records whether its report reason's marker text is showing; a click on the
     * reason's layout flips the flag and the marker together.
     */
    private boolean firstFlag, twoFlag, threeFlag, fourFlag, otherFlag;
    /**
     * Built on the first report click and kept for later ones.
     */
    private AlertDialog reportDialog;
    /**
     * Set by both report and collect clicks; submit sends whichever id was stored last.
     */
    private int questionId;

    @Override
    public int bindLayout() {
        return R.layout.activity_search_question;
    }

    @Override
    public void initParms(Bundle parms) {
        // initView reads hasHeader, so this must have run before initView.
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
        // With pull-to-refresh off, the library starts a refresh on release rather than as soon as
        // the pull reaches the refresh offset.
        mPtrFrame.setPullToRefresh(false);

        adapter = new QuestionSearchResultListAdapter(mContext);
        // The RecyclerView is bound to this wrapper, not to the result adapter, so the optional
        // header and item clicks go through it.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        if ("1".equals(hasHeader)) {
            SearchQuestListHeader header = new SearchQuestListHeader(mContext);
            mLRecyclerViewAdapter.addHeaderView(header);
        }
        mLRecyclerViewAdapter.setOnItemClickListener(this);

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

        // Routes each row's report and collect buttons to onReporItemClick and onCollectItemClick.
        adapter.setReportOnItemClickLitener(this);
        adapter.setCollectOnItemClickLitener(this);
    }

    /**
     * 搜索问吧列表
     */
    private void searchQuestion(String value) {
        // For keyword "abc" with a stored id, the query is keyword=abc, page=1, pagesize=20,
        // userid=<id>.
        Map<String,Object> params = new HashMap<>();
        params.put("keyword", value);
        params.put("page", 1);
        params.put("pagesize", pageSize);
        // Both checks reject the empty string and isEmpty also rejects null, so userid is sent
        // only for a non-empty stored id.
        if (!"".equals(userId) && !TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }

        Call<SearchQuestionBean> call = DataEngine.getNewsApiService().getQuestionList(params);
        call.enqueue(new Callback<SearchQuestionBean>() {
            @Override
            public void onResponse(Call<SearchQuestionBean> call, Response<SearchQuestionBean> response) {
                // Retrofit gives a null body for unsuccessful responses; sending these to
                // onFailure means they are only logged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SearchQuestionBean searchResult = response.body();
                SearchQuestionBean.DataBean data = searchResult.getData();
                // Paging fields are overwritten from every response.
                totalCount = data.getTotalCount();
                currentPage = data.getPageIndex();
                totalPage = data.getTotalPages();
                List<SearchQuestionBean.DataBean.SearchQuestion> lists = data.getRows();

                // Non-empty result: show the list, hide the prompts and replace the data. Empty
                // result: hide the list and show the no-result prompt, leaving questionListDatas
                // as it was.
                if (lists.size() > 0) {
                    searchQuestionList.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    questionListDatas.clear();
                    questionListDatas.addAll(lists);
                    adapter.bindData(questionListDatas);

                    // Both adapters are told, since the view draws through the wrapper.
                    notifyDataSetChanged();
                } else {
                    searchQuestionList.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你搜索的结果貌似地球上还没有!");
                }

            }

            @Override
            public void onFailure(Call<SearchQuestionBean> call, Throwable t) {
                // Failures are only logged; the list and prompt keep whatever they showed before.
                ToolLog.e("返回问吧列表数据错误:", t.getMessage());
            }
        });
    }

    /**
     * Notifies the inner adapter and the wrapping LuRecyclerViewAdapter, which the RecyclerView is
     * bound to.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        if(state == 0){
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        userId = ToolSaveData.getData(mContext, "userId");
        // With no network at this point, no refresh handler is set and no auto refresh runs;
        // results then come only from typing.
        if (ToolHttp.checkNetwork()) {
            // 自动刷新，也可以不自动刷新，直接调用 mPtrFrame.refreshComplete()
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setPtrHandler below runs right after this is posted, so the handler is in
                    // place when autoRefresh fires 100 ms later and calls onRefreshBegin.
                    mPtrFrame.autoRefresh();
                }
            }, 100);

            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a further 1000 ms the search runs with the box's current text,
                            // which may be empty.
                            String content = searchBox.getText().toString();
                            // searchQuestion only enqueues the request, so the refresh ends and
                            // the footer resets before the response arrives; the list itself
                            // changes later in onResponse.
                            searchQuestion(content);
                            // 更新完成，结束刷新
                            mPtrFrame.refreshComplete();
                            // 通知数据发生变化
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
        // Serves both the activity's buttons and the report dialog's rows; the dialog ids only
        // reach here after showReportDialog has registered them.
        switch (view.getId()) {
            case R.id.cancelLayout:
                finish();
                break;
            case R.id.cha:
                // setText("") fires afterTextChanged, which hides the clear button and runs a
                // search with an empty keyword.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                questionListDatas.clear();
                break;
            case R.id.firstLayout:
                // Each reason toggles: the first click shows its marker, the second hides it
                // again.
                if (!firstFlag) {
                    tvFirst.setVisibility(View.VISIBLE);
                    firstFlag = true;
                } else {
                    tvFirst.setVisibility(View.GONE);
                    firstFlag = false;
                }
                break;
            case R.id.twoLayout:
                if (!twoFlag) {
                    tvTwo.setVisibility(View.VISIBLE);
                    twoFlag = true;
                } else {
                    tvTwo.setVisibility(View.GONE);
                    twoFlag = false;
                }
                break;
            case R.id.threeLayout:
                if (!threeFlag) {
                    tvThree.setVisibility(View.VISIBLE);
                    threeFlag = true;
                } else {
                    tvThree.setVisibility(View.GONE);
                    threeFlag = false;
                }
                break;
            case R.id.fourLayout:
                if (!fourFlag) {
                    tvFour.setVisibility(View.VISIBLE);
                    fourFlag = true;
                } else {
                    tvFour.setVisibility(View.GONE);
                    fourFlag = false;
                }
                break;
            case R.id.otherLayout:
                if (!otherFlag) {
                    tvOther.setVisibility(View.VISIBLE);
                    otherFlag = true;
                } else {
                    tvOther.setVisibility(View.GONE);
                    otherFlag = false;
                }
                break;
            case R.id.cancelLayout2:
                // These dialog cases rely on reportDialog being set, which holds because only
                // showReportDialog wires these ids.
                reportDialog.dismiss();
                break;
            case R.id.submitLayout:
                // submit only enqueues the request, so the dialog closes at once; the success
                // callback dismisses it again and runs a new search.
                submit();
                reportDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Reads the row from the result adapter's data at the position given by the click
        // listener.
        SearchQuestionBean.DataBean.SearchQuestion q = adapter.datas.get(position);
        // Opens the detail page only for a non-empty detail URL, passing the saved userId and the
        // URL to WebViewActivity.
        if (q.getDtlUrl() != "" && !TextUtils.isEmpty(q.getDtlUrl())) {
            String userId = ToolSaveData.getData(mContext, "userId");
            getOperation().addParameter("userId", userId);
            getOperation().addParameter("webview_url", q.getDtlUrl());
            getOperation().forward(WebViewActivity.class, 1);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //当编辑框没有内容的时候不显示清空按钮
        String content = searchBox.getText().toString();
        // The clear button is shown only while the box holds text.
        if("".equals(content)){
            clearButton.setVisibility(View.GONE);
        }
        else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Each edit sends its own request, including one with an empty keyword when the box is
        // cleared.
        searchQuestion(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * 举报请求
     */
    public void submit() {
        // For questionId 42 the URL ends in "TipQuestionInfo?qid=42"; the report uses only the
        // stored id.
        String url = Constant.SERVER + "//api/QuestionInfo/TipQuestionInfo" + "?qid=" + questionId;
        Call<ReportBean> call = DataEngine.getNewsApiService().report(url);
        call.enqueue(new Callback<ReportBean>() {
            @Override
            public void onResponse(Call<ReportBean> call, Response<ReportBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ReportBean report = response.body();
                // Success with data true shows a toast, closes the dialog and searches again.
                // Success with data false shows the server's message. An unsuccessful result shows
                // nothing.
                if (report.isSuccess()) {
                    if (report.isData()) {
                        Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                        reportDialog.dismiss();
                        String content = searchBox.getText().toString();
                        searchQuestion(content);
                    } else {
                        Toast.makeText(mContext, report.getMessage(), Toast.LENGTH_SHORT).show();
                        reportDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportBean> call, Throwable t) {
                ToolLog.e("返回举报数据错误:", t.getMessage());
            }
        });
    }

    @Override
    public void onReporItemClick(View view, int position) {
        SearchQuestionBean.DataBean.SearchQuestion q = adapter.datas.get(position);
        // Stored for submit, which runs when the dialog's submit row is clicked.
        questionId = q.getQuestionId();
        showReportDialog();
    }

    @Override
    public void onCollectItemClick(View view, int position) {
        // Reloaded on every click, so a login made since doBusiness is picked up.
        userId = ToolSaveData.getData(mContext, "userId");
        // With no stored id, the user is sent to WXEntryActivity with jumpType "fromWebView"
        // instead of collecting.
        if ("".equals(userId) || TextUtils.isEmpty(userId)) {
            //login
            Operation oper = new Operation(this);
            oper.addParameter("jumpType", "fromWebView");
            oper.forward(WXEntryActivity.class, 1);
        } else {
            SearchQuestionBean.DataBean.SearchQuestion q = adapter.datas.get(position);
            questionId = q.getQuestionId();
            // The row's collected flag decides the action: not collected calls collect, collected
            // calls cancleCollect.
            if (!q.isIsCollectAnswer()){
                collect(questionId, userId);
            } else {
                cancleCollect(questionId, userId);
            }
        }
    }

    /**
     * 收藏问吧
     */
    public void collect(int questionId, String userId) {
        Map<String,Object> params = new HashMap<>();
        params.put("relatedId", questionId);
        // The stored id must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before any request is sent.
        params.put("userid", Integer.parseInt(userId));
        params.put("type", 5);

        Call<CollectBean> call = DataEngine.getNewsApiService().collect(params);
        call.enqueue(new Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean result = response.body();
                // On success a toast is shown and the search is repeated, so the row's collected
                // state comes back from the server; unsuccessful results show nothing.
                if (result.isSuccess()) {
                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    String content = searchBox.getText().toString();
                    searchQuestion(content);
                }
            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {
                ToolLog.e("返回收藏数据错误:", t.getMessage());
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancleCollect(int questionId, String userId) {
        // Same parameters as collect, sent to the cancel endpoint.
        Map<String,Object> params = new HashMap<>();
        params.put("relatedId", questionId);
        params.put("userid", Integer.parseInt(userId));
        params.put("type", 5);

        Call<CollectBean> call = DataEngine.getNewsApiService().cancleCollect(params);
        call.enqueue(new Callback<CollectBean>() {
            @Override
            public void onResponse(Call<CollectBean> call, Response<CollectBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CollectBean result = response.body();
                if (result.isSuccess()) {
                    Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    String content = searchBox.getText().toString();
                    searchQuestion(content);
                }
            }

            @Override
            public void onFailure(Call<CollectBean> call, Throwable t) {
                ToolLog.e("返回收藏数据错误:", t.getMessage());
            }
        });
    }

    public void showReportDialog() {
        // The first call builds and configures the dialog; later calls only show it again, so the
        // reason markers and their flags keep their last state.
        if (reportDialog == null){
            reportDialog = new AlertDialog.Builder(mContext).create();
            reportDialog.setCanceledOnTouchOutside(true);
            // The custom layout and window settings are applied after show(), once the dialog's
            // window is in use.
            reportDialog.show();
            Window window = reportDialog.getWindow();
            window.setWindowAnimations(R.style.share_window);
            window.setContentView(R.layout.report_dialog);
            // Bottom gravity and a width set to the display width make the dialog a full-width
            // panel along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new BitmapDrawable());
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams param = window.getAttributes();
            param.width = display.getWidth();
            window.setAttributes(param);

            // Looked up in the dialog's window, not the activity; the tv fields are kept so
            // onClick can toggle the markers.
            RelativeLayout firstLayout = (RelativeLayout) window.findViewById(R.id.firstLayout);
            tvFirst = (TextView) window.findViewById(R.id.tv_first);
            RelativeLayout twoLayout = (RelativeLayout) window.findViewById(R.id.twoLayout);
            tvTwo = (TextView) window.findViewById(R.id.tv_two);
            RelativeLayout threeLayout = (RelativeLayout) window.findViewById(R.id.threeLayout);
            tvThree = (TextView) window.findViewById(R.id.tv_three);
            RelativeLayout fourLayout = (RelativeLayout) window.findViewById(R.id.fourLayout);
            tvFour = (TextView) window.findViewById(R.id.tv_four);
            RelativeLayout otherLayout = (RelativeLayout) window.findViewById(R.id.otherLayout);
            tvOther = (TextView) window.findViewById(R.id.tv_other);
            cancelLayout2 = (RelativeLayout) window.findViewById(R.id.cancelLayout2);
            submitLayout = (RelativeLayout) window.findViewById(R.id.submitLayout);

            // Every dialog row sends its clicks to onClick, which tells them apart by view id.
            firstLayout.setOnClickListener(this);
            twoLayout.setOnClickListener(this);
            threeLayout.setOnClickListener(this);
            fourLayout.setOnClickListener(this);
            otherLayout.setOnClickListener(this);
            cancelLayout2.setOnClickListener(this);
            submitLayout.setOnClickListener(this);
        }
        else {
            reportDialog.show();
        }

    }
}
