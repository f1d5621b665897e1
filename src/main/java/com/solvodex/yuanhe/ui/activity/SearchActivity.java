/*
 * Implements a search screen that sends a keyword search for activities each time the search box
 * text changes, and once more on pull-to-refresh. Each reply for the keyword still in the box is
 * merged into a title-keyed map. That map is passed through the shared SearchActivityHelper
 * instance with the keyword, and the result is shown in a list with a header row. An empty reply
 * shows a prompt instead of the list. Tapping a row opens WebViewActivity with the row's URL and,
 * when one is saved, the user id.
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

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.ShowSearchActivityResultAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.searchactivity.CollectionUtils;
import com.solvodex.yuanhe.utils.searchactivity.SearchActivityHelper;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.SearchActivityHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, OnItemClickListener {

    private Context mContext;
    private PtrClassicFrameLayout mPtrFrame;
    private LuRecyclerView searchActivityList;
    private ShowSearchActivityResultAdapter adapter;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ActivityBean.DataBean.Activity> mSearchActivityResultList;
    private EditText searchBox;
    private RelativeLayout cancelLayout;
    private Button clearButton;
    /**
     * These three are overwritten from the page info of each accepted reply; no other code here
     * reads them.
     */
    private int totalCount;
    private int currentPage;
    private int totalPage;
    /**
     * Sent as "pagesize"; every request asks for page 1 only, so each search returns at most this
     * many rows.
     */
    private int pageSize = 10;
    private RelativeLayout rl_prompt;
    private TextView tv_prompt;
    private TextView tv_bottom_prompt;
    private List<ActivityBean.DataBean.Activity> activityListsData = new ArrayList<>(); //活动列表数据集合
    /**
     * Filled from every accepted reply and never cleared here, so it gathers rows across searches;
     * a later row with the same title replaces the earlier one.
     */
    private HashMap<String, ActivityBean.DataBean.Activity> activitiesByTitle = new HashMap<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_search_activity;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        mContext = this;
        //隐藏头部的titlebar
        hiddeTitleBar();
        //搜索框
        searchBox = (EditText) findViewById(R.id.et_searchbox);
        // Every edit reaches afterTextChanged below, which issues a new request.
        searchBox.addTextChangedListener(this);
        //清除按钮
        clearButton = (Button) findViewById(R.id.cha);
        clearButton.setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        final PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        //刷新完成后允许立即再次下拉
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        //松开后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        adapter = new ShowSearchActivityResultAdapter(mContext);
        // The wrapper adds the header row and click handling around the inner adapter, so both
        // must be notified when data changes.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.addHeaderView(new SearchActivityHeader(mContext));
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        //活动列表
        searchActivityList = (LuRecyclerView) findViewById(R.id.searchActivityList);
        searchActivityList.setLayoutManager(new LinearLayoutManager(mContext));
        searchActivityList.setAdapter(mLRecyclerViewAdapter);
        //取消
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(this);
        rl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        //搜索预加载提示
        tv_bottom_prompt = (TextView) findViewById(R.id.tv_bottom_prompt);
        tv_bottom_prompt.setVisibility(View.GONE);
    }

    /**
     * 根据关键字搜索活动
     *
     * @param keyword 搜索关键字
     */
    private void searchActivity(final String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keyword);
        params.put("page", 1);
        params.put("pagesize", pageSize);
        Call<ActivityBean> call = DataEngine.getNewsApiService().searchActivityLists(params);
        call.enqueue(new Callback<ActivityBean>() {
            @Override
            public void onResponse(Call<ActivityBean> call, Response<ActivityBean> response) {
                // Retrofit gives a null body for a non-2xx reply, so that case is also dropped
                // here.
                ActivityBean activityBean = response.body();
                //请求失败时没有响应体
                // A reply for a keyword no longer in the box is stale and is dropped.
                if (activityBean == null || !keyword.equals(searchBox.getText().toString().trim())) {
                    return;
                }
                ActivityBean.DataBean dataBean = activityBean.getData();
                //记录总数
                totalCount = dataBean.getTotalCount();
                //当前页
                currentPage = dataBean.getPageIndex();
                //总页数
                totalPage = dataBean.getTotalPages();
                //活动列表
                List<ActivityBean.DataBean.Activity> activityLists = dataBean.getRows();
                // Rows are used without a null check, so the reply must carry a row list, even an
                // empty one.
                if (activityLists.size() > 0) {
                    searchActivityList.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    //索引数据
                    for (int i = 0; i < activityLists.size(); i++) {
                        ActivityBean.DataBean.Activity item = activityLists.get(i);
                        String title = item.getTitle();
                        String type = item.getTypeName();
                        String startTime = item.getStartStr();
                        String url = item.getUrl();
                        // Only title, type name, start text and URL are kept in the copy that goes
                        // into the map.
                        ActivityBean.DataBean.Activity copy = new ActivityBean.DataBean.Activity(title, type, startTime, url);
                        activitiesByTitle.put(title, copy);
                    }
                    // The whole merged map goes to the shared helper, which then gets the keyword;
                    // its result is read only after both calls, so these three must stay in this
                    // order.
                    List<ActivityBean.DataBean.Activity> lists = CollectionUtils.map2list(activitiesByTitle);
                    SearchActivityHelper.getInstance().bindData(lists);
                    SearchActivityHelper.getInstance().searchActivitysByInputValue(keyword);
                    mSearchActivityResultList = SearchActivityHelper.getInstance().getSearchActivitysResult();
                    // The list bound to the adapter is refilled in place rather than replaced.
                    activityListsData.clear();
                    activityListsData.addAll(mSearchActivityResultList);
                    adapter.bindData(activityListsData);
                    notifyDataSetChanged();
                } else {
                    // With no rows, the list is hidden and the prompt is shown; the map keeps its
                    // earlier entries.
                    searchActivityList.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你搜索的结果貌似地球上还没有!");
                }
            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable t) {
                // A network failure is only logged, and the list keeps whatever it showed before.
                ToolLog.e("返回搜索活动数据错误:", t.getMessage());
            }
        });
    }

    /**
     * 通知适配器刷新列表
     */
    private void notifyDataSetChanged() {
        // Both adapters are notified because the list is shown through the wrapper built in
        // initView.
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        // The status bar colour is set to black only when statusBarLightMode returns 0.
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(SearchActivity.this, R.color.black);
        }
        // Pull-to-refresh, and the search it runs on opening, are wired up only if the network
        // check passes when the screen starts; otherwise only typing triggers searches.
        if (ToolHttp.checkNetwork()) {
            //自动刷新
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
            //设置下拉刷新
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The search is queued after 1000 ms and refreshComplete follows at once, so
                    // the refresh indicator closes before the asynchronous reply arrives.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String content = searchBox.getText().toString().trim();
                            searchActivity(content);
                            mPtrFrame.refreshComplete();
                            adapter.notifyDataSetChanged();
                            // The list footer is put back to its Normal state after each refresh.
                            LuRecyclerViewStateUtils.setFooterViewState(searchActivityList, LoadingFooter.State.Normal);
                        }
                    }, 1000);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除按钮点击事件
            case R.id.cha:
                // Setting empty text fires afterTextChanged, which also hides this button and
                // sends a search with an empty keyword.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                activityListsData.clear();  //清空数据
                break;
            //取消搜索, 关闭当前界面
            case R.id.cancelLayout:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row comes from the inner adapter's data at the position given by the wrapper's click
        // callback.
        ActivityBean.DataBean.Activity activity = adapter.datas.get(position);
        String url = activity.getUrl();
        // Parameters are added on getOperation() and then sent together by forward with request
        // code 1.
        getOperation().addParameter("type", "activityDetail");
        getOperation().addParameter("webview_url", url);
        String userId = ToolSaveData.getData(mContext, "userId");
        // The user id is passed only when a non-empty one is saved under "userId".
        if (!TextUtils.isEmpty(userId) && !"".equals(userId)) {
            getOperation().addParameter("userId", userId);
        }
        getOperation().forward(WebViewActivity.class, 1);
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
        String content = searchBox.getText().toString().trim();
        // The text is trimmed first, so a box with only spaces counts as empty and hides the clear
        // button.
        if ("".equals(content)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Every edit sends a request, including one with an empty keyword after the box is
        // cleared. Responses can arrive out of order; only one for the keyword still in the box
        // fills the list.
        searchActivity(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
