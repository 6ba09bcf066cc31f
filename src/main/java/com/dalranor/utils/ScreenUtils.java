/*
 * Screen width in pixels, delegating to DisplayUtils.getWidthPx.
 */
package com.dalranor.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getWidthPx(context);
    }
}
