/*
 * Runs a keyword search screen in two modes, home and news, chosen by a Bundle string that also
 * keys each mode's saved history in the ACache store. While the input is empty, it shows
 * hot-search chips fetched in doBusiness and the saved history chips; typing turns the cancel
 * button into a search button. A search shows the pull-to-refresh frame, puts the keyword at the
 * front of history and queues an automatic refresh whose handler calls loadDataFromNetwork. The
 * response is regrouped into mData, a list the adapter shares, with news first and, in home mode,
 * activities under their own header. History is written to the cache on each addition and again in
 * onDestroy.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.callback.HomeSearchResultAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.home.HomeSearchResult;
import com.solvodex.yuanhe.model.home.HomeSearchSection;
import com.solvodex.yuanhe.model.home.SearchItem;
import com.solvodex.yuanhe.model.news.HotSearchResult;
import com.solvodex.yuanhe.ui.fragment.news.ADdebris;
import com.solvodex.yuanhe.utils.ToolFastJson;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.HomePageNetworkService;
import com.solvodex.yuanhe.widget.FlowLayout;
import com.solvodex.yuanhe.widget.dialog.AppExitDialog;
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

/**搜索
 *
 */
public class HomeSearchActivity extends BaseActivity {

    /**
     * Upper bound kept by saveSearchHistory; entries beyond this count are dropped from the end,
     * which holds the oldest.
     */
    private static final int MAX_SEARCH_HISTORY = 12;

    @BindView(R.id.et_home_search_input)
    EditText mEtInput;
    @BindView(R.id.btn_search_cancel)
    TextView mBtnCancel;
    @BindView(R.id.base_title)
    View mTopNavigation;
    @BindView(R.id.ll_fragment_home_hot_search_root)
    View mHotSearchRoot;
    @BindView(R.id.ll_fragment_home_hot_search_history)
    View mHistorySearchRoot;
    @BindView(R.id.ll_fragment_home_search_notes_root)
    View mSearchNotesRoot;
    @BindView(R.id.ll_fragment_home_history_search_list)
    LinearLayout mHistorySearchList;
    @BindView(R.id.btn_home_search_input_clear)
    View mBtnClear;
    @BindView(R.id.ll_fragment_home_hot_search_list)
    LinearLayout mHotSearchList;
    /**
     * In-memory history, newest first; showSearchHistory replaces it from the cache, and
     * saveSearchHistory trims and stores it.
     */
    private List<String> mSearchHistory = new ArrayList<>();

    @BindView(R.id.ptrClassicFrameLayout_home_search)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.rv_home_search_result_data_list)
    RecyclerView mSearchResultList;

    private Context mContext;
    private ACache mCache;

    private HomeSearchResultAdapter mAdapter;
    /**
     * Bundle key read in initParms; its value is SEARCH_FROM_HOME or SEARCH_FROM_NEWS.
     */
    public static final String SEARCH_CONTENT_TYPE = "search_content_type";
    /**
     * Also used as the ACache key for history, so home and news keep separate lists.
     */
    private String mSearchType;
    public static final String SEARCH_FROM_HOME = "Home";
    public static final String SEARCH_FROM_NEWS = "News";


    /**
     * The cancel button doubles as the search button: with empty input it hides the keyboard and
     * closes the screen, otherwise it runs the search, matching the label set in onEditTextChange.
     */
    @OnClick({R.id.btn_home_search_input_clear, R.id.btn_search_cancel,
            R.id.btn_home_search_history_clear, R.id.btn_home_search_back})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_search_input_clear:
                mEtInput.setText("");
                break;
            case R.id.btn_search_cancel:
                String inputText = mEtInput.getText().toString();
                if(inputText.isEmpty()){
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    finish();
                }
                else{
                    clickSearch();
                }

                break;
            case R.id.btn_home_search_history_clear:
                alertClear();
                break;
            case R.id.btn_home_search_back:
                finish();
            default:
                break;
        }
    }

    /**
     * The frame is shown before the refresh is queued, and the keyword is added to history even if
     * the request later fails.
     */
    private void clickSearch(){
        mPtrFrame.setVisibility(View.VISIBLE);
        searchNewsByKeyWord();
        addSearchHistory(mEtInput.getText().toString());
        mSearchNotesRoot.setVisibility(View.GONE);
    }

    private void searchNewsByKeyWord(){
        // The posted runnable runs after this method returns, so the handler set just below is
        // already in place when autoRefresh fires.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // here check Internet
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Starting network requests
                        if(ToolHttp.checkNetwork()){
                            loadDataFromNetwork();
                        }
                        else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPtrFrame.refreshComplete();
                                }
                            });
                        }
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the results are hidden, no pull can start; otherwise the pull test uses
                // the results list as the content view, so pulling starts only when that list is
                // at its top.
                if(mPtrFrame.getVisibility() == View.GONE)
                    return false;
                else{
                    return super.checkCanDoRefresh(frame, mSearchResultList, header);
                }
            }
        });
    }


    /**
     * page is never changed in this class, so each search asks for the first page of at most 50
     * rows, and a new search replaces earlier results rather than appending.
     */
    private final int pageSize = 50;
    private int page = 1;
    /**
     * Shared with mAdapter, which was built on this list; transformData rebuilds it in place
     * before setNewData.
     */
    List<HomeSearchSection> mData = new ArrayList<>();
    private void loadDataFromNetwork() {
        HomePageNetworkService apiService =
                DataEngine.getServiceApiByClass(HomePageNetworkService.class);
        String keyword = mEtInput.getText().toString();
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("pageSize",pageSize);
        map.put("keywords", keyword);
        // The mode string is sent as the search type, so both modes use the same call with
        // different values.
        Call<HomeSearchResult> call = apiService.searchNews(mSearchType, map);

        call.enqueue(new Callback<HomeSearchResult>() {
            @Override
            public void onResponse(Call<HomeSearchResult> call, Response<HomeSearchResult> response) {
                // A null body, as for a non-success status, is routed to onFailure, which only
                // ends the refresh.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<SearchItem> rows = response.body().getData().getRows();
                transformData(rows);
                mAdapter.setNewData(mData);
                // With no rows, transformData still left the news header in mData; clearing the
                // shared list here leaves the adapter showing only the empty view.
                if(rows==null|| rows.size()==0){
                    mData.clear();
                    View emptyView = getLayoutInflater().inflate(R.layout.data_empty, (ViewGroup) mSearchResultList.getParent(), false);
                    mAdapter.setEmptyView(emptyView);
                    mAdapter.notifyDataSetChanged();
                    mSearchResultList.setVisibility(View.VISIBLE);
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onFailure(Call<HomeSearchResult> call, Throwable t) {
                // A failure only closes the refresh indicator; the list keeps what it showed
                // before.
                mPtrFrame.refreshComplete();
            }
            // Splits rows into news (typeID 1, or every row in news mode) and activities, and tags
            // each row with the typed keyword. Example in home mode: typeIDs 1,2,1 give [news
            // header, row0, row2, activity header, row1]; typeIDs 2,2 drop the news header and
            // give [activity header, row0, row1].
            private void transformData(List<SearchItem> rows){
                mData.clear();
                mData.add(new HomeSearchSection(true, "相关新闻", true));
                String inputKey = mEtInput.getText().toString();
                int size = rows == null ? 0 : rows.size();
                List<HomeSearchSection> activityList = new ArrayList<>();
                for(int i = 0; i < size; i++){
                    final SearchItem item = rows.get(i);
                    item.setKeyword(inputKey);
                    //只有一个新闻时不画线，最后一个也不画线
                    if(size != 1 && i != size - 1) {
                        item.setHasLine(true);
                    }
                    HomeSearchSection toAdd = new HomeSearchSection(item);
                       // In news mode every row lands here, so activityList stays empty and no
                       // activity header is added.
                       if(item.getTypeID() == 1 || mSearchType.equals(SEARCH_FROM_NEWS)){
                           mData.add(toAdd);
                       }
                       else{
                           activityList.add(toAdd);
                       }
                }
                // A non-empty activityList implies rows is non-null here, so rows.size() cannot
                // fail.
                if(activityList != null && activityList.size() != 0 && activityList.size() == rows.size()){
                    mData.clear(); //全部是活动时，不显示新闻标题
                }

                //首页搜索时，活动显示在新闻之后
                if(mSearchType.equals(SEARCH_FROM_HOME) && activityList != null && activityList.size() != 0){
                    // Activities end the list, so the last one loses its separator even if it was
                    // not the last row.
                    activityList.get(activityList.size() - 1).t.setHasLine(false);
                    mData.add(new HomeSearchSection(true, "相关活动", true));
                    mData.addAll(activityList);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initParms(Bundle parms) {
        mCache = ACache.get(this);
        // parms must be non-null here; a missing value casts to null, which TextUtils.isEmpty
        // treats like an empty string.
        mSearchType = (String)parms.get(SEARCH_CONTENT_TYPE);
        if(TextUtils.isEmpty(mSearchType)){
            mSearchType = SEARCH_FROM_HOME; // 默认是搜索首页。
        }
    }

    @Override
    public void initView(final View view) {
        ButterKnife.bind(this);
        // Starting state: no base title, no hot-search panel until its request succeeds, and no
        // results frame until a search.
        mTopNavigation.setVisibility(View.GONE);
        mHotSearchRoot.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.GONE);

        // The header is both shown by the frame and registered as its UI handler, so it receives
        // pull and refresh state changes.
        PtrHeaderView headerView = new PtrHeaderView(this);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);

        // set layout manager
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));

        //search result view
        mAdapter = new HomeSearchResultAdapter(this,R.layout.activity_home_search_item,
                R.layout.view_text_header,mData);
        mSearchResultList.setAdapter(mAdapter);

        // set on item click listener
        mSearchResultList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes mData directly; this lines up because the adapter holds the
                // same list. Entries without an item are ignored.
                SearchItem clickItem =  mData.get(i).t;
                if(clickItem != null){
                    clickItem.getID();
                    clickItem.getTypeID();
                    String url = clickItem.getDtlURL();
                    // mContext is assigned in doBusiness; the stored user id is sent to
                    // WebViewActivity along with the detail URL.
                    String userId = ToolSaveData.getData(mContext,"userId");
                    getOperation().addParameter("userId", userId);
                    getOperation().addParameter("webview_url", url);
                    getOperation().forward(WebViewActivity.class, 1);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);
            }
        });

        // These prompt views are looked up by id instead of bound; only the bottom prompt is
        // changed here, and it is hidden.
        rl_prompt = (RelativeLayout)findViewById(R.id.rl_prompt);
        tv_prompt = (TextView)findViewById(R.id.tv_prompt);
        tv_bottom_prompt = (TextView)findViewById(R.id.tv_bottom_prompt);
        tv_bottom_prompt.setVisibility(View.GONE);

    }

    /**
     * Used by the history and hot-search chips. Setting the text fires onEditTextChange, which
     * switches the button to search, and then the search runs with the cursor at the end. Empty
     * keywords are ignored.
     */
    protected void searchByKeyWord(String keyWord){
        if(!TextUtils.isEmpty(keyWord)){
            mEtInput.setText(keyWord);
            mEtInput.setSelection(keyWord.length());
            clickSearch();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        int state = ToolStatusBar.statusBarLightMode(this);
        // A result of 0 means the light status bar was not applied, so a black bar is set instead.
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        //根据类型搜索 大家都在搜
        mHotSearchRoot.setVisibility(View.GONE);
        ToolStatusBar.statusBarLightMode(HomeSearchActivity.this);
        if(ToolHttp.checkNetwork()){
            HomePageNetworkService apiService =
                    DataEngine.getServiceApiByClass(HomePageNetworkService.class);
            String searchParam = "";
            // Only news mode limits hot searches to type 1; home mode sends an empty parameter.
            if(mSearchType.equals(SEARCH_FROM_NEWS)){
                searchParam = "1"; //只搜索新闻，现在新闻类型是1.
            }
            Call<HotSearchResult> call = apiService.getHotSearchs(searchParam);
            call.enqueue(new Callback<HotSearchResult>() {
                @Override
                public void onResponse(Call<HotSearchResult> call, Response<HotSearchResult> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    List<String> data = response.body().getData();
                    // The panel becomes visible only when the list is non-empty; failures and
                    // empty lists leave it hidden.
                    if (data != null && data.size() != 0) {
                        FlowLayout hotSearchViews = ADdebris.getHotSearchViews(HomeSearchActivity.this, data, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String selectText = ((TextView) v).getText().toString();
                                searchByKeyWord(selectText);
                            }
                        });
                        mHotSearchList.addView(hotSearchViews);
                        mHotSearchRoot.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<HotSearchResult> call, Throwable t) {

                }
            });
        }
        showSearchHistory();
    }

    protected void showSearchHistory(){
        // Reads the cached JSON for the current mode. The panel is hidden first, so an empty or
        // cleared history leaves it hidden.
        String historyJson = mCache.getAsString(mSearchType);
        mHistorySearchRoot.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(historyJson)){
            mHistorySearchList.removeAllViews();
            // The parsed list replaces the in-memory history each time this runs, for example
            // whenever the input is emptied.
            mSearchHistory = ToolFastJson.stringToList(historyJson,String.class);
            FlowLayout historyViews = ADdebris.getHotSearchViews(HomeSearchActivity.this, mSearchHistory, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectText = ((TextView) v).getText().toString();
                    searchByKeyWord(selectText);
                }
            });
            mHistorySearchList.addView(historyViews);
            mHistorySearchRoot.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Trim example: with 14 entries, i runs 2 then 1, removing indexes 13 and 12 and keeping the
     * 12 newest; with 12 or fewer, nothing is removed. An empty list is stored as an empty string,
     * which showSearchHistory reads as no history.
     */
    private void saveSearchHistory(){
        if(mSearchHistory==null || mSearchHistory.size()==0){
            mCache.put(mSearchType,"");
        }
        else {
            int size = mSearchHistory.size();
            if(size >= MAX_SEARCH_HISTORY){
                for(int i = size - MAX_SEARCH_HISTORY; i > 0; i--){//超过12个历史搜索，自动删除最近12个之外的搜索
                    mSearchHistory.remove(i + MAX_SEARCH_HISTORY - 1);
                }
            }
            mCache.put(mSearchType,JSONObject.toJSONString(mSearchHistory));
        }
    }
    private void addSearchHistory(String item){
        if(!TextUtils.isEmpty(item)){
            if(mSearchHistory==null){
                mSearchHistory = new ArrayList<>();
            }
            // A repeated keyword is moved to the front rather than stored twice; the list can hold
            // 13 entries until saveSearchHistory trims it.
            boolean hasSame = mSearchHistory.contains(item);
            if(hasSame){
                mSearchHistory.remove(item);
            }
            mSearchHistory.add(0,item);
            saveSearchHistory();
        }
    }
    /**
     * Stores an empty string rather than removing the key, which showSearchHistory reads as no
     * history.
     */
    private void clearSearchHistory(){
        if(mSearchHistory!=null && mSearchHistory.size()!=0){
            mSearchHistory.clear();
        }
        mCache.put(mSearchType,"");
        mHistorySearchRoot.setVisibility(View.GONE);
    }

    /**
     * Only the confirm button clears history; cancel just dismisses the dialog.
     */
    private void alertClear(){
        new AppExitDialog(this)
               .setContentText("确定清除?")
               .setCancelText("取消")
               .setConfirmText("确定")
               .showCancelButton(true)
               .setCancelClickListener(new AppExitDialog.OnSweetClickListener() {
                   @Override
                   public void onClick(AppExitDialog sDialog) {
                       sDialog.dismiss();
                   }
               })
               .setConfirmClickListener(new AppExitDialog.OnSweetClickListener() {
                   @Override
                   public void onClick(AppExitDialog sDialog) {
                       sDialog.dismiss();
                       clearSearchHistory();
                   }
               })
               .show();
    }

    @OnTextChanged(R.id.et_home_search_input)
    public void onEditTextChange(CharSequence text){
        // Emptying the input returns to the notes view: history is reloaded from the cache and the
        // results frame is hidden.
        if(TextUtils.isEmpty(text)) {//清空输入框
            mBtnCancel.setText("取消");
            mBtnClear.setVisibility(View.GONE);
            showSearchHistory();
            mSearchNotesRoot.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
        }
        else{
            mBtnCancel.setText("搜索");
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout rl_prompt;//当前页面提示
    private TextView tv_prompt;//字体提示
    private TextView tv_bottom_prompt;//底部提示

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the window still exists. History is saved after
        // super.onDestroy, so the final in-memory list is written even though each search already
        // saved it.
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onDestroy();
        saveSearchHistory();
    }
}
