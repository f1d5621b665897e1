/*
 * Loads images into views through two libraries: Fresco for SimpleDraweeView and Glide for plain
 * ImageView. The Fresco methods build a controller from a URI that auto-plays animated images and
 * retries on tap after a failure. The Glide methods show a bundled drawable while loading and on
 * error, and cache on disk with DiskCacheStrategy.ALL. The class is abstract and has only static
 * methods, so it is used without instances.
 */
package com.solvodex.yuanhe.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;

import java.io.File;

public abstract class ToolImage {

    /**
     * 加载网络图片
     *
     * @param mySimpleDraweeView
     * @param url
     */
    public static void frescoDisplayImage(SimpleDraweeView mySimpleDraweeView, String url) {
        Uri uri = Uri.parse(url);
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setTapToRetryEnabled(true)
                        .build();
        mySimpleDraweeView.setController(draweeController);
    }

    /**
     * 加载本地图片
     *
     * @param mySimpleDraweeView
     * @param path
     */
    public static void frescoDisplayLocalImage(SimpleDraweeView mySimpleDraweeView, String path) {
        Uri uri = Uri.parse("file://" + path);
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setTapToRetryEnabled(true)
                        .build();
        mySimpleDraweeView.setController(draweeController);
    }

    /**
     * glide 加载本地文件
     *
     * @param mContext
     * @param path
     * @param imageView
     */
    public static void glideDisplayLocalImage(Activity mContext, String path, ImageView imageView) {
        File file = new File(path);
        Glide.with(mContext)
                .load(Uri.fromFile(file))
                .error(R.mipmap.icon_head_default)
                .placeholder(R.mipmap.icon_head_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * glide 加载网路
     *
     * @param mContext
     * @param path
     * @param imageView
     */
    public static void glideDisplayImage(Activity mContext, String path, ImageView imageView) {
        // An Activity argument selects this overload rather than the Context one, so Activity
        // callers keep the view's own scale type and get icon_head_default.
        Glide.with(mContext)
                .load(path)
                .error(R.mipmap.icon_head_default)
                .placeholder(R.mipmap.icon_head_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void glideDisplayImage(Context mContext, String path, ImageView imageView) {
        // Changes the view's scale type before loading. Glide keeps only the last error and
        // placeholder set, so this overload shows img_default.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext)
                .load(path)
                .error(R.mipmap.icon_head_default)
                .placeholder(R.mipmap.icon_head_default)
                .error(R.mipmap.img_default)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .placeholder(R.mipmap.img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void glideDisplayImageSized(Context mContext, String path, ImageView imageView, int width, int height) {
        // Width and height are given in dp and converted to pixels with ToolUnit.dipToPx before
        // being passed to override.
        Glide.with(mContext).load(path).override(ToolUnit.dipToPx(mContext, width), ToolUnit.dipToPx(mContext, height))
                .error(R.mipmap.icon_head_default)
                .placeholder(R.mipmap.icon_head_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void glideDisplayImage(Context mContext, String path, ImageView imageView, int defaultIcon, int errIcon) {
        // A resource id of 0 names no drawable, so 0 for either argument falls back to
        // icon_head_default.
        if (defaultIcon == 0) {
            defaultIcon = R.mipmap.icon_head_default;
        }
        if (errIcon == 0) {
            errIcon = R.mipmap.icon_head_default;
        }
        Glide.with(mContext).load(path).error(errIcon).placeholder(defaultIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
