/*
 * Makes and caches one news-page fragment per pager type id. The first call for an id builds the
 * fragment and stores the id in its arguments. Later calls return the same instance from a static
 * cache until clearCaches empties it.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.ui.fragment.QuestionFragment;
import com.solvodex.yuanhe.utils.ToolLog;

public class NewsFragmentFactory {
    public static final String ARG_POSITION = "position";
    /**
     * The cache is static, so fragments outlive any single screen until clearCaches is called.
     */
    private static SparseArrayCompat<BaseFragment> mCaches = new SparseArrayCompat<>();
    public static BaseFragment getFragment(int pagerTypeId) {
        BaseFragment fragment = mCaches.get(pagerTypeId);
        if (fragment == null) {
            // Id 4 gives ReadNewsPapersFragment, id 7 gives QuestionFragment, and any other id
            // gives TouTiaoFragment.
            if (pagerTypeId == 4) {
                fragment = new ReadNewsPapersFragment();
            } else if (pagerTypeId == 7) {
                fragment = new QuestionFragment();
            } else {
                fragment = new TouTiaoFragment();
            }
            Bundle b = new Bundle();
            b.putInt(ARG_POSITION, pagerTypeId);
            fragment.setArguments(b);
            mCaches.put(pagerTypeId, fragment);
        }else{
            ToolLog.d("fragmentFactory","user cache fragment "+fragment.isVisible());
            // A cached fragment is marked visible again before it is handed back.
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }



    public static void clearCaches() {
        // After clearing, the next getFragment call for each id builds a new fragment.
        mCaches.clear();
    }
}
