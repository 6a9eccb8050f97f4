/*
 * Measures and clears the app's cache. cacheDirs picks the internal cache directory, plus the
 * external one when storage is mounted. getTotalCacheSize sums file lengths recursively and
 * formats the total, and clearAllCache empties the same directories. Because both use one
 * directory list, the size shown matches what is cleared.
 */
package com.zenvatra.yntx.utlis;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteContents(dir);
        }
    }

    private static File[] cacheDirs(Context context) {
        // The external directory is included only when storage is mounted and getExternalCacheDir
        // returns non-null. Otherwise only the internal directory is measured and cleared.
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null;
        return external ? new File[]{context.getCacheDir(), context.getExternalCacheDir()} : new File[]{context.getCacheDir()};
    }

    private static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so the recursion stops there and counts that
        // entry's own length.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, because File.delete fails on a non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }

    /** 1536 → "1.5KB"; 0 → "0KB". */
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Bytes become KB first, so KB is the smallest unit shown: 512 bytes gives "0.5KB".
        double value = size / 1024;
        int i = 0;
        // Stops at TB. For example, 3221225472 bytes → 3145728 KB → 3072 MB → 3 GB, shown as
        // "3GB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounds half up to two decimals and then strips zeros, so 1.005 shows as 1.01 and 2.50 as
        // 2.5.
        return BigDecimal.valueOf(value).setScale(value == 0 ? 0 : 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
