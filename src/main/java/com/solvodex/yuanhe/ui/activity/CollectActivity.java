/*
 * Shows the user's saved items in three swipeable tabs (news, activities and questions). A title
 * list and a fragment list are built in step, handed to TabLayoutAdapter, and the TabLayout is
 * bound to the ViewPager so that tapping a tab and swiping stay in sync. doBusiness sets the
 * status bar colour.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.TabLayoutAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.ui.fragment.CollectActivityFragment;
import com.solvodex.yuanhe.ui.fragment.CollectNewsFragment;
import com.solvodex.yuanhe.ui.fragment.CollectQuestionFragment;
import com.solvodex.yuanhe.utils.ToolStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class CollectActivity extends BaseActivity {
    private TabLayout tabs;                 // 分类
    private ViewPager viewPager;            // 页面
    private FragmentManager mFragmentManager;
    private TabLayoutAdapter adapter;
    /**
     * Titles and fragments are matched by index, so anything added to one list needs its partner
     * at the same position in the other.
     */
    private List<String> mTitle = new ArrayList<String>();
    private List<Fragment> mFragment = new ArrayList<Fragment>();

    @Override
    public int bindLayout() {
        return R.layout.activity_collect;
    }

    /**
     * 传值
     *
     * @param parms
     */
    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * 界面加载
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        initBackTitleBar("我的收藏",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);

        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager=(ViewPager) findViewById(R.id.viewPager);

        // The order here sets the tab order: 新闻 with CollectNewsFragment at 0, 活动 with
        // CollectActivityFragment at 1, 问吧 with CollectQuestionFragment at 2.
        mTitle.add("新闻");
        mTitle.add("活动");
        mTitle.add("问吧");

        mFragment.add(new CollectNewsFragment());
        mFragment.add(new CollectActivityFragment());
        mFragment.add(new CollectQuestionFragment());

        // The support fragment manager is passed so the adapter can host the three fragments.
        mFragmentManager = getSupportFragmentManager();
        adapter=new TabLayoutAdapter(mFragmentManager,mTitle,mFragment);
        viewPager.setAdapter(adapter);

        // 关联
        tabs.setupWithViewPager(viewPager);
        // Rebuilds the tab list from the adapter's titles after setupWithViewPager has linked tab
        // selection with page swiping.
        tabs.setTabsFromPagerAdapter(adapter);
    }

    /**
     * 逻辑处理
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {
        // When statusBarLightMode returns 0, the status bar colour is set to black instead.
        int state= ToolStatusBar.statusBarLightMode(this);
        if (state==0)
        {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }
}
