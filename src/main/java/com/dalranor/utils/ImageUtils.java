/*
 * Builds Universal Image Loader options that show a single placeholder drawable while loading, for
 * an empty URI and on failure, and that cache in memory and on disk.
 */
package com.dalranor.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtils {

    public static DisplayImageOptions getOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
