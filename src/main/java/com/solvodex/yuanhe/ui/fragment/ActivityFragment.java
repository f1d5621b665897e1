/*
 * Shows a list of activities fetched page by page from the news API service, with a four-column
 * grid of activity kinds that slides down from the top to filter the list. loadDataOnce starts
 * everything, using the views found in initView: it fetches the kinds, starts a pull-to-refresh
 * that resets the filter and loads page 1, and wires the scroll-to-end listener that appends later
 * pages. The fields typeId, currentPage and totalPage are shared by the refresh, kind-tap and
 * load-more paths, and the server's page index overwrites currentPage after each reply. Tapping a
 * list row opens a web view for that row's url, passing the saved user id when there is one.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.MyRecyclerView;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.ActivityListAdapter;
import com.solvodex.yuanhe.adapter.ActivityTypeAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.model.ActivityTypeBean;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.SearchActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceItemDecoration;
import com.solvodex.yuanhe.widget.itemdivider.SpaceListItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.ActivityListHeader;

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
 * Handles clicks on its own views, taps on the kind grid and taps on list rows; both long-click
 * callbacks do nothing.
 */
public class ActivityFragment extends BaseFragment implements View.OnClickListener, ActivityTypeAdapter.OnItemClickLitener, ActivityListAdapter.OnItemClickLitener {

    private Activity activity;
    private RelativeLayout noDataSerarchbox;
    private ImageButton iv_arrow_down;
    private ImageButton iv_arrow_up;

    private ImageButton mine_btn;
    private LinearLayout allLayout;
    private LinearLayout activityDialog;

    private TextView tv_type;

    private PtrClassicFrameLayout mPtrFrame;
    private MyRecyclerView activityListRecyclerView;
    private RecyclerView activityTypeRecyclerView;
    private ActivityTypeAdapter activityTypeadapter;
    private ActivityListAdapter activityListadapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private View activity_popupwindow;
    private View viewMaskBg;
    private FrameLayout frameLayout;

    private Context mContext;
    /**
     * True while the kind panel is open; show and hide are the only places that set it.
     */
    private boolean isShowing = false;
    /**
     * Set once kinds arrive or a list request returns rows, after which loadDataOnce returns at
     * once.
     */
    private boolean isLoadData;

    private List<ActivityTypeBean.ActivityType> activityTypesData = new ArrayList<>();
    private List<ActivityBean.DataBean.Activity> activityListsData = new ArrayList<>();

    /**
     * Height of the kind panel, measured in show; hide slides the panel up by this many pixels.
     */
    private int panelHeight;
    /**
     * Kind id sent for the unfiltered list; a refresh puts typeId back to it.
     */
    private static int ALL = 0;
    public String mTitle;
    /**
     * Rows asked for per request, also handed to the footer state helper.
     */
    private int pageSize = 10;
    private int totalCount;
    /**
     * Page index from the server's last reply; the load-more listener bumps it before asking for
     * the next page, and a failed load takes it back.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Kind sent as the type parameter, set by a kind tap or reset by refresh, and reused by
     * loadingMore so later pages keep the same filter.
     */
    private int typeId;


    private ImageView ivPrompt;
    private RelativeLayout rlPrompt;
    private TextView tvPrompt;
    private TextView tvBottomPrompt;
    private LinearLayout ll_layout;


    /**
     * The title goes into a plain field, not into the arguments Bundle.
     */
    public static ActivityFragment getInstance(String title){
        ActivityFragment activityFragment = new ActivityFragment();
        activityFragment.mTitle = title;
        return activityFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_activity;
    }

    /**
     * Nothing is read from the arguments Bundle.
     */
    @Override
    public void initParams(Bundle params) {

    }


    @Override
    public void initView(View view) {
        mContext = getActivity();
        activity = getActivity();

        TextView title = findViewById(R.id.activity_titleLayout).findViewById(R.id.tv_title);
        title.setText("活动");
        title.setTextColor(getResources().getColor(R.color.black));


        View bottomLine = findViewById(R.id.title_buttom_line);
        bottomLine.setVisibility(View.VISIBLE);

        mine_btn = findViewById(R.id.btn_complete);
        mine_btn.setVisibility(View.VISIBLE);
        mine_btn.setOnClickListener(this);

        allLayout = findViewById(R.id.allLayout);
        allLayout.setVisibility(View.VISIBLE);
        iv_arrow_down = findViewById(R.id.iv_arrow_down);
        iv_arrow_down.setOnClickListener(this);
        tv_type = findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);

        activityTypeadapter = new ActivityTypeAdapter(mContext);
        activityListadapter = new ActivityListAdapter(mContext);
        frameLayout = findViewById(R.id.frameLayout);

        viewMaskBg = findViewById(R.id.view_mask_bg);
        viewMaskBg.setOnClickListener(this);
        activityDialog = findViewById(R.id.activity_dialog);


        mPtrFrame = findViewById(R.id.ptrClassicFrameLayout);
        final PtrHeaderView headerView = new PtrHeaderView(mContext);
        // The header view is both drawn and registered as a UI handler so it follows the pull as
        // it happens.
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // With false, the refresh starts when the pull is released past the threshold rather than
        // as soon as it is reached.
        mPtrFrame.setPullToRefresh(false);


        // Rows go through the wrapper, which adds ActivityListHeader above them and carries the
        // loading footer that the state helpers change; the RecyclerView is given only the
        // wrapper.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(activityListadapter);
        mLRecyclerViewAdapter.addHeaderView(new ActivityListHeader(mContext));
        activityListadapter.setOnItemClickLitener(this);
        activityListRecyclerView = findViewById(R.id.activity_recyclerView);
        activityListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        activityListRecyclerView.addItemDecoration(new SpaceListItemDecoration(20));
        activityListRecyclerView.setAdapter(mLRecyclerViewAdapter);

        activityTypeRecyclerView = findViewById(R.id.activity_type_recyclerView);
        // Kinds are laid out four to a row.
        activityTypeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        activityTypeRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        activityTypeRecyclerView.setAdapter(activityTypeadapter);
        activityTypeadapter.setOnItemClickLitener(this);


        activity_popupwindow = findViewById(R.id.activity_popupwindow);
        iv_arrow_up = findViewById(R.id.iv_arrow_up);
        iv_arrow_up.setOnClickListener(this);

        ll_layout = findViewById(R.id.ll_layout);
        // The empty-result block starts hidden and is shown only when a list request returns no
        // rows.
        ll_layout.setVisibility(View.GONE);
        noDataSerarchbox = findViewById(R.id.no_data_serarchbox);
        noDataSerarchbox.setOnClickListener(this);

        rlPrompt = findViewById(R.id.rl_prompt);
        tvPrompt = findViewById(R.id.tv_prompt);
        tvBottomPrompt = findViewById(R.id.tv_bottom_prompt);
        tvBottomPrompt.setVisibility(View.GONE);
    }

    /**
     * Asks for the kinds and appends them to activityTypesData, which the grid adapter is bound
     * to; a reply without a body is passed to onFailure, which only logs, so the grid stays as it
     * was.
     */
    public void initTypeData() {
        Call<ActivityTypeBean> call = DataEngine.getNewsApiService().getActivityTypes();
        call.enqueue(new Callback<ActivityTypeBean>() {
            @Override
            public void onResponse(Call<ActivityTypeBean> call, Response<ActivityTypeBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ActivityTypeBean activityTypeBean = response.body();
                List<ActivityTypeBean.ActivityType> activityLists = activityTypeBean.getData();
                activityTypesData.addAll(activityLists);
                activityTypeadapter.bindData(activityTypesData);
                activityTypeadapter.notifyDataSetChanged();
                isLoadData = true;
            }

            @Override
            public void onFailure(Call<ActivityTypeBean> call, Throwable t) {
                ToolLog.e("返回活动类别数据错误:", t.getMessage());
            }
        });
    }

    /**
     * Asks for page 1 of the given kind, so a new filter or a refresh starts the list over; rows
     * in the reply replace those held, and the paging fields are set from it.
     */
    private void initListData(int activityType){
        Map<String, Object> params = new HashMap<>();
        params.put("type", activityType);
        params.put("page", 1);
        params.put("pagesize", pageSize);

        Call<ActivityBean> call = DataEngine.getNewsApiService().getActivityLists(params);
        call.enqueue(new Callback<ActivityBean>() {
            @Override
            public void onResponse(Call<ActivityBean> call, Response<ActivityBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ActivityBean activityBean = response.body();
                ActivityBean.DataBean dataBean = activityBean.getData();
                // These come from the reply, so currentPage now holds the index the server reports
                // for this page, and totalPage bounds the load-more listener.
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                List<ActivityBean.DataBean.Activity> activityLists = dataBean.getRows();
                // With rows, the list is shown and the old rows are cleared before the new ones go
                // in; with none, the list area is hidden and the prompt text takes its place while
                // activityListsData keeps its old rows.
                if(activityLists.size() > 0){
                    mPtrFrame.setVisibility(View.VISIBLE);
                    ll_layout.setVisibility(View.GONE);
                    rlPrompt.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.GONE);
                    activityListsData.clear();
                    activityListsData.addAll(activityLists);
                    activityListadapter.bindData(activityListsData);
                    notifyDataSetChanged();
                    isLoadData = true;
                }else{
                    mPtrFrame.setVisibility(View.GONE);
                    ll_layout.setVisibility(View.VISIBLE);
                    rlPrompt.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.VISIBLE);
                    tvPrompt.setText("你筛选的结果貌似地球上还没有!");
                }
            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable t) {
                ToolLog.e("返回活动列表数据错误:", t.getMessage());
            }
        });
    }


    /**
     * Fetches the page currentPage already points at, with the kind of the list on screen, and
     * appends its rows.
     */
    public void loadingMore() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", typeId);
        params.put("page", currentPage);
        params.put("pagesize", pageSize);

        Call<ActivityBean> call = DataEngine.getNewsApiService().getActivityLists(params);
        call.enqueue(new Callback<ActivityBean>() {
            @Override
            public void onResponse(Call<ActivityBean> call, Response<ActivityBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ActivityBean activityBean = response.body();
                ActivityBean.DataBean dataBean = activityBean.getData();
                totalCount = dataBean.getTotalCount();
                currentPage = dataBean.getPageIndex();
                totalPage = dataBean.getTotalPages();
                // The page is in, so the footer leaves Loading and the next onLoadMore goes on.
                LuRecyclerViewStateUtils.setFooterViewState(activityListRecyclerView, LoadingFooter.State.Normal);
                List<ActivityBean.DataBean.Activity> activityLists = dataBean.getRows();
                // Rows are added after those already held; an empty page hides the list area and
                // shows the prompt the same way as initListData.
                if(activityLists.size() > 0){
                    mPtrFrame.setVisibility(View.VISIBLE);
                    ll_layout.setVisibility(View.GONE);
                    rlPrompt.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.GONE);
                    activityListsData.addAll(activityLists);
                    activityListadapter.bindData(activityListsData);
                    notifyDataSetChanged();
                    isLoadData = true;
                }else{
                    mPtrFrame.setVisibility(View.GONE);
                    ll_layout.setVisibility(View.VISIBLE);
                    rlPrompt.setVisibility(View.VISIBLE);
                    tvPrompt.setVisibility(View.VISIBLE);
                    tvPrompt.setText("你筛选的结果貌似地球上还没有!");
                }

            }

            @Override
            public void onFailure(Call<ActivityBean> call, Throwable t) {
                ToolLog.e("返回活动列表数据错误:", t.getMessage());
                // The page did not load: it is counted back, and a tap on the footer asks for it
                // again.
                currentPage--;
                LuRecyclerViewStateUtils.setFooterViewState(activity, activityListRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        });
    }

    /**
     * Both the inner adapter and the wrapper are told, because the RecyclerView is attached to the
     * wrapper.
     */
    private void notifyDataSetChanged() {
        activityListadapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the context taken in initView with the one passed in.
     */
    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void loadDataOnce() {
        // Once data has arrived later calls do nothing; without network nothing is set up and
        // isLoadData stays false, so a later call tries again.
        if (isLoadData) return;
        if (ToolHttp.checkNetwork()) {
            initTypeData();
            // The refresh is posted 100 ms later, and setPtrHandler below runs before the posted
            // task, so the handler is in place when autoRefresh fires.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();//自动刷新
                }
            }, 100);
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The reset runs 1000 ms after the pull; refreshComplete closes the header
                    // right after the request is queued, before its reply arrives.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            typeId = ALL;
                            // The label and the highlighted kind follow the filter back to all.
                            tv_type.setText("全部");
                            activityTypeadapter.changeSelectedBackground(0);
                            initListData(typeId);
                            mPtrFrame.refreshComplete();
                            activityListadapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
            });

            //上拉加载更多
            activityListRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A scroll that arrives while a page is still loading is ignored, so only one
                    // page is asked for at a time.
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(activityListRecyclerView);
                    if(state == LoadingFooter.State.Loading) {
                        return;
                    }

                    if (ToolHttp.checkNetwork()) {
                        // For example, with totalPage 3 after a refresh at page 1, scrolls ask for
                        // pages 2 and 3; the next scroll makes currentPage 4, past 3, so the
                        // footer shows the end.
                        currentPage++;
                        if(currentPage<=totalPage) {
                            LuRecyclerViewStateUtils.setFooterViewState(activity, activityListRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                            loadingMore();
                        } else {
                            //the end
                            LuRecyclerViewStateUtils.setFooterViewState(activity, activityListRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                        }
                    } else {
                        // The footer becomes a retry control wired to mFooterViewClick.
                        LuRecyclerViewStateUtils.setFooterViewState(activity, activityListRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
                    }
                }
            });


        }

    }


    /**
     * Retry handler for the footer in its network-error state, set by the no-network branch of the
     * scroll listener and by loadingMore's failure path.
     */
    private View.OnClickListener mFooterViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ToolHttp.checkNetwork()) {
                // The scroll that found no network, or the failed load, left the page uncounted,
                // so it is counted here.
                currentPage++;
                LuRecyclerViewStateUtils.setFooterViewState(ActivityFragment.this.activity, activityListRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                loadingMore();
            } else {
                //网络差
                Toast.makeText(mContext, "检查网络设置", Toast.LENGTH_SHORT).show();
                LuRecyclerViewStateUtils.setFooterViewState(ActivityFragment.this.activity, activityListRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterViewClick);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The up arrow and the mask only close the panel and act only while it is open, while the
        // down arrow and the kind label toggle it.
        switch (view.getId()){
            case R.id.btn_complete:
                // Opens MineActivity through the base fragment's operation helper.
                getOperation().forward(MineActivity.class, 1);
                break;
            case R.id.no_data_serarchbox:
                getOperation().forward(SearchActivity.class, 1);
                break;
            case R.id.iv_arrow_up:
                if (isShowing) {
                    hide();
                }
                break;
            case R.id.view_mask_bg:
                if (isShowing) {
                    hide();
                }
                break;
            case R.id.iv_arrow_down:
                if (!isShowing) {
                    show();
                } else {
                    hide();
                }
                break;
            case R.id.tv_type:
                if (!isShowing) {
                    show();
                } else {
                    hide();
                }
                break;
        }
    }

    /**
     * The panel is made visible first so it gets laid out; its height is known only after layout,
     * so the slide waits for the next layout pass.
     */
    private void show() {
        isShowing = true;
        activityDialog.setVisibility(View.VISIBLE);
        viewMaskBg.setVisibility(View.VISIBLE);
        activity_popupwindow.setVisibility(View.VISIBLE);
        activity_popupwindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the slide runs on this layout pass only and not on each later
                // one.
                activity_popupwindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = activity_popupwindow.getHeight();
                // For example, a panel 300 px tall starts at -300, fully above its place, and
                // slides to 0 in 200 ms.
                ObjectAnimator.ofFloat(activity_popupwindow, "translationY", -panelHeight, 0).setDuration(200).start();
            }
        });


    }


    /**
     * Only the mask is hidden; the panel is slid up by the height measured in the last show and
     * stays visible, moved out of its place, and activityDialog is left visible.
     */
    public void hide() {
        isShowing = false;
        viewMaskBg.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(activity_popupwindow, "translationY", 0, -panelHeight).setDuration(200).start();

    }


    /**
     * The grid has no header, so position indexes the adapter's datas directly; the label, the
     * highlight and typeId follow the tapped kind, and the list is reloaded from page 1 with it.
     */
    @Override
    public void onTypeClick(View view, int position) {
        ActivityTypeBean.ActivityType activityType = activityTypeadapter.datas.get(position);
        tv_type.setText(activityType.getName());
        if (isShowing) {
            hide();
        }

        activityTypeadapter.changeSelectedBackground(position);
        typeId = activityType.getId();
        initListData(typeId);
    }

    @Override
    public void onTypeLongClick(View view, int position) {

    }


    /**
     * Builds the parameters for WebViewActivity from the tapped row's url and the saved user id,
     * then opens it.
     */
    @Override
    public void onItemClick(View view, int position) {
        ActivityBean.DataBean.Activity activityItem = activityListadapter.datas.get(position);
        getOperation().addParameter("type", "activityDetail");
        getOperation().addParameter("webview_url", activityItem.getUrl());
        String userId = ToolSaveData.getData(mContext, "userId");
        // A saved user id counts as logged in and is passed along; a null or empty one sends
        // isLogin as false and no id.
        if(!TextUtils.isEmpty(userId) && !"".equals(userId) ){
            getOperation().addParameter("isLogin", "true");
            getOperation().addParameter("userId", userId);
        }else{
            getOperation().addParameter("isLogin", "false");
        }
        getOperation().forward(WebViewActivity.class, 1);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }



}
