/*
 * Stores string values as UTF-8 files, one file per key, under an "ACache" folder in the app's
 * cache directory. put overwrites the key's file and getAsString reads the whole file back. Both
 * find the file through fileOf, so they must derive names the same way. I/O errors are printed and
 * swallowed rather than thrown.
 */
package com.solvodex.yuanhe.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下，应用重启后仍在
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File mCacheDir;

    private ACache(File cacheDir) {
        this.mCacheDir = cacheDir;
        // mkdirs makes sure the folder exists before any put. Each get(Context) builds a fresh
        // instance over the same folder.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存时返回 null
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length at open time. The loop keeps reading because
            // a single read call may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Uses the count actually read, so a file that shrank mid-read yields only the bytes
            // that were present.
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File fileOf(String key) {
        // The file name is the decimal hashCode of the key, so "a" maps to file "97"; keys with
        // equal hash codes share one file.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        // Close failures are ignored so they cannot replace the caller's result or exception.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
