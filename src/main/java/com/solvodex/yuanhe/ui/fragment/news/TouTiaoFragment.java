/*
 * Shows the news list for one column, with an ad carousel header, pull-to-refresh, paged load-more
 * and an offline cache. initParams fixes the column id and the per-column cache keys. initView
 * sets up the refresh frame and the adapter, and doBusiness opens the cache. loadDataOnce starts
 * the first automatic refresh. Each refresh runs an AsyncTask that fetches the ads and page 1, or
 * reads the cache when offline, and then rebuilds mData, the header and the footer on the main
 * thread. loadMore appends later pages through an enqueued Retrofit call. pageIndex, mData and
 * mLoadDataTask are shared by both paths, and mLoadDataTask also blocks overlapping refreshes.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.NewsTouTiaoAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.home.HomeAdPicResult;
import com.solvodex.yuanhe.model.news.NewsBean;
import com.solvodex.yuanhe.model.news.NewsCommonListResult;
import com.solvodex.yuanhe.ui.activity.HomeSearchActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolFastJson;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.NewsNetWorkService;
import com.solvodex.yuanhe.widget.itemdivider.DividerItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 头条
 */
public class TouTiaoFragment extends BaseFragment {

    @BindView(R.id.rv_news_fragment_data_list)
    RecyclerView mRecylerView;
    @BindView(R.id.ptrClassicFrameLayout_toutiao_fragment)
    PtrClassicFrameLayout mPtrFrame;

    private NewsTouTiaoAdapter mAdapter;
    //数据集合
    List<NewsBean> mData = new ArrayList<>();
    private Context mContext;
    private boolean isFirstLoadData = true;

    //加载数据的异步任务
    private AsyncTask<Void, Void, Void> mLoadDataTask;
    /**
     * Read from the "position" argument. It serves as the request id and the cache-key suffix, and
     * the value 3 selects the city-column lookup in generateReqParam.
     */
    private int mPositionId;//栏目Id
    private Unbinder mUnbinder;
    private ACache mCache;//缓存
    /**
     * Base keys only: initParams appends the column id, so column 5 caches under
     * "cache_news_pics5" and "cache_news_data_list5", and columns never share cached data.
     */
    private String CACHE_NEWS_PICS = "cache_news_pics";
    private String CACHE_NEWS_DATA_LIST = "cache_news_data_list";
    /**
     * The next page that loadMore will request. A refresh resets it to 1, and it advances only
     * after a response reports more pages.
     */
    private int pageIndex = 1;
    /**
     * Serves both as the request page size and as the argument to openLoadMore.
     */
    private final int pageSize = 8;
    /**
     * Starts at -100 so that the first id passed to loadDataByParam differs and triggers a
     * refresh.
     */
    private int mCityChildrenId = -100;//地方色 里面栏目的id
    /**
     * Cache key holding the chosen city column id, read by generateReqParam when mPositionId is 3.
     */
    public static final String SELECT_CITY_ID = "select_city_id";//选择城市的栏目id缓存

    // 布局资源文件
    @Override
    public int bindLayout() {
        return R.layout.fragment_news_toutiao;
    }

    //初始化参数
    @Override
    public void initParams(Bundle params) {
        mPositionId = params.getInt("position", 0);
        CACHE_NEWS_DATA_LIST += mPositionId;
        CACHE_NEWS_PICS += mPositionId;
    }

    // 初始化布局组件view
    @Override
    public void initView(View view) {
        mContext = getActivity();
        mUnbinder = ButterKnife.bind(this, view);
        PtrHeaderView headerView = new PtrHeaderView(mActivity);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        // The refresh frame allows a new pull straight after completion, triggers on release
        // rather than at the pull threshold, and ignores the gesture when it moves horizontally.
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mRecylerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecylerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        //子项点击事件
        mRecylerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                NewsBean newsBean = mData.get(position);

                // Passes the stored user id and the item URL to WebViewActivity with request code
                // 1.
                String userId = ToolSaveData.getData(mContext, "userId");
                getOperation().addParameter("userId", userId);
                getOperation().addParameter("webview_url", newsBean.getUrl());
                getOperation().forward(WebViewActivity.class, 1);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_toutiao_comment_countToutiao://评论数
                        break;
                }
            }

            //长按无响应 列表
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);

            }

            /**
             * 条目子项长按
             */
            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);

            }
        });
        mAdapter = new NewsTouTiaoAdapter(mData);
        // Turns on load-more, and reaching the end of the list calls the listener set below, which
        // runs loadMore.
        mAdapter.openLoadMore(pageSize);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//开启上拉加载更多
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRecylerView.setAdapter(mAdapter);
    }


    /**
     * 业务处理
     */
    @Override
    public void doBusiness(Context mContext) {
        // mCache is created only here, and initData, loadCache and generateReqParam all use it, so
        // this must run before the first refresh fires.
        mCache = ACache.get(mContext);
    }

    //只加载一次
    @Override
    public void loadDataOnce() {
        // The flag ensures that the delayed auto-refresh and the handler are set up once, however
        // often this method is called.
        if (isFirstLoadData) {
            //设置只加载一次
            isFirstLoadData = false;
            // autoRefresh runs 100 ms later, after the handler below has been registered, so it
            // reaches onRefreshBegin.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();//有过度效果
                }
            }, 100);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The load starts 1000 ms after the refresh begins, and the header stays shown
                    // until refreshComplete in onPostExecute.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 1000);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                    // A running load task blocks a new pull. onPostExecute clears the field at its
                    // end, which allows the next pull.
                    if (mLoadDataTask != null) {
                        return false;
                    }
                    // mRecylerView is passed as the content view, so a pull is allowed only when
                    // the list itself is scrolled to the top.
                    return super.checkCanDoRefresh(frame, mRecylerView, header);
                }
            });
        }
    }


    //初始化数据
    private void initData() {
        // doInBackground only fills the task's own fields. mData, pageIndex, the adapter and the
        // cache writes are all handled in onPostExecute on the main thread.
        mLoadDataTask = new AsyncTask<Void, Void, Void>() {

            private NewsCommonListResult newsListResult;
            private List<HomeAdPicResult.DataBean> headerAdList;
            // The cached list read offline; onPostExecute puts it in mData on the main thread.
            private List<NewsBean> cacheData;
            // Set only by loadCache, and it tells onPostExecute to take the cached list instead of
            // a network result.
            private boolean fromCache;
            View adHeader;

            @Override
            protected Void doInBackground(Void... voids) {
                // With a network, an IOException is caught and leaves newsListResult null, so
                // onPostExecute neither clears nor re-caches the existing items.
                if (ToolHttp.checkNetwork()) {
                    try {
                        loadDataFromNetWork();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadCache();
                }
                return null;
            }

            /**
             * 从网络加载数据
             *
             * @throws IOException
             */
            protected void loadDataFromNetWork() throws IOException {
                //获取头条广告
                NewsNetWorkService apiService = DataEngine.getServiceApiByClass(NewsNetWorkService.class);
                Call<HomeAdPicResult> apiCall = apiService.getNewsAdPicListByPageId(mPositionId);
                HomeAdPicResult callResult = apiCall.execute().body();
                // An error status has no body: handled as a failed request.
                if (callResult == null) throw new IOException("no news slides");
                headerAdList = callResult.getData();

                //获取分页新闻数据（第1页；pageIndex 和 mData 只在主线程的 onPostExecute 里改）
                Map<String, Object> reqParam = generateReqParam();
                // Forces page 1, because generateReqParam puts in the current pageIndex, which may
                // be higher after load-more.
                reqParam.put("page", 1);
                Call<NewsCommonListResult> callNewsList = apiService.getNewsListByPageId(reqParam);
                newsListResult = callNewsList.execute().body();
                if (newsListResult == null) throw new IOException("no news list");
            }


            /**
             * 加载缓存数据
             */
            protected void loadCache() {
                // Both reads use the column-specific keys written at the end of a successful
                // network load.
                String adList = mCache.getAsString(CACHE_NEWS_PICS);
                headerAdList = ToolFastJson.stringToList(adList, HomeAdPicResult.DataBean.class);

                String newsDataList = mCache.getAsString(CACHE_NEWS_DATA_LIST);
                // onPostExecute replaces mData with this new list and hands it to the adapter
                // through setNewData.
                cacheData = ToolFastJson.stringToList(newsDataList, NewsBean.class);
                fromCache = true;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The offline path swaps in the cached list and leaves pageIndex unchanged.
                if (fromCache) {
                    mData = cacheData;
                } else if (newsListResult != null) {
                    // mData is cleared only after both requests have returned. An IOException
                    // before that keeps the previous items.
                    pageIndex = 1;
                    if (mData != null) mData.clear();
                    transformData(newsListResult.getData().getRows());//整理数据空间
                    // Both the ads and the freshly built mData are stored as fastjson strings, so
                    // an offline open later shows this page.
                    mCache.put(CACHE_NEWS_PICS, JSONObject.toJSONString(headerAdList));//缓存广告
                    mCache.put(CACHE_NEWS_DATA_LIST, JSONObject.toJSONString(mData));//缓存数据
                }
                // The empty view appears only when the news and the ads are both empty. Ads with
                // no news still get the carousel header.
                if ((mData == null || mData.size() == 0) && (headerAdList == null || headerAdList.size() == 0)) {
                    //判断数据为空
                    View emptyView = mActivity.getLayoutInflater().inflate(R.layout.data_empty, (ViewGroup) mRecylerView.getParent(), false);
                    mAdapter.setEmptyView(emptyView);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The adapter receives mData itself, so the later appends in transformData go
                    // straight into the adapter's list.
                    mAdapter.setNewData(mData);
                    //放轮播图
                    if (headerAdList != null && headerAdList.size() != 0) {
                        // The old header is removed first, so repeated refreshes do not stack
                        // carousels.
                        mAdapter.removeAllHeaderView();
                        // Builds the header from the ad list with a search-hint text, and its
                        // search row opens HomeSearchActivity for news.
                        adHeader = ADdebris.getCustomHeaderView(mActivity, headerAdList, "搜索新闻");
                        adHeader.findViewById(R.id.rl_fragment_search_news).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOperation().addParameter("search_content_type", "News");
                                getOperation().forward(HomeSearchActivity.class, 1);
                            }
                        });
                        // 添加头部布局
                        mAdapter.addHeaderView(adHeader);
                    }
                }
                // Any old footer is cleared, and then either a "no more" footer is added or
                // load-more is reopened.
                mAdapter.removeAllFooterView();
                // 离线或请求失败时没有分页结果
                if (newsListResult == null || !newsListResult.getData().isHasNextPage()) {
                    View notLoadingView = mActivity.getLayoutInflater().inflate(R.layout.not_data_loading, (ViewGroup) mRecylerView.getParent(), false);
                    //没有更多了
                    mAdapter.addFooterView(notLoadingView);
                } else {
                    pageIndex++;
                    mAdapter.openLoadMore(pageSize);
                }
                //关闭刷新
                mPtrFrame.refreshComplete();
                // Clearing the task here is what lets checkCanDoRefresh accept the next pull.
                mLoadDataTask = null;
            }
        };
        mLoadDataTask.execute();
    }

    //转换数据
    private void transformData(List<NewsCommonListResult.DataBean.RowsBean> newsList) {
        // Appends to mData rather than replacing it, and creates the list if the cache path left
        // it null.
        if (mData == null) mData = new ArrayList<>();
        for (NewsCommonListResult.DataBean.RowsBean newsItem : newsList) {
            NewsBean newsBean = new NewsBean();
            newsBean.setTitle(newsItem.getNewsTitle());

            //把接口的显示类型换成列表的条目类型
            int showType = 0;
            // Maps the API show type to a list view type: 3 becomes 103, 4 becomes 102, and 2 with
            // exactly three small images becomes 101. Everything else becomes 102, so type 2 with
            // one image gives 102.
            if (newsItem.getNewsShowType() == 3) {
                showType = 103;
            } else if (newsItem.getNewsShowType() == 4) {
                showType = 102;
            } else if (newsItem.getNewsShowType() == 2 && newsItem.getSmallImg().size() == 3) {
                showType = 101;
            } else {
                showType = 102;
            }
            newsBean.setViewType(showType);//显示模式

            newsBean.setNewsTag(newsItem.getSource());
            // Only the source text "推广" gives tag type 1, and any other source gives 0.
            newsBean.setTagType(newsItem.getSource().equals("推广") ? 1 : 0);//1 推广 0非推广
            newsBean.setPublishTime(newsItem.getSupTime());
            String signImage = "";
            // The first small image becomes the sign picture, and a missing or empty image list
            // falls through the caught exception to "".
            try {
                signImage = newsItem.getSmallImg().get(0);
            } catch (Exception e) {
            }
            newsBean.setSignPic(signImage);
            newsBean.setPic(newsItem.getSmallImg());
            newsBean.setNewsId(newsItem.getNewsId());
            newsBean.setUrl(newsItem.getUrl());
            // Only show type 4 is flagged as audio, and it shares view type 102 with ordinary
            // items.
            newsBean.setAudio(newsItem.getNewsShowType() == 4);
            mData.add(newsBean);
        }
    }


    // 生成请求参数
    private Map<String, Object> generateReqParam() {
        Map<String, Object> queryParam = new HashMap<>();
        // Uses the current pageIndex, which initData overrides with 1 for a refresh.
        queryParam.put("page", pageIndex);
        queryParam.put("pagesize", pageSize);
        int cityId = mPositionId;
        // For column 3 the city id comes from the cache. A missing, non-numeric or non-positive
        // value falls back to the column id: a cached "12" gives newstypeid 12, while "abc" or "0"
        // gives 3.
        if (mPositionId == 3) {//地方色
            String cacheID = mCache.getAsString(SELECT_CITY_ID);//取地方栏目id
            try {
                cityId = Integer.valueOf(cacheID);
            } catch (Exception e) {
                cityId = mPositionId;
            }
            if (cityId <= 0) {
                cityId = mPositionId;
            }
        }
        queryParam.put("newstypeid", cityId);
        return queryParam;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
        }
    }

    //重新加载 城市选择的栏目
    @Override
    public void loadDataByParam(int id) {
        // Refreshes only when the id changes. The id itself is only recorded, because the request
        // reads the city id from the SELECT_CITY_ID cache entry.
        if (mCityChildrenId != id) {
            mCityChildrenId = id;
            mPtrFrame.autoRefresh();//有过度效果
        }
    }

    private void loadMore() {
        mAdapter.setLoadingView(null);
        NewsNetWorkService apiService = DataEngine.getServiceApiByClass(NewsNetWorkService.class);

        // Asks for the current pageIndex. Retrofit on Android delivers the callbacks on the main
        // thread, so mData and the adapter are changed there.
        apiService.getNewsListByPageId(generateReqParam()).enqueue(new Callback<NewsCommonListResult>() {
            @Override
            public void onResponse(Call<NewsCommonListResult> call, Response<NewsCommonListResult> response) {
                // A response with no body, such as an error status, is routed to onFailure, so the
                // failed-load view is shown.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                mAdapter.loadComplete();
                mAdapter.removeAllFooterView();
                NewsCommonListResult newsListResult = response.body();
                List<NewsCommonListResult.DataBean.RowsBean> newsList = newsListResult.getData().getRows();
                if (newsList != null) {
                    // Appends to mData, the same list the adapter holds after setNewData.
                    transformData(newsList);//整理数据空间
                }
                // pageIndex advances only when the server reports another page, and otherwise the
                // "no more" footer ends paging.
                if (newsListResult.getData().isHasNextPage()) {
                    pageIndex++;
                    mAdapter.openLoadMore(pageSize);
                    mAdapter.notifyDataSetChanged();
                } else {
                    View notLoadingView = mActivity.getLayoutInflater().inflate(R.layout.not_data_loading, (ViewGroup) mRecylerView.getParent(), false);
                    //没有更多了
                    mAdapter.addFooterView(notLoadingView);
                }
            }

            @Override
            public void onFailure(Call<NewsCommonListResult> call, Throwable t) {
                mAdapter.removeAllFooterView();
                // pageIndex is not advanced on failure, so a retry asks for the same page again.
                mAdapter.showLoadMoreFailedView();

            }
        });
    }

}
