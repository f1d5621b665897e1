/*
 * Builds backgrounds in code: getShape makes a solid shape with rounded corners, and getSelector
 * combines two drawables into one that swaps when pressed.
 */
package com.solvodex.yuanhe.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成背景
 */
public class DrawableUtils {

    /**
     * 纯色形状，shape 取 GradientDrawable.RECTANGLE 等，radius 为圆角（px）
     */
    public static GradientDrawable getShape(int shape, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 按下时显示 pressed，其他状态显示 normal
     */
    public static StateListDrawable getSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry must come before the empty state set, because the first matching entry
        // wins and an empty set matches every state; in the other order, pressed would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
