/*
 * Image helpers: opening a stream for an image URL, decoding a local file at reduced size, and
 * compressing a bitmap to a size-capped JPEG encoded as Base64.
 */
package com.solvodex.yuanhe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片处理
 */
public class ToolPicture {

    private static final int MAX_SIDE = 800;            // 压缩后长边不超过 800px
    private static final int MAX_BYTES = 100 * 1024;    // 上传的 JPEG 不超过 100KB

    /**
     * 打开图片地址的输入流，失败时返回 null
     */
    public static InputStream openImageStream(String imgUrl) {
        try {
            // MalformedURLException is an IOException, so a bad URL also yields null. The caller
            // must close the returned stream.
            return new URL(imgUrl).openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按比例缩小读取本地图片，读不出时返回 null
     */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while halving once more would still leave a side at 800 or more.
        // For 3000×2000, at size 2 the sides become 3000/4 = 750 and 2000/4 = 500, both below 800,
        // so the image decodes at 1500×1000.
        while (options.outWidth / (inSampleSize * 2) >= MAX_SIDE || options.outHeight / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩为 JPEG 后转成 Base64 字符串
     */
    public static String getCompressedImageBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality 100, 90 and so on down to 10 until the output fits in 100KB; at quality 10
        // the result is kept even if it is larger.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
