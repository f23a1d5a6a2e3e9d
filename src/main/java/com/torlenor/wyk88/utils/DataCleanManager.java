/*
 * Measures and empties the app's internal and external cache directories. Sizes come from a
 * recursive walk that sums file lengths, and getFormatSize formats the total. Clearing deletes
 * everything inside each directory but keeps the directories themselves.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部 cache 目录）的大小和清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, so that directory
        // is skipped.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 清空目录内容，保留目录本身 */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are emptied first, because File.delete fails on a non-empty directory.
            deleteDir(f);
            f.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so the file contributes its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    /** 如 "0K"、"12.50KB"、"3.20MB" */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Example: 3,355,443 bytes is 3276.8 KB. One division gives 3.20, with unit "MB". The loop
        // stops at TB.
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
