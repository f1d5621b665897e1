/*
 * Shows the signed-in user's collected news as a paged list with pull-to-refresh and a load-more
 * footer. loadDataOnce wires the refresh handler and the bottom-scroll listener, then starts a
 * refresh that calls initData for page 1. Reaching the bottom advances currentPage and calls
 * loadingMore, and the footer retry click does the same. Both requests overwrite the paging fields
 * from the server's reply and convert rows into the one list the adapter holds, which
 * transformData resets and transformMoreData extends. userId is read in initData, so a refresh
 * must have run before any load-more.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.solvodex.yuanhe.adapter.CollectNewsListAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.CollectNewsBean;
import com.solvodex.yuanhe.model.MyCollectNewsBean;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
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
 * 收藏的新闻Fragment.
 */

public class CollectNewsFragment extends BaseFragment implements OnItemClickListener {
    private PtrClassicFrameLayout mPtrFrame ;
    private CollectNewsListAdapter adapter ;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter ;
    private Activity activity ;
    private Context mContext ;
    private ACache mCache ;
    private LuRecyclerView news_recyclerView ;
    private RelativeLayout rl_prompt ;
    private TextView tv_prompt ;
    private TextView tv_bottom_prompt ;
    /**
     * Set to true only when a response brings at least one row. An empty first result, or no
     * network, leaves it false, so a later loadDataOnce sets everything up again.
     */
    private boolean isLoadData ; //是否加载数据源
    /**
     * Sent as the request's pagesize and also handed to the footer state helper on every footer
     * change.
     */
    private int pageSize = 10;
    /**
     * Counted up before a load-more request, then replaced by the server's PageIndex when the
     * reply arrives.
     */
    private int currentPage ;
    private int totalCount ;
    /**
     * Stays 0 until the first reply. So onBottom before then moves currentPage from 0 to 1, fails
     * 1 <= 0 and shows TheEnd.
     */
    private int totalPage ;
    /**
     * Backing list of the adapter built in initView. transformData and transformMoreData refill this
     * same instance and return it, so the adapter and this field stay on one list.
     */
    private List<CollectNewsBean> mNewDataLists = new ArrayList<>();
    /**
     * Filled by initData, and loadingMore reuses it without reading it again.
     */
    private String userId ;

    @Override
    public int bindLayout() {
        return R.layout.fragment_collect_news;
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        mContext = getActivity();

        final PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame = findViewById(R.id.ptrClassicFrameLayout);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        // The header may be pulled again as soon as the previous refresh completes.
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With pull-to-refresh off, the refresh starts when the header is released past its
        // threshold rather than while it is still being pulled.
        mPtrFrame.setPullToRefresh(false);

        // The adapter is given the shared list, which the transform methods refill in place.
        adapter = new CollectNewsListAdapter(mNewDataLists);
        // The recycler view is bound to this wrapper, which hosts the footer that
        // LuRecyclerViewStateUtils switches between states.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        news_recyclerView = findViewById(R.id.news_recyclerView);
        news_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        news_recyclerView.setAdapter(mLRecyclerViewAdapter);

        //提示信息
        rl_prompt = findViewById(R.id.rl_prompt);
        tv_prompt = findViewById(R.id.tv_prompt);
        tv_bottom_prompt = findViewById(R.id.tv_bottom_prompt);
        // The bottom prompt only becomes visible when a request returns no rows.
        tv_bottom_prompt.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Replaces the activity stored in initView with the context passed in, which the toast and
        // initData then use.
        this.mContext = mContext ;
        mCache = ACache.get(mContext);
    }

    /**
     * 懒加载数据
     */
    @Override
    public void loadDataOnce() {

        if(!isLoadData){
            // Offline, neither the handler nor the scroll listener is installed and the list stays
            // empty.
            if(ToolHttp.checkNetwork()){
                // The post runs later on the UI thread, by which time setPtrHandler below has
                // already installed the handler that autoRefresh will call.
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

                                // initData only enqueues the request, so refreshComplete and the
                                // notify run before the reply. The list is redrawn again from the
                                // callback.
                                initData();
                                mPtrFrame.refreshComplete();
                                adapter.notifyDataSetChanged();
                                // Resets the footer so that an earlier TheEnd or NetWorkError
                                // state does not carry over into the refreshed list.
                                LuRecyclerViewStateUtils.setFooterViewState(news_recyclerView, LoadingFooter.State.Normal);
                            }
                        }, 1000);
                    }
                });

                news_recyclerView.setLScrollListener(new LuRecyclerView.LScrollListener() {
                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onBottom() {
                        // The page is counted only when online. The offline branch leaves
                        // currentPage alone, and the retry click counts it later.
                        if (ToolHttp.checkNetwork()) {
                            currentPage++;
                            // Example: with TotalPages 3 after loading page 1, onBottom loads
                            // pages 2 and 3. The next call makes currentPage 4 and shows TheEnd.
                            if (currentPage <= totalPage) {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.Loading, null);
                                loadingMore();
                            } else {
                                LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                            }
                        } else {

                            // Passing mFooterViewClick makes the error footer tappable for a
                            // retry.
                            LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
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

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Always requests page 1, whatever currentPage holds, with the same UserId, pagesize and Type
     * as loadingMore.
     */
    public void initData(){
        userId = ToolSaveData.getData(mContext, "userId");
        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", 1);
        params.put("pagesize", pageSize);
        params.put("Type", 1);

        Call<MyCollectNewsBean> call = DataEngine.getNewsApiService().getMyCollectNewsLists(params);
        call.enqueue(new Callback<MyCollectNewsBean>() {
            @Override
            public void onResponse(Call<MyCollectNewsBean> call, Response<MyCollectNewsBean> response) {
                // A reply with no body is sent through onFailure with an HttpException built from
                // the response, so it is only logged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                MyCollectNewsBean myCollectNewsBean = response.body();
                MyCollectNewsBean.DataBean dataBean = myCollectNewsBean.getData();
                // The server's counts replace the local paging state, so onBottom compares against
                // what the latest reply reported.
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<MyCollectNewsBean.DataBean.News> lists = dataBean.getRows();

                // With no rows, the list is hidden and the empty prompt and bottom prompt are
                // shown instead.
                if(lists.size() > 0){
                    news_recyclerView.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);

                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    // transformData clears the shared list first, so a refresh replaces everything
                    // shown before it.
                    List<CollectNewsBean> listDatas = transformData(lists);
                    adapter.setNewData(listDatas);
                    notifyDataSetChanged();
                    isLoadData = true ;
                }else{
                    news_recyclerView.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何新闻");
                }
            }

            @Override
            public void onFailure(Call<MyCollectNewsBean> call, Throwable t) {
                // A failed refresh is only logged. The header has already been completed and the
                // list keeps its previous rows.
                ToolLog.e("返回收藏活动列表数据错误:", t.getMessage());
            }
        });
    }
    
    /**
     * Requests whatever page onBottom or the footer click has just counted, using the userId read
     * by the last initData.
     */
    public void loadingMore(){

        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("page", currentPage);
        params.put("pagesize", pageSize);
        params.put("Type", 1);

        Call<MyCollectNewsBean> call = DataEngine.getNewsApiService().getMyCollectNewsLists(params);
        call.enqueue(new Callback<MyCollectNewsBean>() {
            @Override
            public void onResponse(Call<MyCollectNewsBean> call, Response<MyCollectNewsBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                MyCollectNewsBean myCollectNewsBean = response.body();
                MyCollectNewsBean.DataBean dataBean = myCollectNewsBean.getData();
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<MyCollectNewsBean.DataBean.News> lists = dataBean.getRows();

                // An empty later page takes the same branch as an empty first load: the whole list
                // is hidden and the empty prompt is shown.
                if(lists.size() > 0){
                    news_recyclerView.setVisibility(View.VISIBLE);
                    rl_prompt.setVisibility(View.GONE);

                    tv_prompt.setVisibility(View.GONE);
                    tv_bottom_prompt.setVisibility(View.GONE);
                    // transformMoreData appends to the shared list, so pages build up in order.
                    // transformData clears it first, which makes a refresh start again from page
                    // 1.
                    List<CollectNewsBean> listDatas = transformMoreData(lists);
                    adapter.setNewData(listDatas);
                    notifyDataSetChanged();
                    isLoadData = true ;
                }else{
                    news_recyclerView.setVisibility(View.GONE);
                    rl_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setVisibility(View.VISIBLE);
                    tv_bottom_prompt.setVisibility(View.VISIBLE);
                    tv_prompt.setText("你还没有收藏任何新闻");
                }
            }

            @Override
            public void onFailure(Call<MyCollectNewsBean> call, Throwable t) {
                ToolLog.e("返回收藏活动列表数据错误:", t.getMessage());
                // The page was counted before the request; a tap on the footer counts it again
                // and retries it.
                currentPage--;
                LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        });

    }

    /**
     * Rebuilds the shared list from one page of rows. For show type 2, one or zero images give
     * view type 0 and more than one give 1. Every other show type gives 2. Example: show type 2
     * with three images gives 1, and show type 1 gives 2 whatever its images.
     */
    private List<CollectNewsBean> transformData(List<MyCollectNewsBean.DataBean.News> lists) {
        int viewType ;
        // Recreates the list only if it was nulled. A new instance would no longer be the one the
        // adapter was built with.
        if(mNewDataLists == null){
            mNewDataLists = new ArrayList<>();
        }
        mNewDataLists.clear();
        for (MyCollectNewsBean.DataBean.News newsItem : lists) {
            CollectNewsBean collectNewsBean = new CollectNewsBean();
            collectNewsBean.setNewsId(newsItem.getNewsId());
            collectNewsBean.setSmallImg(newsItem.getSmallImg());
            collectNewsBean.setNewsTitle(newsItem.getNewsTitle());
            collectNewsBean.setTop(newsItem.isIsTop());
            collectNewsBean.setSource(newsItem.getSource());
            collectNewsBean.setUrl(newsItem.getUrl());
            if(newsItem.getNewsShowType() == 2){
                if(newsItem.getSmallImg().size() == 1){
                    viewType = 0 ;
                }else if(newsItem.getSmallImg().size() > 1){
                    viewType = 1 ;
                }else{
                    viewType = 0 ;
                }
            }else{
                viewType = 2 ;
            }
            collectNewsBean.setViewType(viewType);
            mNewDataLists.add(collectNewsBean);
        }
        return mNewDataLists ;
    }

    /**
     * Same row conversion and view-type rules as transformData, but the new rows are appended
     * after those already held.
     */
    private List<CollectNewsBean> transformMoreData(List<MyCollectNewsBean.DataBean.News> lists) {
        int viewType ;
        if(mNewDataLists == null){
            mNewDataLists = new ArrayList<>();
        }
        for (MyCollectNewsBean.DataBean.News newsItem : lists) {
            CollectNewsBean collectNewsBean = new CollectNewsBean();
            collectNewsBean.setNewsId(newsItem.getNewsId());
            collectNewsBean.setSmallImg(newsItem.getSmallImg());
            collectNewsBean.setNewsTitle(newsItem.getNewsTitle());
            collectNewsBean.setTop(newsItem.isIsTop());
            collectNewsBean.setSource(newsItem.getSource());
            collectNewsBean.setUrl(newsItem.getUrl());
            if(newsItem.getNewsShowType() == 2){
                if(newsItem.getSmallImg().size() == 1){
                    viewType = 0 ;
                }else if(newsItem.getSmallImg().size() > 1){
                    viewType = 1 ;
                }else{
                    viewType = 0 ;
                }
            }else{
                viewType = 2 ;
            }
            collectNewsBean.setViewType(viewType);
            mNewDataLists.add(collectNewsBean);
        }
        return mNewDataLists ;
    }


    /**
     * Notifies both the inner adapter and the wrapper that the recycler view is bound to.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Retry from the footer after a network error. onBottom did not count the page while offline,
     * and a failed load-more put it back, so it is counted here.
     */
    private View.OnClickListener mFooterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counting the page again here balances the decrement in loadingMore's onFailure.
            // After a failed page 3, currentPage drops to 2 and this click requests 3 again.
            if (ToolHttp.checkNetwork()) {
                currentPage++;
                LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.Loading, null);
                loadingMore();
            } else {
                Toast.makeText(mContext, "检查网络设置", Toast.LENGTH_SHORT).show();
                // Offline, the error footer is shown again with this same listener, so the user
                // can keep retrying.
                LuRecyclerViewStateUtils.setFooterViewState(activity, news_recyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }

        }
    };

}
