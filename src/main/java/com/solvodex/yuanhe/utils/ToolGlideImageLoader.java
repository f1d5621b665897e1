/*
 * Lets the image picker load local files through Glide. The path is wrapped as a file Uri, scaled
 * to the requested width and height, and cached on disk in all forms, and the default image shows
 * while loading or on error.
 */
package com.solvodex.yuanhe.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.solvodex.yuanhe.R;

import java.io.File;

/**
 * 图片选择器用 Glide 加载本地图片
 */
public class ToolGlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.mipmap.img_default)
                .placeholder(R.mipmap.img_default)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
