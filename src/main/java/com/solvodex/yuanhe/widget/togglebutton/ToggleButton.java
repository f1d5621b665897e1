/*
 * Custom-drawn switch. A click flips toggleOn, sets the spring's target to 1 or 0, and notifies
 * the listener at once. Each spring update stores the spring's value as spotPosition and redraws,
 * and onDraw paints the track and a white knob from that value.
 */
package com.solvodex.yuanhe.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.solvodex.yuanhe.R;

/**
 * 开关按钮：点击在开、关之间切换，滑块由弹簧动画带到另一端
 */
public class ToggleButton extends View {

    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;

    /**
     * The logical state changes immediately, while spotPosition follows over the animation.
     */
    private boolean toggleOn;
    /**
     * 滑块位置：0 在左（关），1 在右（开）
     */
    private float spotPosition;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.green);
        offColor = getResources().getColor(R.color.divider);
        spring = SpringSystem.create().createSpring();
        // With low friction the spring can overshoot beyond 0 and 1, so onDraw clamps the
        // position.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                spotPosition = (float) spring.getCurrentValue();
                invalidate();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                spring.setEndValue(toggleOn ? 1 : 0);
                if (listener != null) {
                    // The listener hears the new state when the animation starts, not when it
                    // ends.
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    /**
     * 直接置为开，不播放动画
     */
    public void setToggleOn() {
        toggleOn = true;
        // Sets the spring's current value rather than animating toward an end value, so the knob
        // jumps. The toggle listener is not notified.
        spring.setCurrentValue(1);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The track ends and the knob are based on half the view height.
        float radius = height / 2;
        float position = Math.max(0, Math.min(1, spotPosition));
        paint.setStyle(Paint.Style.FILL);
        // The track color switches when the knob passes the middle.
        paint.setColor(position > 0.5f ? onColor : offColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob center runs from radius to width minus radius: with width 100 and height 40 it
        // is at 20 when off and 80 when on. The knob radius is 2 px smaller, leaving a rim of
        // track color.
        float spotX = radius + (width - 2 * radius) * position;
        canvas.drawCircle(spotX, radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
