/*
 * Offers app-wide helpers built on the application context: a first-visit flag kept in the private
 * preferences file "app", and xUtils image options whose size is given in dp.
 */
package com.dalranor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalranor.base.BaseApplication;

import org.xutils.image.ImageOptions;

public class AppUtils {
    private static final String PREFS = "app";
    private static final String FIRST_VISIT = "first_visit";

    public static Context getBaseContext() {
        return BaseApplication.context;
    }

    private static SharedPreferences prefs() {
        return getBaseContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFirstVisit() {
        // Defaults to true when the key was never written, so it answers true until setFirstVisit
        // has run.
        return prefs().getBoolean(FIRST_VISIT, true);
    }

    public static void setFirstVisit() {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // isFirstVisit call right after returns false.
        prefs().edit().putBoolean(FIRST_VISIT, false).apply();
    }

    public static ImageOptions getImageOptions(int width, int height) {
        // Width and height are dp values turned into pixels by DisplayUtils.dip2px, and images are
        // center-cropped to that size.
        return new ImageOptions.Builder()
                .setSize(DisplayUtils.dip2px(getBaseContext(), width), DisplayUtils.dip2px(getBaseContext(), height))
                .setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .build();
    }
}
