/*
 * Measures and empties the app's cache directory. The size method walks the tree and sums the file
 * lengths, and getTotalCacheSize turns that total into text. clearAllCache removes everything
 * beneath the directory.
 */
package com.dalranor.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The size of the app's cache folder, and clearing it. */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = size(context.getCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark, so 1536 bytes gives "1.50KB" and 1048576
            // bytes gives "1.00MB".
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) throws Exception {
        delete(context.getCacheDir());
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the path can't be listed, and such a path then counts as 0
        // bytes.
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // Children are emptied before they are deleted, so a directory is empty when its
                // own delete runs; the cache directory itself is kept.
                child.delete();
            }
        }
    }
}
