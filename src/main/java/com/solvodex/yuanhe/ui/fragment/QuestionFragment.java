/*
 * Shows the question board: a pull-to-refresh list of experts under a search header, plus a
 * drop-down panel of expert groups that filters the list. initView wires the views and adapters,
 * and loadDataOnce starts an automatic refresh whose handler calls initData(0). initData's
 * response fills both the group adapter and the expert list, or swaps in the empty placeholder.
 * Picking a group in the panel sets tv_type, closes the panel and calls initData with that group's
 * id. The panel only opens once a response has delivered at least one group, tracked by
 * isTypeLoadding, while isShowing records whether it is open.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.QuestionListAdapter;
import com.solvodex.yuanhe.adapter.QuestionTypeAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.ExpertBean;
import com.solvodex.yuanhe.ui.activity.ExpertDetailActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.PublishQuestionActivity;
import com.solvodex.yuanhe.ui.activity.QuestionSearchActivity;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolNetwork;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.itemdivider.SpaceItemDecoration;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.recyclerviewheader.QuestListHeader;
import com.solvodex.yuanhe.widget.recyclerviewheader.RecyclerViewHeader;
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
 * 问吧fragment页面
 */
public class QuestionFragment extends BaseFragment implements View.OnClickListener, QuestionListAdapter.OnItemClickLitener, QuestionTypeAdapter.OnItemClickLitener {
    private QuestionListAdapter questionListadapter;
    private LuRecyclerView questionListrecyclerView;
    private View header;
    private ToolNetwork network;
    private RecyclerViewHeader recyclerHeader;
    private QuestionTypeAdapter questionTypeadapter;
    private RecyclerView questionTypeRecyclerView;
    private TextView tvExpertName;
    private TextView tvSummary;
    private TextView tvPublishButton;
    private ACache mCache;
    private Context mContext;
    private ImageButton mine_btn;
    private View question_popupwindow;
    //筛选的all加号
    private LinearLayout allLayout;
    private ImageButton iv_arrow_down;
    private ImageButton iv_arrow_up;
    private TextView tv_type;
    private View viewMaskBg;
    /**
     * True between show() and hide(); every open and close path in onClick checks it first.
     */
    private boolean isShowing = false;
    /**
     * Height of question_popupwindow, measured after its layout in show(); hide() slides the panel
     * up by this amount.
     */
    private int panelHeight;
    private FrameLayout frameLayout;
    private LuRecyclerViewAdapter mLRecyclerViewAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set only after a response with at least one expert, so loadDataOnce keeps arming its refresh
     * until then.
     */
    private boolean isLoadData;
    /**
     * Backing list handed to questionListadapter; each successful load clears and refills it, so
     * results replace the old rows rather than append to them.
     */
    private List<ExpertBean.DataBean.UserListBean.Expert> expertListDatas = new ArrayList<>();
    private LinearLayout questionDialog;
    //没有问吧的占位图布局
    private RelativeLayout noDataSerarchbox;
    private LinearLayout ll_layout;
    private TextView tvPublishButtonNoData;
    //总数
    private int totalCount;
    //当前分页
    private int currentPage;
    //总页数
    private int totalPage;
    private EditText et_searchbox;
    //获取列表数据大小
    private int pageSize = 10;
    //判断问吧类型的数据是否加载完成--默认为关闭
    private boolean isTypeLoadding = false;
    /**
     * Read from the fragment's params; 0 shows the title bar in initView, any other value hides
     * it.
     */
    int mPositionId = 0;

    public static QuestionFragment getInstance(String title) {
        return new QuestionFragment();
    }

    public int bindLayout() {
        return R.layout.fragment_question;
    }

    @Override
    public void initParams(Bundle params) {
        // A missing position key yields 0, which keeps the title bar visible.
        mPositionId = params.getInt("position", 0);
    }

    public void initView(View view) {
        mContext = getActivity();
        View v = findViewById(R.id.question_titleLayout);
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        title.setText("问吧");
        v.setVisibility(mPositionId == 0 ? View.VISIBLE : View.GONE);
        title.setTextColor(getResources().getColor(R.color.black));
        View bottomLine = findViewById(R.id.title_buttom_line);
        bottomLine.setVisibility(View.VISIBLE);
        allLayout = (LinearLayout) findViewById(R.id.allLayout);
        allLayout.setVisibility(View.VISIBLE);
        iv_arrow_down = (ImageButton) findViewById(R.id.iv_arrow_down);
        iv_arrow_down.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        mine_btn = (ImageButton) findViewById(R.id.btn_complete);
        mine_btn.setVisibility(View.VISIBLE);
        mine_btn.setOnClickListener(this);

        questionListadapter = new QuestionListAdapter(mContext);
        questionTypeadapter = new QuestionTypeAdapter(mContext);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        viewMaskBg = findViewById(R.id.view_mask_bg);
        viewMaskBg.setOnClickListener(this);
        questionDialog = (LinearLayout) findViewById(R.id.question_dialog);
        question_popupwindow = findViewById(R.id.question_popupwindow);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        PtrHeaderView headerView = new PtrHeaderView(mContext);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        // With these two settings of the pull-to-refresh frame, a refresh starts when the user
        // releases past the threshold rather than during the pull, and the next pull can begin
        // immediately.
        mPtrFrame.setEnabledNextPtrAtOnce(true);
        mPtrFrame.setPullToRefresh(false);


        // The wrapper adapter adds the search header above the expert rows, so both adapters must
        // be notified on changes, as notifyDataSetChanged below does.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(questionListadapter);
        //添加搜索头
        mLRecyclerViewAdapter.addHeaderView(new QuestListHeader(mContext, getActivity()));
        questionListadapter.setOnItemClickLitener(this);
        questionListrecyclerView = (LuRecyclerView) findViewById(R.id.questionListrecyclerView);
        questionListrecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        questionListrecyclerView.setAdapter(mLRecyclerViewAdapter);
        questionTypeRecyclerView = (RecyclerView) findViewById(R.id.activity_type_recyclerView);
        // The group panel lays groups out four per row, spaced by SpaceItemDecoration(20).
        questionTypeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        //设置recyclerview item之间的 蹿距
        questionTypeRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        questionTypeRecyclerView.setAdapter(questionTypeadapter);
        questionTypeadapter.setOnItemClickLitener(this);
        iv_arrow_up = (ImageButton) findViewById(R.id.iv_arrow_up);
        iv_arrow_up.setOnClickListener(this);

        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // ll_layout is the empty-result placeholder; it stays hidden until a response returns no
        // experts.
        ll_layout.setVisibility(View.GONE);
        noDataSerarchbox = (RelativeLayout) findViewById(R.id.no_data_serarchbox);
        tvPublishButtonNoData = (TextView) findViewById(R.id.tv_publish_button_noData);
        noDataSerarchbox.setOnClickListener(this);
        tvPublishButtonNoData.setOnClickListener(this);
    }

    public void doBusiness(Context mContext) {
        // Replaces the Activity stored in initView with the context passed by the caller, then
        // creates the ACache bound to it.
        this.mContext = mContext;
        mCache = ACache.get(this.mContext);
    }

    /**
     * 请求服务器获得问吧的列表数据
     */
    private void initData(int groupId) {
        Map<String, Object> params = new HashMap<String, Object>();
        //groupId 0为默认的全部 其他数字为对应的类型
        if (groupId == 0) {
            params.put("groupId", 0);
        } else {
            params.put("groupId", groupId);
        }
        // Only the first page of pageSize rows is requested. For example, choosing group 3 sends
        // groupId=3, page=1, pagesize=10.
        params.put("page", 1);
        params.put("pagesize", pageSize);
        Call<ExpertBean> call = DataEngine.getNewsApiService().getExpertList(params);
        call.enqueue(new Callback<ExpertBean>() {
            @Override
            public void onResponse(Call<ExpertBean> call, Response<ExpertBean> response) {
                // A missing body is turned into an HttpException and routed to onFailure, which
                // only logs it; the views keep their previous state.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ExpertBean expertBean = response.body();
                // When getData() is null, nothing on screen changes.
                if (expertBean.getData() != null) {
                    //获得顶部类型数据;
                    List<ExpertBean.DataBean.UserGroupListBean> groupLists = expertBean.getData().getUserGroupList();
                    // The group list is rebound only when it is non-empty, so an empty list leaves
                    // the previous groups and isTypeLoadding as they were.
                    if (groupLists.size() > 0) {
                        //加载各种问吧类型的列表
                        questionTypeadapter.bindData(groupLists);
                        questionTypeadapter.notifyDataSetChanged();
                        //通知执行成功
                        isTypeLoadding = true;
                    }
                    //获得专家列表数据
                    ExpertBean.DataBean.UserListBean userListBean = expertBean.getData().getUserList();
                    totalCount = userListBean.getTotalCount();
                    currentPage = userListBean.getPageIndex();
                    totalPage = userListBean.getTotalPages();
                    List<ExpertBean.DataBean.UserListBean.Expert> lists = userListBean.getRows();
                    // With at least one expert, the list replaces the old rows and the placeholder
                    // hides. With none, the whole refresh frame is hidden and ll_layout shown, so
                    // only a later non-empty result brings the list back.
                    if (lists.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.GONE);
                        expertListDatas.clear();
                        expertListDatas.addAll(lists);
                        questionListadapter.bindData(expertListDatas);
                        notifyDataSetChanged();
                        isLoadData = true;
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        ll_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ExpertBean> call, Throwable t) {
                // Failures, including a null body, are only logged; nothing is retried or shown to
                // the user.
                ToolLog.e("返回问吧列表数据错误:", t.getMessage());

            }
        });
    }

    //刷新数据通知
    private void notifyDataSetChanged() {
        // Notifies both the inner adapter and the header-wrapping LuRecyclerViewAdapter, so the
        // wrapper's rows stay in step with the data.
        questionListadapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataOnce() {
        // Runs only while no experts have been loaded and the network check passes; without
        // network, no refresh is armed.
        if (!isLoadData && ToolHttp.checkNetwork()) {
            // autoRefresh is posted 100 ms later on the UI thread; by then the handler set just
            // below is in place to receive onRefreshBegin.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);

            // Every pull reloads the "all" group, and tv_type follows it back to 全部.
            mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // After a further 1000 ms, initData(0) queues its request and refreshComplete
                    // closes the header straight away. This happens before the response arrives,
                    // so the list updates later in initData's callback.
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //传递0为全部
                            initData(0);
                            tv_type.setText("全部");
                            mPtrFrame.refreshComplete();
                        }
                    }, 1000);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //跳转到我的页面
            case R.id.btn_complete:
                getOperation().forward(MineActivity.class, 1);
                break;
            case R.id.no_data_serarchbox:
                getOperation().addParameter("hasHeader", "0");
                getOperation().forward(QuestionSearchActivity.class, 1);
                break;
            case R.id.iv_arrow_up:
                // The up arrow and the mask only close the panel, and only when it is open.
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
                // The down arrow and tv_type toggle the panel, but do nothing until a group list
                // has loaded.
                if (isTypeLoadding) {
                    if (!isShowing) {
                        show();
                    } else {
                        hide();
                    }
                }
                break;
            case R.id.tv_type:
                if (isTypeLoadding) {
                    if (!isShowing) {
                        show();
                    } else {
                        hide();
                    }
                }
                break;
            case R.id.tv_publish_button_noData:
                String userId = ToolSaveData.getData(mContext, "userId");
                // TextUtils.isEmpty covers both a null and an empty stored userId. Either case
                // shows a toast and forwards to WXEntryActivity instead of
                // PublishQuestionActivity.
                if (TextUtils.isEmpty(userId) || "".equals(userId)) {
                    ToolToast.showShort(mContext, "请先登录");
                    getOperation().forward(WXEntryActivity.class, 1);
                } else {
                    getOperation().addParameter("userId", userId);
                    getOperation().forward(PublishQuestionActivity.class, 1);
                }
                break;
        }
    }

    private void show() {
        // The flag is set before the animation starts, so a quick second tap goes to hide().
        isShowing = true;
        questionDialog.setVisibility(View.VISIBLE);
        viewMaskBg.setVisibility(View.VISIBLE);
        question_popupwindow.setVisibility(View.VISIBLE);
        // The panel's height is only known once it has been laid out after becoming VISIBLE, so
        // the slide-in waits for the next global layout.
        question_popupwindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so later layouts do not
                // replay the animation.
                question_popupwindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = question_popupwindow.getHeight();
                // Slides the panel from fully above its resting place down to 0 over 200 ms; for a
                // 300 px panel it runs from -300 to 0.
                ObjectAnimator.ofFloat(question_popupwindow, "translationY", -panelHeight, 0).setDuration(200).start();
            }
        });

    }

    public void hide() {
        isShowing = false;
        // Only the mask is hidden here. The panel stays VISIBLE and is moved out of sight by the
        // animation, reusing panelHeight from the last show().
        viewMaskBg.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(question_popupwindow, "translationY", 0, -panelHeight).setDuration(200).start();
    }


    public void onItemClick(View view, int position) {
        // position indexes questionListadapter.datas, the list bound in initData.
        ExpertBean.DataBean.UserListBean.Expert expert = questionListadapter.datas.get(position);
        // The expert's user id is passed to ExpertDetailActivity as an Integer under expertId.
        getOperation().addParameter("expertId", Integer.valueOf(expert.getUserId()));
        getOperation().forward(ExpertDetailActivity.class, 1);
    }

    public void onItemLongClick(View view, int position) {

    }

    //第一排的问吧类型的 模拟 popwindow中的筛选类型列表的点击事件
    @Override
    public void onTypeClick(View view, int position) {
        // position indexes the groups bound to questionTypeadapter by the last response that
        // carried groups.
        ExpertBean.DataBean.UserGroupListBean group = questionTypeadapter.datas.get(position);
        tv_type.setText(group.getGroupName());
        if (isShowing) {
            hide();
        }
        // Moves the selected-background highlight to the tapped group.
        questionTypeadapter.changeSelectedBackground(position);

        // Reloads page 1 of the expert list filtered by the tapped group's id; the same response
        // also rebinds the group list.
        initData(group.getGroupId());
    }

    @Override
    public void onTypeLongClick(View view, int position) {

    }

}
