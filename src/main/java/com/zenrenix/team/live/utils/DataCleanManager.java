/*
 * Sums file sizes recursively over the internal cache and, when external storage is mounted, the
 * external cache as well. The same folders are emptied when the cache is cleared.
 */
package com.zenrenix.team.live.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's internal and external cache directories.
 */
public class DataCleanManager {

    /**
     * The total is divided by 1024 until it is below 1024 or reaches GB. For example, 1536000
     * bytes becomes 1500 KB, then 1.46 MB, and is printed as "1.46MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        double size = sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int u = 0;
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        return new DecimalFormat("0.##").format(size) + units[u];
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clear(context.getExternalCacheDir());
        }
    }

    /**
     * A null or missing file counts as 0, so an unavailable external cache adds nothing to the
     * total.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    /** Deletes what the directory holds; the directory itself stays. */
    private static void clear(File dir) {
        // A plain file lists as null, which ends the recursion. Each child is emptied before it is
        // deleted, because File.delete fails on a folder that is not empty.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            clear(f);
            f.delete();
        }
    }
}
