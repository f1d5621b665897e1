/*
 * ScrollView that stretches a header view when the user keeps pulling down at the top, then
 * animates it back. Touch handling only runs after setHeader. It records where the press starts,
 * and while scrollY is 0 it grows the header's layout height by half the downward distance. On
 * release or cancel, it shrinks the header back to the height recorded at the first pull.
 */
package com.solvodex.yuanhe.widget.scrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉的 ScrollView：已在顶部时继续下拉，头部视图随手指拉长，松手后弹回原高度
 */
public class PullScrollView extends ScrollView {

    /**
     * 头部拉长的距离与手指移动距离之比
     */
    private static final float PULL_RATIO = 0.5f;
    /**
     * Duration in ms of the return animation.
     */
    private static final long BACK_DURATION = 200;

    private View mHeader;
    /**
     * The header's resting height, captured at the first pull and reused as the target of every
     * later return; 0 means no pull has happened yet.
     */
    private int mHeaderHeight;
    /**
     * -1 means no press position is recorded.
     */
    private float mStartY = -1;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下拉时拉长的头部视图
     */
    public void setHeader(View header) {
        mHeader = header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 按下事件可能落在子视图上，这时从第一次移动算起
                    if (mStartY < 0 || getScrollY() > 0) {
                        // While the content is scrolled, the start point moves with the finger, so
                        // the pull only counts from the moment the top is reached.
                        mStartY = ev.getY();
                    }
                    float distance = ev.getY() - mStartY;
                    if (getScrollY() == 0 && distance > 0) {
                        if (mHeaderHeight == 0) {
                            mHeaderHeight = mHeader.getHeight();
                        }
                        // For example, a rest height of 200 and a 100 px drag give a height of
                        // 250.
                        setHeaderHeight(mHeaderHeight + (int) (distance * PULL_RATIO));
                        // Consuming the move keeps ScrollView from also handling it while the
                        // header is stretched.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    // Animates back only when a pull has happened and the header is still taller
                    // than its rest height.
                    if (mHeaderHeight > 0 && mHeader.getLayoutParams().height > mHeaderHeight) {
                        pullBack();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }

    private void pullBack() {
        // Animates from the stretched height down to the rest height, rewriting the layout height
        // on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(mHeader.getLayoutParams().height, mHeaderHeight);
        animator.setDuration(BACK_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
