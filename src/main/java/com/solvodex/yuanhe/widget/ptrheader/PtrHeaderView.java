/*
 * Header view for the cube pull-to-refresh frame: an 18-frame looping animation next to a status
 * label. The constructors inflate the layout and build the animation once. The PtrUIHandler hooks
 * then drive it: reset shows "下拉刷新" and stops the animation, prepare only sets that label, begin
 * shows "正在刷新" and starts the loop, and complete shows "刷新完成" and stops it. Position changes are
 * ignored, so the label does not react to how far the user has pulled.
 */
package com.solvodex.yuanhe.widget.ptrheader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/*
 * 下拉刷新头部视图
 */
public class PtrHeaderView extends RelativeLayout implements PtrUIHandler {

    /**
     * Milliseconds per frame; with 18 frames one loop lasts 18 × 100 = 1800 ms.
     */
    private static final int DURATION_TRANSITION = 100;


    private TextView textView;
    private ImageView imageView;
    private AnimationDrawable animationDrawable;

    public PtrHeaderView(Context context) {
        this(context, null);
    }

    public PtrHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The shorter constructors chain here, so the layout is inflated and the animation built
     * exactly once.
     */
    public PtrHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeadView(context);
    }

    // 初始化头部布局和控件
    private void initHeadView(Context context) {
        // Inflating with this as root attaches the children, which is why findViewById on this
        // finds them.
        inflate(context, R.layout.view_ptr_header, this);
        imageView = (ImageView) findViewById(R.id.image_header);
        textView = (TextView) findViewById(R.id.tv_header);

        // Frames play in the order added, refresh_1 through refresh_18.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_1), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_2), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_3), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_4), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_5), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_6), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_7), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_8), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_9), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_10), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_11), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_12), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_13), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_14), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_15), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_16), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_17), DURATION_TRANSITION);
        animationDrawable.addFrame(ContextCompat.getDrawable(context, R.mipmap.refresh_18), DURATION_TRANSITION);
        // Looping keeps the animation running until one of the stop calls below.
        animationDrawable.setOneShot(false);
        // The image shows the first frame until start is called.
        imageView.setImageDrawable(animationDrawable);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        textView.setText("下拉刷新");
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Only the label changes here; the animation waits for onUIRefreshBegin.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText("正在刷新");
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Stops on the current frame; the label stays until the next reset.
        textView.setText("刷新完成");
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
    /**
     * Left empty, so pull distance and touch state never change the label or animation.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
