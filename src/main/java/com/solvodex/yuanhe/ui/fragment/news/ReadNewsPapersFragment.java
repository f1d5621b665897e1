/*
 * Shows one date's newspaper pages as zoomable images in a horizontal pager, and offers a slide-up
 * month calendar for picking another date. initData asks HomePageNetworkService for the page image
 * URLs of mDateOfNewsPager, stores them in mNewsPagerData, and refreshes the image adapter and the
 * page counters. It runs on the first loadDataOnce, after a pull-to-refresh and after an accepted
 * calendar pick. show opens the calendar panel and fills the month list once through
 * initCalendarData; hide slides the panel away. Day picks come back through dateItemClick, which
 * reloads only for today or earlier.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.DatePagerAdapter;
import com.solvodex.yuanhe.adapter.news.DatePagerViewAdapter;
import com.solvodex.yuanhe.adapter.news.callback.DateSelectCallBack;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.model.news.MonthEntity;
import com.solvodex.yuanhe.model.news.ReadNewsPageResult;
import com.solvodex.yuanhe.utils.ToolCalendar;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.ToolUnit;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.HomePageNetworkService;
import com.solvodex.yuanhe.widget.imageview.PinchImageView;
import com.solvodex.yuanhe.widget.ptrheader.PtrHeaderView;
import com.solvodex.yuanhe.widget.viewpager.PinchImageViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes day picks from the calendar pages as a DateSelectCallBack; initView passes this fragment
 * into DatePagerViewAdapter for that.
 */
public class ReadNewsPapersFragment extends BaseFragment implements DateSelectCallBack {

    @BindView(R.id.vp_fragment_read_newspagers)
    PinchImageViewPager mViewPager;
    @BindView(R.id.tv_read_newspagers_pageindex)
    TextView mTvPageIndex;
    @BindView(R.id.tv_read_newspagers_pagecount)
    TextView mTvPageCount;
    @BindView(R.id.readpager_empty_data)
    View mEmptyView;
    @BindView(R.id.tv_read_newspagers_index_note)
    View mPageIndex;


    @BindView(R.id.ptrClassicFrameLayout_reader_newspager_fragment)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Image page adapter whose page count follows mNewsPagerData, so it must be notified each time
     * that list is replaced.
     */
    private PagerAdapter mAdapter;

    private Context mContext;

    @BindView(R.id.view_readpagers_fragment_bg)
    View mViewCover;

    @BindView(R.id.readpagers_select_date_view)
    View mEditPager;

    @BindView(R.id.vp_readpagers_date)
    ViewPager mDatePager;


    /**
     * Tracks whether the date panel is open: show sets it and hide clears it.
     */
    private boolean isShowing;
    private DatePagerViewAdapter mDateAdapter;
    /**
     * Month list with one date-pager page per month; it starts empty and is replaced by
     * initCalendarData the first time the panel opens.
     */
    private List<MonthEntity> mDateList = new ArrayList<>();

    /**
     * Makes loadDataOnce fetch only once; later fetches come from pull-to-refresh or date picks.
     */
    private boolean isFirstLoadData = true;

    @BindView(R.id.ll_readpagers_fragment_dialog_select_date)
    View mDialogParent;

    @BindView(R.id.tv_read_newspagers_select_date_month)
    TextView mTvShowMonthYear;

    private static final String ARG_POSITION = "position";

    /**
     * Measured height of the date panel, used as the off-screen offset when sliding in and out; it
     * stays 0 until show's layout listener has run.
     */
    int mPagerHeight;

    private int mPosition;


    private Unbinder mUnbinder;


    //网络获取的数据
    List<String> mNewsPagerData;


    /**
     * Date sent to getNewsPages; doBusiness sets it to today, and an accepted calendar pick sets
     * it again in yyyy-MM-dd form.
     */
    private String mDateOfNewsPager;


    @Override
    public int bindLayout() {
        return R.layout.fragment_news_read_newpagers;
    }

    @Override
    public void initParams(Bundle params) {
    }


    @Override
    public void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);


        mAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Null and empty data both give zero pages; otherwise there is one page per URL.
                return mNewsPagerData == null || mNewsPagerData.size() == 0 ? 0 : mNewsPagerData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                // Runs on every view/key lookup, so reset is called on each view checked; a view
                // is its own key because instantiateItem returns the view itself.
                if (null != view) {
                    ((PinchImageView) view).reset();
                }
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // New pages start blank; their image is loaded only when setPrimaryItem makes them
                // current.
                PinchImageView piv = new PinchImageView(mActivity);
                piv.reset();
                container.addView(piv);
                return piv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {

                // Returns early while data is empty, so position never indexes an empty list.
                if (mNewsPagerData == null || mNewsPagerData.size() == 0) {
                    return;
                }
                PinchImageView piv = (PinchImageView) object;
                String imageUrl = mNewsPagerData.get(position);

                // An empty URL leaves the page blank and keeps the previous mShowImage.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ToolImage.glideDisplayImage(mActivity, imageUrl, piv, R.mipmap.img_default, R.mipmap.img_default);
                    // Both the pager and the refresh check below need the on-screen image, so the
                    // current page's view is recorded in both places.
                    mViewPager.setMainPinchImageView(piv);
                    mShowImage = piv;
                }


            }


        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(ToolUnit.dipToPx(10));
        mViewPager.setOnPageChangeListener(new PinchImageViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                String show = "第%s版";
                // Labels are 1-based: position 0 shows 1 and position 3 shows 4.
                mTvPageIndex.setText(String.format(show, position+1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mDateAdapter = new DatePagerViewAdapter(mActivity, mDateList, this);
        mDatePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page changes can arrive before the month list is filled; nothing is shown then.
                if (mDateList == null || mDateList.size() == 0){
                    return;
                }
                //更新界面
                MonthEntity item = mDateList.get(position);
                String str = " %s月  %s年";
                // Month indexes are 0-based like Calendar.MONTH, so index 0 of 2010 is shown as
                // month 1 of 2010.
                mTvShowMonthYear.setText(String.format(str, item.getMonthIndex()+1,item.getYear()));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDatePager.setAdapter(mDateAdapter);
        // A -2 dp margin makes neighbouring month pages overlap slightly.
        mDatePager.setPageMargin(ToolUnit.dipToPx(-2));

        // header
        final PtrHeaderView header = new PtrHeaderView(mActivity);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        mPtrFrame.setEnabledNextPtrAtOnce(true);
        // Refresh starts when the finger is released, not while the pull is still in progress.
        mPtrFrame.setPullToRefresh(false);

        // Horizontal drags go to the image pager instead of starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The fetch starts one second after the refresh begins; initData ends the refresh
                // indicator in both of its callbacks.
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Until an image has been shown, the library's default content check decides.
                if (mShowImage == null) {

                    return super.checkCanDoRefresh(frame, content, header);

                } else {

                    // The matrices and rect are taken from PinchImageView's pools. Only the inner
                    // and current matrices and the bound affect the result; outerMatrix is only
                    // logged.
                    Matrix currentImageMatrix = mShowImage.getCurrentImageMatrix(PinchImageView.MathUtils.matrixTake());
                    Matrix outerMatrix = mShowImage.getOuterMatrix(PinchImageView.MathUtils.matrixTake());
                    Matrix innerMatrix = mShowImage.getInnerMatrix(PinchImageView.MathUtils.matrixTake());

                    RectF bound = PinchImageView.MathUtils.rectFTake();

                    mShowImage.getImageBound(bound);
                    ToolLog.e("bound top value : ", bound.top + " = top ");
                    ToolLog.e(" innerMatrix == currentImageMatrix is normal ", (innerMatrix.equals(currentImageMatrix)) + "innerMatrix");
                    ToolLog.e("innerMatrix == currentImageMatrix is big ", (outerMatrix.equals(currentImageMatrix)) + "innerMatrix");

                    // Refresh is allowed only when the image is unzoomed (current matrix equals
                    // the inner base matrix) or its top edge sits at 0. Otherwise a downward drag
                    // pans the zoomed image instead of refreshing.
                    if (innerMatrix.equals(currentImageMatrix) || bound.top == 0) {

                        return super.checkCanDoRefresh(frame, content, header);

                    } else {

                        return false;
                    }

                }
            }
        });

    }


    private PinchImageView mShowImage;

    @Override
    public void doBusiness(Context mContext) {

        this.mContext = mContext;

        // Default date for the first fetch; initData reads this field, so it must be set before
        // the first loadDataOnce.
        mDateOfNewsPager = ToolCalendar.getCurrentDate();


    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();

        if (mUnbinder != null) {
        }

    }


    @Override
    public void loadDataOnce() {
        if (isFirstLoadData) {
            isFirstLoadData = false;
            initData();
        }
    }

    private void initData() {

        // The request is asynchronous; Retrofit on Android delivers enqueue callbacks on the main
        // thread, so the view updates below run there.
        HomePageNetworkService apiService = DataEngine.getServiceApiByClass(HomePageNetworkService.class);
        Call<ReadNewsPageResult> call = apiService.getNewsPages(mDateOfNewsPager);

        call.enqueue(new Callback<ReadNewsPageResult>() {
            @Override
            public void onResponse(Call<ReadNewsPageResult> call, Response<ReadNewsPageResult> response) {

                ReadNewsPageResult result = response.body();
                // A missing body, as on an error status, is treated like an empty result.
                mNewsPagerData = result != null ? result.getData() : null;
                mAdapter.notifyDataSetChanged();


                int totalPage = 0;
                if (mNewsPagerData == null || mNewsPagerData.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);

                } else {

                    mEmptyView.setVisibility(View.GONE);
                    totalPage = mNewsPagerData.size();
                    // The adapter is set again and position 0 selected, so a newly loaded date
                    // always opens on its first page.
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setCurrentItem(0);
                }

                // With 3 pages the labels read 1 and total 3. With none, the index note is hidden
                // and both numbers show 0.
                String total = " / 共%s版";
                mTvPageCount.setText(String.format(total, totalPage));
                mPageIndex.setVisibility(View.VISIBLE);
                String show = "第%s版";
                if (totalPage == 0) {
                    mPageIndex.setVisibility(View.GONE);
                    mTvPageIndex.setText(String.format(show, 0));
                } else {
                    mTvPageIndex.setText(String.format(show, 1));
                }

                // Ends the pull indicator on success; onFailure does the same and leaves the
                // previously loaded pages in place.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onFailure(Call<ReadNewsPageResult> call, Throwable t) {
                mPtrFrame.refreshComplete();
            }
        });


    }


    /**
     * Opens the date panel and makes the cover clickable, so touches stop at it instead of
     * reaching the pages below. The slide-in waits for a layout pass because the panel's height is
     * known only after it has been measured as visible. The listener removes itself, so each show
     * animates once.
     */
    private void show() {
        isShowing = true;
        mDialogParent.setVisibility(View.VISIBLE);
        mViewCover.setVisibility(View.VISIBLE);
        mViewCover.setClickable(true);


        mEditPager.setVisibility(View.VISIBLE);
        ViewTreeObserver vto = mEditPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEditPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPagerHeight = mEditPager.getHeight();
                ObjectAnimator.ofFloat(mEditPager, "translationY", mPagerHeight, 0)
                        .setDuration(200)
                        .start();
            }
        });

        // The month list is built lazily on the first open.
        initCalendarData();


    }


    private void initCalendarData() {

        // Only the first open builds the list; later opens keep whichever month the user last
        // viewed.
        if (mDateList == null || mDateList.size() == 0) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            int maxDay = ToolCalendar.getCurrentMonthDay();

            MonthEntity endMonth = new MonthEntity(month, year);
            // Months run from January 2010 (month index 0) to the current month.
            MonthEntity begMonth = new MonthEntity(0, 2010);
            mDateList = ToolCalendar.getMonthList(begMonth, endMonth);

            mDateAdapter.setNewData(mDateList);
            // Opens on the last entry, the current month passed as endMonth.
            mDatePager.setCurrentItem(mDateList.size() - 1);

        }

    }

    /**
     * Slides the panel down by the height measured in show. mDialogParent and mEditPager stay
     * visible and are only moved off-screen; the cover is hidden and no longer catches clicks.
     */
    public void hide() {
        isShowing = false;
        mViewCover.setClickable(false);
        mViewCover.setVisibility(View.GONE);

        ObjectAnimator.ofFloat(mEditPager, "translationY", 0, mPagerHeight)
                .setDuration(200)
                .start();
    }


    /**
     * One handler for all four buttons: open the panel, step one month back or forward, or cancel.
     */
    @OnClick({R.id.ll_readpagers_btn_look_old, R.id.iv_select_newspager_date_cancle, R.id.iv_select_date_pre, R.id.iv_select_date_next})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_readpagers_btn_look_old:
                show();
                break;

            case R.id.iv_select_date_pre:
                jumpToIndexPage(-1);
                break;

            case R.id.iv_select_date_next:
                jumpToIndexPage(1);
                break;

            case R.id.iv_select_newspager_date_cancle:
                hide();
                break;
        }
    }

    /**
     * Moves the month pager by index (-1 back, +1 forward). A result outside the list shows a
     * short toast and keeps the current month; for example, stepping back from item 0 gives -1 and
     * is refused.
     */
    private void jumpToIndexPage(int index) {

        int currentItem = mDatePager.getCurrentItem();
        currentItem = currentItem+index;
        if (currentItem >= mDateList.size()){
            ToolToast.showShort("没有更多数据");
        }else if (currentItem < 0){
            ToolToast.showShort("没有更多数据");

        }else{
            mDatePager.setCurrentItem(currentItem);

        }


    }

    /**
     * Parses the picked day and today with the same yyyy-MM-dd pattern, so time of day plays no
     * part in the comparison. The panel is hidden after every pick, whether or not it is accepted.
     */
    @Override
    public void dateItemClick(DayEntity item) {

        String str = item.getDateStr();
        Date currentSelectDate = null;
        Date currentDay = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            currentSelectDate = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            currentDay = sdf.parse(ToolCalendar.getCurrentDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // before() is false when the two days are equal, which is why today is checked separately
        // by string equality below.
        boolean isBeforeToday = currentSelectDate.before(currentDay);

        // 如果是当前日期之前，是可以查看的，否则是不可以查看的；
        if (isBeforeToday) {
            mDateOfNewsPager = sdf.format(currentSelectDate);
            initData();
        } else {
            // 选择的日期等于今天时也可以查看
            String today = ToolCalendar.getCurrentDate();
            if (str.equals(today)){
                mDateOfNewsPager = sdf.format(currentSelectDate);
                initData();
            }else {
                // Future days are refused with a long toast, and the current pages stay as they
                // are.
                Toast.makeText(mContext,"不能查看超过今天的读报",Toast.LENGTH_LONG).show();
            }
        }
        hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both date adapters' caches through their static clearCache methods when the
        // fragment is destroyed.
        DatePagerAdapter.clearCache();
        DatePagerViewAdapter.clearCache();
    }
}
