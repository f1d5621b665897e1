/*
 * News screen: a TabLayout and ViewPager show one child page per entry in mColumns, and two
 * overlay panels share one cover view, one for editing columns and one for picking the local
 * column's region. At start, the columns are shown from the ACache copy and then replaced by the
 * server's list filtered through the saved order. setColumns is the only place that changes
 * mColumns: it keeps the selected page and writes the cache. Editing works on copies in
 * mEditColumns, applied only when the panel closes with a changed order. mCache is set in
 * doBusiness and mDialogCallBack through its setter, and both must be set before data loads or a
 * panel opens.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.ItemDragAdapter;
import com.solvodex.yuanhe.adapter.news.SelectCityAdapter;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.news.CityResult;
import com.solvodex.yuanhe.model.news.NewsPageTitle;
import com.solvodex.yuanhe.model.news.NewsTypeListResult;
import com.solvodex.yuanhe.ui.fragment.news.NewsFragmentFactory;
import com.solvodex.yuanhe.utils.ToolFastJson;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.HomePageNetworkService;
import com.solvodex.yuanhe.utils.converter.NewsNetWorkService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻：栏目标签和各栏目页面，栏目编辑（排序、删除），地方栏目的地区选择
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the shown column list as a string from ToolFastJson. It is read at start-up and again
     * on each server reply.
     */
    private static final String CACHE_NEWS_COLUMNS = "cache_news_columns";//用户的栏目及顺序
    /**
     * The local column: its tab shows the chosen region name, and tapping its tab again opens the
     * region picker.
     */
    private static final int CITY_COLUMN_ID = 3;//地方栏目

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mCover;
    private View mColumnEditView;
    private TextView mTvEdit;
    private View mSelectCityView;

    /**
     * Not null-checked anywhere here, so it must be set before either panel opens.
     */
    private ShowDialogCallBack mDialogCallBack;
    private ACache mCache;

    //显示中的栏目
    private List<NewsPageTitle> mColumns = new ArrayList<>();
    private ColumnPagerAdapter mPagerAdapter;

    //编辑中的栏目
    private List<NewsPageTitle> mEditColumns = new ArrayList<>();
    private ItemDragAdapter mColumnAdapter;
    /**
     * True means a tap deletes a column instead of jumping to it, and ColumnDragCallback allows
     * dragging only while it is true.
     */
    private boolean isEditing = false;

    /**
     * Filled by the first successful request. Once it is non-empty, later openings of the picker
     * skip the request.
     */
    private List<CityResult.DataBean> mCities = new ArrayList<>();
    private SelectCityAdapter mCityAdapter;

    /**
     * 打开栏目编辑或地区选择时，底部导航被遮住（false），关闭时恢复（true）
     */
    public interface ShowDialogCallBack {
        void setBottomVisbile(boolean visbile);
    }

    public void setDialogCallBack(ShowDialogCallBack callBack) {
        mDialogCallBack = callBack;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_news;
    }

    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public void initView(View view) {
        mTabLayout = findViewById(R.id.tl_news_fragment_columns);
        mViewPager = findViewById(R.id.vp_news_fragment);
        mCover = findViewById(R.id.view_news_fragment_cover);
        mColumnEditView = findViewById(R.id.ll_news_fragment_column_edit);
        mTvEdit = findViewById(R.id.tv_news_fragment_column_edit);
        mSelectCityView = findViewById(R.id.ll_news_fragment_select_city);
        findViewById(R.id.iv_news_fragment_column_open).setOnClickListener(this);
        findViewById(R.id.iv_news_fragment_column_close).setOnClickListener(this);
        findViewById(R.id.iv_news_fragment_city_close).setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mCover.setOnClickListener(this);

        mPagerAdapter = new ColumnPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs are built from the adapter's page titles and rebuilt whenever the adapter
        // notifies a change, so tab positions match indexes in mColumns.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            //再次点击地方栏目选择地区
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the tab means tapping the tab that is already selected, which is how
                // the region picker for the local column is reached.
                if (mColumns.get(tab.getPosition()).getNTypeId() == CITY_COLUMN_ID) {
                    showSelectCity();
                }
            }
        });

        //栏目编辑
        RecyclerView rvColumns = findViewById(R.id.rv_news_fragment_columns);
        rvColumns.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mColumnAdapter = new ItemDragAdapter(mEditColumns);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ColumnDragCallback(mColumnAdapter));
        itemTouchHelper.attachToRecyclerView(rvColumns);
        mColumnAdapter.enableDragItem(itemTouchHelper);
        rvColumns.setAdapter(mColumnAdapter);
        rvColumns.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match because the adapter was built over this same list object.
                NewsPageTitle column = mEditColumns.get(position);
                if (isEditing) {
                    //编辑时点击删除栏目，第一个栏目不可删除
                    if (column.getOrderId() != 1) {
                        // Renumbering makes the order ids 1..n again, so the first entry keeps
                        // order id 1, which both the delete check and the drag checks rely on. For
                        // example, removing index 2 from order ids 1,2,3,4 leaves 1,2,3.
                        mEditColumns.remove(position);
                        renumber(mEditColumns);
                        mColumnAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Runs first, so if the order changed, mColumns is already replaced when
                    // indexOf searches it.
                    hideColumnEdit();
                    // mEditColumns holds copies, so the lookup depends on NewsPageTitle.equals
                    // matching a copy to its original.
                    mViewPager.setCurrentItem(mColumns.indexOf(column));
                }
            }
        });

        //地区选择
        RecyclerView rvCities = findViewById(R.id.rv_news_fragment_cities);
        rvCities.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mCityAdapter = new SelectCityAdapter(mCities);
        rvCities.setAdapter(mCityAdapter);
        rvCities.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only child-view clicks pick a region; plain item clicks above do nothing.
                selectCity(mCities.get(position));
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The only place mCache is set, so loadDataOnce and both panels depend on this running
        // first.
        mCache = ACache.get(mContext);
    }

    @Override
    public void loadDataOnce() {
        //先显示上次的栏目，再按服务器的栏目更新
        List<NewsPageTitle> saved = ToolFastJson.stringToList(mCache.getAsString(CACHE_NEWS_COLUMNS), NewsPageTitle.class);
        // When stringToList returns null, nothing is shown until the server replies.
        if (saved != null) {
            setColumns(saved);
        }
        // The request starts while any cached columns are already on screen, and its reply
        // replaces them through setColumns.
        DataEngine.getServiceApiByClass(NewsNetWorkService.class).getNewsTypeList().enqueue(new Callback<NewsTypeListResult>() {
            @Override
            public void onResponse(Call<NewsTypeListResult> call, Response<NewsTypeListResult> response) {
                NewsTypeListResult result = response.body();
                // A null body (a non-2xx reply), a false Success or missing Data leaves the
                // current columns in place, and onFailure likewise changes nothing.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                // The cache is re-read at reply time, so edits applied while the request was in
                // flight, which setColumns saved, are honoured.
                List<NewsPageTitle> saved = ToolFastJson.stringToList(mCache.getAsString(CACHE_NEWS_COLUMNS), NewsPageTitle.class);
                List<NewsPageTitle> columns = new ArrayList<>();
                // With no saved list, the server's columns are shown in server order.
                if (saved == null) {
                    columns.addAll(result.getData());
                } else {
                    //保留用户的顺序和删除，去掉服务器已没有的栏目，名称以服务器为准
                    for (NewsPageTitle column : saved) {
                        // A saved column is kept only if the server still lists it, using the
                        // server's object for its name. For example, saved A,C with server A,B,C,D
                        // gives A,C, so columns new on the server are not added once a saved list
                        // exists.
                        int index = result.getData().indexOf(column);
                        if (index >= 0) {
                            columns.add(result.getData().get(index));
                        }
                    }
                }
                // Order ids must run 1..n in shown order, because order id 1 marks the column that
                // cannot be deleted or dragged.
                renumber(columns);
                setColumns(columns);
            }

            @Override
            public void onFailure(Call<NewsTypeListResult> call, Throwable t) {
            }
        });
    }

    //显示这些栏目，当前栏目仍在时保持选中
    private void setColumns(List<NewsPageTitle> columns) {
        // Captured before the list is cleared so the same column can be reselected afterwards;
        // contains and indexOf use NewsPageTitle.equals.
        NewsPageTitle current = mColumns.isEmpty() ? null : mColumns.get(mViewPager.getCurrentItem());
        mColumns.clear();
        mColumns.addAll(columns);
        // Because getItemPosition returns POSITION_NONE, the pager rebuilds every page position,
        // and getItemId keyed by column id lets each column find its existing fragment again.
        mPagerAdapter.notifyDataSetChanged();
        if (current != null && mColumns.contains(current)) {
            // Passing false jumps to the page without a scroll animation.
            mViewPager.setCurrentItem(mColumns.indexOf(current), false);
        }
        // Saved after each change, so the next start-up shows this list and the next server reply
        // is filtered through it.
        mCache.put(CACHE_NEWS_COLUMNS, ToolFastJson.listToString(mColumns));
    }

    /**
     * Order ids become 1-based positions, for example X,Y,Z get 1,2,3. The objects are changed in
     * place, including server-supplied ones.
     */
    private static void renumber(List<NewsPageTitle> columns) {
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setOrderId(i + 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_fragment_column_open:
                showColumnEdit();
                break;
            case R.id.tv_news_fragment_column_edit:
                // Each tap flips between delete mode and jump mode, and the label and adapter
                // follow.
                isEditing = !isEditing;
                mTvEdit.setText(isEditing ? "完成" : "编辑");
                mColumnAdapter.setEditbile(isEditing);
                break;
            case R.id.iv_news_fragment_column_close:
                hideColumnEdit();
                break;
            case R.id.iv_news_fragment_city_close:
                hideSelectCity();
                break;
            case R.id.view_news_fragment_cover:
                // The cover serves both panels, and each hide method returns early when its panel
                // is not showing, so calling both closes whichever one is open.
                hideColumnEdit();
                hideSelectCity();
                break;
        }
    }

    private void showColumnEdit() {
        // Nothing can be edited before any list has loaded, and the current-item lookup below
        // needs a non-empty list.
        if (mColumns.isEmpty()) {
            return;
        }
        mEditColumns.clear();
        for (NewsPageTitle column : mColumns) {
            // Fresh copies, so deleting, dragging and renumbering do not touch the shown columns
            // until hideColumnEdit applies them.
            mEditColumns.add(new NewsPageTitle(column.getNTypeId(), column.getNTypeName(), column.getOrderId()));
        }
        // Each opening starts out of delete mode, whatever state the panel had when it was last
        // closed.
        isEditing = false;
        mTvEdit.setText("编辑");
        // Passes the current page's order id to the adapter as its selected id.
        mColumnAdapter.setmSelectId(mColumns.get(mViewPager.getCurrentItem()).getOrderId());
        mColumnAdapter.setEditbile(false);
        mCover.setVisibility(View.VISIBLE);
        mColumnEditView.setVisibility(View.VISIBLE);
        mDialogCallBack.setBottomVisbile(false);
    }

    //关闭栏目编辑，栏目的顺序或删除生效
    private void hideColumnEdit() {
        // Prevents the cover tap, the close button or an item tap from restoring the bottom bar
        // twice or reapplying edits when the panel is already hidden.
        if (mColumnEditView.getVisibility() != View.VISIBLE) {
            return;
        }
        mColumnEditView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mDialogCallBack.setBottomVisbile(true);
        // Only a change in the id sequence applies the edits; a deletion changes the size and so
        // always counts as a change.
        if (!sameOrder(mEditColumns, mColumns)) {
            setColumns(new ArrayList<>(mEditColumns));
        }
    }

    /**
     * Compares NTypeId position by position and ignores order ids. For example, ids 1,2,3 and
     * 1,3,2 differ at index 1.
     */
    private static boolean sameOrder(List<NewsPageTitle> a, List<NewsPageTitle> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getNTypeId() != b.get(i).getNTypeId()) {
                return false;
            }
        }
        return true;
    }

    private void showSelectCity() {
        String cityId = mCache.getAsString(SelectCityAdapter.SELECT_CITY_ID);
        if (cityId != null) {
            // Integer.valueOf throws NumberFormatException if the cached id is not a number;
            // selectCity stores it as String.valueOf of an int id.
            mCityAdapter.setmSelectId(Integer.valueOf(cityId));
        }
        mCover.setVisibility(View.VISIBLE);
        mSelectCityView.setVisibility(View.VISIBLE);
        mDialogCallBack.setBottomVisbile(false);
        // The panel opens before any data arrives. A failed request leaves the list empty, so the
        // next opening asks again.
        if (!mCities.isEmpty()) {
            return;
        }
        DataEngine.getServiceApiByClass(HomePageNetworkService.class).getNewsCity().enqueue(new Callback<CityResult>() {
            @Override
            public void onResponse(Call<CityResult> call, Response<CityResult> response) {
                CityResult result = response.body();
                // Retrofit gives a null body for non-2xx replies, so that case is skipped.
                if (result != null && result.getData() != null) {
                    mCities.clear();
                    mCities.addAll(result.getData());
                    mCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CityResult> call, Throwable t) {
            }
        });
    }

    private void hideSelectCity() {
        if (mSelectCityView.getVisibility() != View.VISIBLE) {
            return;
        }
        mSelectCityView.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mDialogCallBack.setBottomVisbile(true);
    }

    private void selectCity(CityResult.DataBean city) {
        mCityAdapter.setmSelectId(city.getNTypeId());
        // The stored id and name are read back by showSelectCity and by getPageTitle.
        mCache.put(SelectCityAdapter.SELECT_CITY_ID, String.valueOf(city.getNTypeId()));
        mCache.put(SelectCityAdapter.SELECT_CITY_NAME, city.getNTypeName());
        hideSelectCity();
        // The picker is opened only by reselecting the local column's tab, so the current page is
        // that column.
        TabLayout.Tab tab = mTabLayout.getTabAt(mViewPager.getCurrentItem());
        if (tab != null) {
            tab.setText(city.getNTypeName());
        }
        // Tells the local column's page to load the news for the chosen region id.
        NewsFragmentFactory.getFragment(CITY_COLUMN_ID).loadDataByParam(city.getNTypeId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages are handed out by NewsFragmentFactory by column id, and its caches are cleared
        // when this fragment is destroyed.
        NewsFragmentFactory.clearCaches();
    }

    private class ColumnPagerAdapter extends FragmentPagerAdapter {

        ColumnPagerAdapter() {
            // The child fragment manager makes the column pages belong to this fragment.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return NewsFragmentFactory.getFragment(mColumns.get(position).getNTypeId());
        }

        @Override
        public int getCount() {
            return mColumns.size();
        }

        //按栏目 id 区分页面，栏目顺序改变后页面跟着栏目走
        @Override
        public long getItemId(int position) {
            return mColumns.get(position).getNTypeId();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged re-place every page, so reorderings
            // and deletions show, while getItemId keeps each column's fragment.
            return PagerAdapter.POSITION_NONE;
        }

        //地方栏目显示选择的地区名
        @Override
        public CharSequence getPageTitle(int position) {
            NewsPageTitle column = mColumns.get(position);
            // The region name is read from the cache on each call, so a rebuilt tab row also shows
            // the chosen region.
            String cityName = mCache.getAsString(SelectCityAdapter.SELECT_CITY_NAME);
            if (column.getNTypeId() == CITY_COLUMN_ID && cityName != null) {
                return cityName;
            }
            return column.getNTypeName();
        }
    }

    /**
     * 拖动排序：第一个栏目不能拖动，其他栏目也不能拖到它的位置；只在编辑时可拖动，松手后重新编号
     */
    private class ColumnDragCallback extends ItemDragAndSwipeCallback {

        ColumnDragCallback(ItemDragAdapter adapter) {
            super(adapter);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // getAdapterPosition can be -1 (NO_POSITION) during layout changes, which is why the
            // range check below is needed.
            int position = viewHolder.getAdapterPosition();
            // No movement flags are returned when not editing or for the column with order id 1;
            // for example, outside delete mode no column can be dragged.
            if (!isEditing || position < 0 || position >= mEditColumns.size() || mEditColumns.get(position).getOrderId() == 1) {
                return makeMovementFlags(0, 0);
            }
            return super.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int position = target.getAdapterPosition();
            // Prevents any other column from moving into the slot held by order id 1.
            if (position >= 0 && position < mEditColumns.size() && mEditColumns.get(position).getOrderId() == 1) {
                return false;
            }
            return super.onMove(recyclerView, source, target);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After a drop, order ids are renumbered to the new positions so the first column
            // again has order id 1.
            renumber(mEditColumns);
            mColumnAdapter.notifyDataSetChanged();
        }
    }
}
