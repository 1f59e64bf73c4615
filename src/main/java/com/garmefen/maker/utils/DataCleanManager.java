/*
 * Measures and clears the app's cache and data folders. getTotalCacheSize adds the internal cache
 * to the external cache (counted only while external storage is mounted), using recursive
 * getFolderSize, and formats the total with getFormatSize. The clean methods empty a directory
 * through recursive deleteFilesByDirectory, which keeps the top directory itself.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存统计与清理
 */
public class DataCleanManager {

    /**
     * 内部与外部缓存目录的总大小，如 “1.25MB”；不足 1KB 为 “0K”
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (isExternalMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (isExternalMounted()) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除WebView的数据库与H5缓存目录
     */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFilesByDirectory(new File(PathManager.getDiskCacheDir(context) + "WebCache"));
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        for (File file : directory.listFiles()) {
            // A subdirectory is emptied first because File.delete fails on a directory that still
            // has entries; the emptied subdirectory is then removed by the delete below.
            if (file.isDirectory()) {
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB: 1310720 bytes
        // becomes 1280, then 1.25 at unit index 2, giving "1.25MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Index 0 means fewer than 1024 bytes, which is reported as "0K" rather than as a byte
        // count.
        if (i == 0) {
            return "0K";
        }
        // BigDecimal rounds half up to two decimals, and toPlainString avoids exponent notation.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
