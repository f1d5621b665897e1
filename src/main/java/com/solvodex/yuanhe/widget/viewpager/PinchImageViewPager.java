/*
 * ViewPager for pages that hold a PinchImageView. Multi-touch events are left to the page, so
 * pinching never turns the page. setMainPinchImageView resets the previous page's image when
 * another becomes current. Horizontal drags of a zoomed image go to the image, because ViewPager
 * checks canScrollHorizontally on its children.
 */
package com.solvodex.yuanhe.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvodex.yuanhe.widget.imageview.PinchImageView;

/**
 * 放 PinchImageView 的 ViewPager：双指缩放时不翻页，放大的图片能横向移动时先移动图片
 * （见 PinchImageView.canScrollHorizontally），翻到别的页后原来的页还原。
 */
public class PinchImageViewPager extends ViewPager {

    private PinchImageView mMainPinchImageView;

    public PinchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置当前页的图片，之前那一页的图片还原
     */
    public void setMainPinchImageView(PinchImageView pinchImageView) {
        // Passing the same view again keeps its zoom.
        if (mMainPinchImageView != null && mMainPinchImageView != pinchImageView) {
            mMainPinchImageView.reset();
        }
        mMainPinchImageView = pinchImageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Applies only once a main image is set; with two or more pointers, the pager stays out.
        if (mMainPinchImageView != null && ev.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
