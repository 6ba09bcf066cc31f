/*
 * Settings for one swipe-menu button. The fields are package-private and are read when
 * SwipeMenuListView builds the button: width in pixels, titleSize in sp, background as a drawable
 * resource id, and titleColor as a color value. A width left at 0 gives a button with no width.
 */
package com.dalranor.widgit;

import android.content.Context;

/** One button of a row's swipe menu. */
public class SwipeMenuItem {
    final Context context;
    int background;
    int width;
    int height;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
