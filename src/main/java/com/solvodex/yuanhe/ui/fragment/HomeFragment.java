/*
 * Builds the home screen: a title bar with a profile button and a weather readout, a header of ad
 * pictures with a search entry, and a grid of menu icons that open web pages. Loading starts once,
 * through a pull-to-refresh frame that refreshes itself shortly after loadDataOnce runs. Each
 * refresh fetches the weather with an asynchronous Retrofit call and the ad and menu lists with a
 * background task. That task reads from the network when one is available, caches both lists as
 * JSON in ACache, and falls back to that cache when offline. mMenuList is shared between the task,
 * which fills it, and the click handlers, which read it to pick the URL to open.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.home.HomeAdPicResult;
import com.solvodex.yuanhe.model.home.HomeMenusResult;
import com.solvodex.yuanhe.model.home.WeatherResult;
import com.solvodex.yuanhe.ui.activity.HomeSearchActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.fragment.news.ADdebris;
import com.solvodex.yuanhe.utils.ToolFastJson;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolNetwork;
import com.solvodex.yuanhe.utils.ToolUnit;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.HomePageNetworkService;
import com.solvodex.yuanhe.utils.converter.NewsNetWorkService;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    /**
     * ACache keys under which the ad list and the menu list are stored as JSON strings; the
     * network load writes them and the offline path reads them back.
     */
    private static final String CACHE_AD_PICS = "cache_ad_pics";
    private static final String CACHE_MENUS_ORDER = "cache_menus_order";
    private LinearLayout mRootView;
    private LinearLayout mHeaderPicRoot;
    private View mDataView;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Menu entries in display order, written by the background load (network or cache) and read by
     * setMenuList and clickMenuItem, so list index 0 belongs to the third slot; it stays null
     * until a load sets it.
     */
    List<HomeMenusResult.DataBean> mMenuList;
    /**
     * Guards loadDataOnce so the refresh handler and the automatic first refresh are set up a
     * single time per fragment instance.
     */
    private boolean isLoadData;
    private ACache mCache;
    private ToolNetwork network;
    private LinearLayout allLayout;
    private TextView mTvWeather;
    private ImageButton mIvWeather;
    private ImageButton mine_btn;

    /**
     * Twelve icon and label pairs for the menu grid; only slots Three to Eleven are hidden and
     * filled from mMenuList, the others keep what the layout gives them.
     */
    private ImageView mIvMenuOne;
    private ImageView mIvMenuTwo;
    private ImageView mIvMenuThree;
    private ImageView mIvMenuFour;
    private ImageView mIvMenuFive;
    private ImageView mIvMenuSix;
    private ImageView mIvMenuSeven;
    private ImageView mIvMenuEight;
    private ImageView mIvMenuNine;
    private ImageView mIvMenuTen;
    private ImageView mIvMenuEleven;
    private ImageView mIvMenuTwelve;
    private TextView mTvMenuOne;
    private TextView mTvMenuTwo;
    private TextView mTvMenuThree;
    private TextView mTvMenuFour;
    private TextView mTvMenuFive;
    private TextView mTvMenuSix;
    private TextView mTvMenuSeven;
    private TextView mTvMenuEight;
    private TextView mTvMenuNine;
    private TextView mTvMenuTen;
    private TextView mTvMenuEleven;
    private TextView mTvMenuTwelve;

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment after a state
     * restore.
     */
    public HomeFragment() {
    }

    /**
     * Returns a new instance on each call, with no arguments set.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }



    public void setData(BDLocation location) {
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initParams(Bundle params) {

    }

    /**
     * Sets up the shared title bar; it looks up the title through mRootView, so it must run after
     * initView has assigned that field.
     */
    private void initTitleBar(){
        ImageView title = (ImageView) mRootView.findViewById(R.id.iv_title);
        title.setVisibility(View.VISIBLE);
        View bottomLine = findViewById(R.id.title_buttom_line);
        bottomLine.setVisibility(View.VISIBLE);


        allLayout = (LinearLayout)findViewById(R.id.allLayout);
        allLayout.setVisibility(View.VISIBLE);

        mIvWeather = (ImageButton) findViewById(R.id.iv_arrow_down);
        // Placeholder sun icon and a text with no temperature; both are hidden below and only
        // shown once getWeatherData gets a reply with a body.
        mIvWeather.setImageResource(R.mipmap.w_sun);
        mIvWeather.setBackgroundColor(Color.TRANSPARENT);

        mTvWeather = (TextView) findViewById(R.id.tv_type);
        mTvWeather.setText("℃/河源");
        // With a single argument, setTextSize takes scaled pixels.
        mTvWeather.setTextSize(16);
        mTvWeather.setTextColor(getResources().getColor(R.color.green_weather_text));
        mTvWeather.setVisibility(View.GONE);

        mIvWeather.setVisibility(View.GONE);

        //TextView距离左边的距离
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvWeather.getLayoutParams();
        // A negative margin of 8 dp pulls the text left toward the weather icon; the cast requires
        // the text's parent to be a LinearLayout, otherwise it throws ClassCastException.
        layoutParams.leftMargin = ToolUnit.dipToPx(-8);
        mTvWeather.setLayoutParams(layoutParams);

        mine_btn = (ImageButton) findViewById(R.id.btn_complete);
        mine_btn.setVisibility(View.VISIBLE);
        mine_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOperation().forward(MineActivity.class,1);
            }
        });
    }


    /**
     * Looks up every icon and label of the grid in the given view; it must run before setMenuGone
     * or setMenuList touch these fields, which are null until then.
     */
    private void initMenuList(View view) {
        mIvMenuOne = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_news);
        mIvMenuTwo = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_two);
        mIvMenuThree = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_three);
        mIvMenuFour = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_four);
        mIvMenuFive = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_five);
        mIvMenuSix = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_six);
        mIvMenuSeven = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_seven);
        mIvMenuEight = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_eight);
        mIvMenuNine = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_nine);
        mIvMenuTen = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_ten);
        mIvMenuEleven = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_eleven);
        mIvMenuTwelve = (ImageView) view.findViewById(R.id.iv_fragment_home_menu_top_twelve);
        mTvMenuOne = (TextView) view.findViewById(R.id.tv_fragment_home_menu_news);
        mTvMenuTwo = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_two);
        mTvMenuThree = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_three);
        mTvMenuFour = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_four);
        mTvMenuFive = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_five);
        mTvMenuSix = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_six);
        mTvMenuSeven = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_seven);
        mTvMenuEight = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_eight);
        mTvMenuNine = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_nine);
        mTvMenuTen = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_ten);
        mTvMenuEleven = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_eleven);
        mTvMenuTwelve = (TextView) view.findViewById(R.id.tv_fragment_home_menu_top_twelve);
    }

    @Override
    public void initView(View view) {
        // Binding first wires menusClick to the ten menu containers through
        // HomeFragment_ViewBinding.
        ButterKnife.bind(this, view);


        initMenuList(view);
        mRootView = (LinearLayout) findViewById(R.id.ll_fragment_home);
        mHeaderPicRoot = (LinearLayout) view.findViewById(R.id.ll_fragment_home_ad_pic_root);

        mDataView = view.findViewById(R.id.sv_home_fragment_data);
        // The content stays hidden until a load returns a non-empty ad list.
        mDataView.setVisibility(View.GONE);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout_home_fragment);
        PtrHeaderView headerView = new PtrHeaderView(mActivity);
        // The custom header is both drawn and registered as a UI handler so it follows the pull
        // and refresh states.
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With pull-to-refresh off, a refresh starts when the user releases past the threshold
        // rather than as soon as it is reached; horizontal drags are not taken as pulls.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);

        //标题
        initTitleBar();
    }

    /**
     * Rebuilds the ad header on each refresh; removing the old views first keeps headers from
     * stacking up.
     */
    private void initHeaderView(List<HomeAdPicResult.DataBean> data) {
        mHeaderPicRoot.removeAllViews();
        // ADdebris builds the header from the ad list with the given search hint; the search row
        // is then looked up by id, so the built view must contain it.
        View adHeader = ADdebris.getCustomHeaderView(mActivity, data, "搜索新闻、活动");
        adHeader.findViewById(R.id.rl_fragment_search_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the search as coming from the home page before opening HomeSearchActivity.
                getOperation().addParameter("search_content_type", "Home");
                getOperation().forward(HomeSearchActivity.class, 1);
            }
        });
        mHeaderPicRoot.addView(adHeader);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The cache must exist before getDataFromNet runs, since both its network and its offline
        // path use mCache.
        mCache = ACache.get(mContext);


    }

    @Override
    public void loadDataOnce() {
        if (!isLoadData) {//只加载一次
            isLoadData = true;
            // autoRefresh is posted 100 ms later and runs on the main thread after this method
            // returns, so the handler set just below is already in place when the refresh begins.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {//下拉刷新
                    // Each refresh, automatic or pulled, waits one second and then starts the
                    // weather call and the list load side by side; only the list load ends the
                    // refresh.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWeatherData();
                            getDataFromNet();
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Loads the ad and menu lists off the main thread and shows them in onPostExecute.
     */
    private void getDataFromNet() {
        new AsyncTask<Void, Void, Void>() {
            // Ad list for this run only; it stays null if loading fails, which keeps the content
            // hidden.
            List<HomeAdPicResult.DataBean> mAdPicListData;

            @Override
            protected Void doInBackground(Void... params) {
                // An IOException is only printed, so a failed network load still reaches
                // onPostExecute and ends the refresh.
                if (ToolHttp.checkNetwork()) {
                    try {
                        loadDataFromNetWork();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline, both lists come from the last cached JSON.
                    loadCache();
                }
                return null;
            }

            // Runs both requests one after the other with blocking execute calls, which is
            // possible because this runs on the background thread.
            protected void loadDataFromNetWork() throws IOException {
                NewsNetWorkService apiService = DataEngine.getServiceApiByClass(NewsNetWorkService.class);
                Call<HomeAdPicResult> call = apiService.getHomeAdPicList();
                Response<HomeAdPicResult> response = call.execute();
                HomeAdPicResult result = response.body();
                // A reply without a body (an error status) ends the fetch as an I/O error does.
                if (result == null) throw new IOException("HTTP " + response.code());
                mAdPicListData = result.getData();
                //加载MENU数据
                Response<HomeMenusResult> responseMenu = apiService.getHomeMenuOrder().execute();
                HomeMenusResult menuResult = responseMenu.body();
                if (menuResult == null) throw new IOException("HTTP " + responseMenu.code());
                mMenuList = menuResult.getData();
                //缓存
                mCache.put(CACHE_AD_PICS, JSONObject.toJSONString(mAdPicListData));
                mCache.put(CACHE_MENUS_ORDER, JSONObject.toJSONString(mMenuList));
            }

            protected void loadCache() {
                //获取轮播图缓存
                String adList = mCache.getAsString(CACHE_AD_PICS);
                mAdPicListData = ToolFastJson.stringToList(adList, HomeAdPicResult.DataBean.class);
                //获取MENU缓存
                String menuList = mCache.getAsString(CACHE_MENUS_ORDER);
                mMenuList = ToolFastJson.stringToList(menuList, HomeMenusResult.DataBean.class);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The fillable slots are hidden first so a shorter list than last time leaves no
                // stale entries; for example, five items show slots Three to Seven while Eight to
                // Eleven stay hidden.
                setMenuGone();
                // Menus are filled only when the ad list is non-empty; with no ads the menu grid
                // stays hidden as well.
                if (mAdPicListData != null && mAdPicListData.size() != 0) {
                    //1.设置轮播图
                    initHeaderView(mAdPicListData);
                    //2.设置MENU
                    setMenuList();
                    mDataView.setVisibility(View.VISIBLE);
                }
                // Ends the refresh whether or not data arrived.
                mPtrFrame.refreshComplete();
            }

            private void setMenuList() {
                if (mMenuList != null) {
                    for (int i = 0; i < mMenuList.size(); i++) {
                        HomeMenusResult.DataBean item = mMenuList.get(i);
                        // Shifts the index so item 0 lands in case 2, slot Three, through item 8
                        // in case 10, slot Eleven; items from index 9 on match no case and are not
                        // shown.
                        int k = i + 2;
                        switch (k) {
                            case 2:
                                setMenuTextImage(mTvMenuThree, mIvMenuThree, item);
                                break;
                            case 3:
                                setMenuTextImage(mTvMenuFour, mIvMenuFour, item);
                                break;
                            case 4:
                                setMenuTextImage(mTvMenuFive, mIvMenuFive, item);
                                break;
                            case 5:
                                setMenuTextImage(mTvMenuSix, mIvMenuSix, item);
                                break;
                            case 6:
                                setMenuTextImage(mTvMenuSeven, mIvMenuSeven, item);
                                break;
                            case 7:
                                setMenuTextImage(mTvMenuEight, mIvMenuEight, item);
                                break;
                            case 8:
                                setMenuTextImage(mTvMenuNine, mIvMenuNine, item);
                                break;
                            case 9:
                                setMenuTextImage(mTvMenuTen, mIvMenuTen, item);
                                break;
                            case 10:
                                setMenuTextImage(mTvMenuEleven, mIvMenuEleven, item);
                                break;
                        }
                    }
                }
            }

            private void setMenuTextImage(TextView menuName, ImageView menuIcon, HomeMenusResult.DataBean item) {
                menuName.setVisibility(View.VISIBLE);
                menuIcon.setVisibility(View.VISIBLE);
                menuName.setText(item.getName());
                // The same default resource is passed for both image arguments of the Glide call.
                int defaultImage = R.mipmap.service_default48;
                ToolImage.glideDisplayImage(mActivity, item.getImage(), menuIcon, defaultImage, defaultImage);
            }
        }.execute();
    }

    /**
     * Hides the icon and label of slots Three to Eleven, the slots setMenuList can fill; slots
     * One, Two and Twelve are not touched.
     */
    private void setMenuGone() {
        mIvMenuThree.setVisibility(View.GONE);
        mIvMenuFour.setVisibility(View.GONE);
        mIvMenuFive.setVisibility(View.GONE);
        mIvMenuSix.setVisibility(View.GONE);
        mIvMenuSeven.setVisibility(View.GONE);
        mIvMenuEight.setVisibility(View.GONE);
        mIvMenuNine.setVisibility(View.GONE);
        mIvMenuTen.setVisibility(View.GONE);
        mIvMenuEleven.setVisibility(View.GONE);
        mTvMenuThree.setVisibility(View.GONE);
        mTvMenuFour.setVisibility(View.GONE);
        mTvMenuFive.setVisibility(View.GONE);
        mTvMenuSix.setVisibility(View.GONE);
        mTvMenuSeven.setVisibility(View.GONE);
        mTvMenuEight.setVisibility(View.GONE);
        mTvMenuNine.setVisibility(View.GONE);
        mTvMenuTen.setVisibility(View.GONE);
        mTvMenuEleven.setVisibility(View.GONE);
    }

    /**
     * Fetches the weather asynchronously; on Android, Retrofit delivers the callback on the main
     * thread, so the views can be updated directly.
     */
    private void getWeatherData() {
        HomePageNetworkService apiService = DataEngine.getServiceApiByClass(HomePageNetworkService.class);
        Call<WeatherResult> weather = apiService.getWeather();
        weather.enqueue(new Callback<WeatherResult>() {
            @Override
            public void onResponse(Call<WeatherResult> call, Response<WeatherResult> response) {
                // A reply without a body goes to onFailure, which does nothing, so the weather
                // views stay as they were.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                WeatherResult.DataBean data = response.body().getData();
                String weatherStr = data.getTmp();

                // For a temperature of 25 the text reads 25℃/河源.
                String showText = "%s℃/河源";
                mTvWeather.setText(String.format(showText,weatherStr));
                // The numeric condition code picks an icon from ADdebris's map; a missing or zero
                // entry falls back to the cloudy icon.
                int weatherCode = Integer.valueOf(data.getCode());
                Integer weatherIcon = ADdebris.weatherCodeIconMap().get(weatherCode);
                if (weatherIcon == null || weatherIcon == 0)weatherIcon = R.mipmap.w_cloudy;
                mIvWeather.setImageResource(weatherIcon);
                // The weather views are shown only here, after a reply with a body.
                mTvWeather.setVisibility(View.VISIBLE);
                mIvWeather.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<WeatherResult> call, Throwable t) {
            }
        });
    }

    /**
     * The view id becomes a 1-based index, so slot Three gives 1 and slot Eleven gives 9, which
     * matches the i + 2 offset used when filling the slots.
     */
    @OnClick({R.id.rl_fragment_home_menu_top_three, R.id.rl_fragment_home_menu_top_four, R.id.rl_fragment_home_menu_top_five,
            R.id.rl_fragment_home_menu_top_six, R.id.rl_fragment_home_menu_top_seven, R.id.rl_fragment_home_menu_top_eight, R.id.rl_fragment_home_menu_top_nine,
            R.id.rl_fragment_home_menu_top_ten, R.id.rl_fragment_home_menu_top_eleven, R.id.rl_fragment_home_menu_top_twelve})
    public void menusClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fragment_home_menu_top_two:
                clickMenuItem(0);
                break;
            case R.id.rl_fragment_home_menu_top_three:
                clickMenuItem(1);
                break;
            case R.id.rl_fragment_home_menu_top_four:
                clickMenuItem(2);
                break;
            case R.id.rl_fragment_home_menu_top_five:
                clickMenuItem(3);
                break;
            case R.id.rl_fragment_home_menu_top_six:
                clickMenuItem(4);
                break;
            case R.id.rl_fragment_home_menu_top_seven:
                clickMenuItem(5);
                break;
            case R.id.rl_fragment_home_menu_top_eight:
                clickMenuItem(6);
                break;
            case R.id.rl_fragment_home_menu_top_nine:
                clickMenuItem(7);
                break;
            case R.id.rl_fragment_home_menu_top_ten:
                clickMenuItem(8);
                break;
            case R.id.rl_fragment_home_menu_top_eleven:
                clickMenuItem(9);
                break;
        }
    }

    /**
     * Subtracts one to reach the list, so index 1 reads mMenuList.get(0).
     */
    private void clickMenuItem(int index) {
        String url = "";
        String title = "";
        try {
            // Any exception here, such as a null list or an index past its end, is swallowed and
            // leaves url empty, so nothing opens.
            HomeMenusResult.DataBean clickItem = mMenuList.get(index - 1);
            url = clickItem.getUrl();
            title = clickItem.getName();
        } catch (Exception e) {
        }
        // Opens the page in WebViewActivity only when the item has a non-empty URL, passing its
        // name as the title.
        if (!TextUtils.isEmpty(url)) {
            getOperation().addParameter("type", "homePager");
            getOperation().addParameter("title", title);
            getOperation().addParameter("webview_url", url);
            getOperation().forward(WebViewActivity.class, 1);
        }
    }
}
