/*
 * Sums the byte size of a file tree, formats byte counts with 1024-based units, and empties a
 * folder recursively while keeping the folder itself.
 */
package com.solvodex.yuanhe.utils.cache;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小计算与清除
 */
public class DataCleanManager {

    /**
     * 文件或文件夹的总大小（字节），不存在时为 0
     */
    public static long getFolderSize(File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion: a
        // file contributes its length and anything else contributes 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 格式化大小：Byte、KB、MB、GB、TB（0 为 "0.0Byte"）
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Below 1024 the raw double is printed as is, so 500 gives "500.0Byte".
        if (size / 1024 < 1) {
            return size + "Byte";
        }
        double value = size / 1024;
        int unit = 0;
        // Divides until the value drops below 1024 or TB is reached. For example, 1536 gives 1.5
        // and "1.50KB", and 3221225472 gives 3 and "3.00GB".
        while (value / 1024 >= 1 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 删除文件夹 filePath 中的所有内容（文件夹本身保留）
     */
    public static void cleanCustomCache(String filePath) {
        File[] files = new File(filePath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A subfolder's contents are removed first, because File.delete fails on a
                // non-empty directory.
                cleanCustomCache(f.getPath());
            }
            f.delete();
        }
    }
}
