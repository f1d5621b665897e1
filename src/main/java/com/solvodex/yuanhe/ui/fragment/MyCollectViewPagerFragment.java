/*
 * Builds the three tabs of the collection pager. Each tab gets a title from the my_collect string
 * array, a tag, a fragment class and a Bundle. Each Bundle carries a TAB_TYPE byte and the
 * mCurrentCity value under currentCity, filling the adapter handed to onSetupTabAdapter.
 */
package com.solvodex.yuanhe.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.adapter.ViewPageFragmentAdapter;
import com.solvodex.yuanhe.base.fragments.BaseViewPagerFragment;

/**
 * 我的收藏 页面 ViewPager
 */

public class MyCollectViewPagerFragment extends BaseViewPagerFragment {

  /**
   * Key under which each tab's Bundle stores its type byte, NEWS, ACTIVITY or QUESTION.
   */
  public static final String TAB_TYPE = "tab_type";
  public static final byte NEWS = 0;
  public static final byte ACTIVITY = 1;
  public static final byte QUESTION = 2;
  private String mCurrentCity;

  public static MyCollectViewPagerFragment newInstance() {

    return new MyCollectViewPagerFragment();
  }

  @Override protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
    // Indexes 0 to 2 are read below, so the my_collect array needs at least three entries or the
    // lookup throws ArrayIndexOutOfBoundsException.
    final String[] title = getResources().getStringArray(R.array.my_collect);
    Log.e("Tab个数是:", title.length + "");
    Bundle news = new Bundle();
    news.putByte(TAB_TYPE, NEWS);
    news.putString("currentCity", mCurrentCity);
    adapter.addTab(title[0], "news", CollectNewsFragment.class, news);
    Bundle activity = new Bundle();
    activity.putByte(TAB_TYPE, ACTIVITY);
    activity.putString("currentCity", mCurrentCity);
    adapter.addTab(title[1], "activity", CollectActivityFragment.class, activity);
    Bundle question = new Bundle();
    question.putByte(TAB_TYPE, QUESTION);
    question.putString("currentCity", mCurrentCity);
    adapter.addTab(title[2], "qustion", CollectQuestionFragment.class, question);
  }
}
