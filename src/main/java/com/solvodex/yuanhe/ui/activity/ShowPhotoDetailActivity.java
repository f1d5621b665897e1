/*
 * Shows a swipeable pager of photos given as URL strings in the urls extra, opened at the position
 * extra, with an "n/total" counter in the title. Each page is a PhotoView loaded through
 * ToolImage.glideDisplayImage, and the page listener keeps the counter and index in step with the
 * current page. The delete button returns RESULT_OK with that index in the index extra, while back
 * just finishes.
 */
package com.solvodex.yuanhe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolStatusBar;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片展示详细界面
 */
public class ShowPhotoDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<String> urls;
    private int mCount;
    private int mPosition;
    private Context mContext;
    private LinearLayout backButton;
    private LinearLayout deleteButton;
    private TextView mCountTv;
    /**
     * Page last reported by onPageSelected; this is the value the delete button returns.
     */
    private int index;

    @Override
    public int bindLayout() {
        return R.layout.activity_show_image_detail;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) findViewById(R.id.image_show_viewpager);
        mCountTv = (TextView) findViewById(R.id.title);
        backButton = (LinearLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        deleteButton = (LinearLayout) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);
        // 获取图片总数
        urls = (ArrayList<String>) getIntent().getSerializableExtra("urls");// 获取到要显示的图片源（String列表）
        // A missing urls extra counts as zero photos, so the title reads 1/0.
        mCount = (urls == null ? 0 : urls.size());
        mPosition = getIntent().getIntExtra("position", 0);// 获取选中的图片
        // 显示选中图片张数
        mCountTv.setText((mPosition + 1) + "/" + mCount);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(mPosition);
    }

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        hiddeTitleBar();
        // 设置状态栏亮色模式
        int state = ToolStatusBar.statusBarLightMode(this);
        if (0 == state) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.deleteButton:
                Intent intent = new Intent();
                intent.putExtra("index", index);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates one PhotoView per page on demand and removes it on destroy. The view itself serves
     * as the page key, which is why isViewFromObject tests identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ToolImage.glideDisplayImage(mContext, urls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter and the returned index on the page the user is now viewing.
            mCountTv.setText((position + 1) + "/" + mCount);
            index = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
