/*
 * Shows service entries in a four-column grid, grouped under module headings and loaded from the
 * service-page API with a cached fallback. loadDataOnce starts an automatic refresh whose handler
 * waits 1000 ms, then calls initData when the network check passes and loadCache otherwise. Both
 * paths flatten the modules with transformData into header and item sections and hand them to the
 * adapter. initData also stores the raw module list in ACache as JSON for loadCache to read back,
 * so mCache, created in doBusiness, must exist before either runs. Tapping an item with a
 * non-empty url opens it in WebViewActivity.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.HomeServiceAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.news.ServiceItem;
import com.solvodex.yuanhe.model.news.ServicePageResult;
import com.solvodex.yuanhe.model.news.ServiceSection;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolFastJson;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.NewsNetWorkService;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ServiceFragment extends BaseFragment{
  /**
   * Becomes true once data is shown from either source; until then loadDataOnce re-arms the
   * automatic refresh.
   */
  private boolean isLoadData;

  private RecyclerView mRecyclerView;
  private HomeServiceAdapter mAdapter;
  /**
   * The section list shown by mAdapter. The click handler reads it by position, so each load
   * reassigns it and passes that same list to setNewData to keep the two aligned.
   */
  private List<ServiceSection> mData = new ArrayList<>();

  private PtrClassicFrameLayout mPtrFrame;
  /**
   * ACache key holding the JSON of the last module list received from the server.
   */
  private static final String CACHE_SERVICE_DATA = "cache_service_data";
  private ACache mCache;
  private View mTitleView;
  private ImageButton mine_btn;

  public static ServiceFragment getInstance(String title) {
    return new ServiceFragment();
  }

  public int bindLayout() {
    return R.layout.fragment_service;
  }


  @Override public void initParams(Bundle params) {}

  private void initTitleBar() {
    //设置title的显示内容

    TextView title = (TextView) mTitleView.findViewById(R.id.tv_title);
    title.setVisibility(View.VISIBLE);
    title.setText("服务");
    View bottomLine = findViewById(R.id.title_buttom_line);
    bottomLine.setVisibility(View.VISIBLE);
    mine_btn = (ImageButton) findViewById(R.id.btn_complete);
    mine_btn.setVisibility(View.VISIBLE);
    //设置跳转到：mine页面
    mine_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getOperation().forward(MineActivity.class, 1);
      }
    });
  }

  public void initView(View view) {
    // A fresh list, so the adapter created below starts empty.
    mData = new ArrayList<>();
    mTitleView = findViewById(R.id.service_titleLayout);
    initTitleBar();

    mRecyclerView = (RecyclerView) findViewById(R.id.rv_service_fragment_data_list);
    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    mAdapter = new HomeServiceAdapter(R.layout.fragment_service_item, R.layout.view_text_header, mData);

    mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Headers are skipped; only item sections carry a url and a name.
        ServiceSection mySection = mData.get(position);
        String url = "";
        String name = "";
        if(!mySection.isHeader){
          // Any exception while reading the item leaves url empty, so nothing opens.
          try{
            url = mySection.t.getUrl();//获取跳转的路由
            name = mySection.t.getName();//获取跳转的名称
          }catch (Exception e){}
          //地址不为空时打开网页
          if(!TextUtils.isEmpty(url)){
            getOperation().addParameter("type","servicePager");
            getOperation().addParameter("title",name);
            getOperation().addParameter("webview_url",url);
            getOperation().forward(WebViewActivity.class, 1);
          }
        }
      }

      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks only show a toast with the position.
        ToolToast.showShort("onItemChildClick" + position);
      }
    });
    mRecyclerView.setAdapter(mAdapter);

    mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout_service_fragment);

    PtrHeaderView headerView = new PtrHeaderView(mActivity);
    mPtrFrame.setHeaderView(headerView);
    mPtrFrame.addPtrUIHandler(headerView);
    mPtrFrame.setEnabledNextPtrAtOnce(true);
    // A refresh fires on release rather than mid-pull, and a new pull may start as soon as one
    // completes.
    mPtrFrame.setPullToRefresh(false);
  }

  private void initData() {

    // Requests the whole service page in one call, with no paging.
    Call<ServicePageResult> call =  DataEngine.getServiceApiByClass(NewsNetWorkService.class).getServicePageList();
    call.enqueue(new Callback<ServicePageResult>() {
      @Override
      public void onResponse(Call<ServicePageResult> call, Response<ServicePageResult> response) {
        // A null body goes to onFailure, which only closes the refresh header and leaves the
        // current data on screen.
        if (response.body() == null) {
          onFailure(call, new HttpException(response));
          return;
        }
        ServicePageResult result = response.body();
        List<ServicePageResult.DataBean> resultData = result.getData();
        mData = transformData(resultData);
        mAdapter.setNewData(mData);
        // The source module list is cached rather than the flattened sections, so loadCache can
        // parse it back into DataBean objects and rebuild the sections with transformData.
        mCache.put(CACHE_SERVICE_DATA,JSONObject.toJSONString(resultData));
        isLoadData = true;
        mPtrFrame.refreshComplete();
      }
      @Override
      public void onFailure(Call<ServicePageResult> call, Throwable t) {
        mPtrFrame.refreshComplete();
      }
    });

  }

  public void doBusiness(Context mContext) {
    // Creates the cache from mActivity, which initData and loadCache both need.
    mCache = ACache.get(mActivity);
  }


  @Override public void loadDataOnce() {
    // No network check is made here, unlike in onRefreshBegin, so the refresh still starts offline
    // and the cache can be shown.
    if (!isLoadData) {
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
              if (ToolHttp.checkNetwork()) {
                initData();
              } else {
                loadCache();
              }
            }
          }, 1000);
        }
      });
    }
  }

  private void loadCache() {

    String cacheStr = mCache.getAsString(CACHE_SERVICE_DATA);
    // A missing or empty cache leaves the current list and isLoadData unchanged, but the header is
    // still closed below.
    if (!TextUtils.isEmpty(cacheStr)) {
      List<ServicePageResult.DataBean> resultData =  ToolFastJson.stringToList(cacheStr,ServicePageResult.DataBean.class);
      mData = transformData(resultData);
      mAdapter.setNewData(mData);
      isLoadData = true;
    }
    mPtrFrame.refreshComplete();
  }

  //每个模块先加一个标题项，再加它的各个服务项
  public static List<ServiceSection> transformData(List<ServicePageResult.DataBean> sourceList){
    List<ServiceSection> list = new ArrayList<ServiceSection>();
    for (ServicePageResult.DataBean item : sourceList) {
      list.add(new ServiceSection(true, item.getModuleName(), true));
      for (ServicePageResult.DataBean.ServicesBean child : item.getServices()) {
        list.add(new ServiceSection(new ServiceItem(child.getImage(), child.getName(), child.getUrl())));
      }
    }
    return list;
  }
}
