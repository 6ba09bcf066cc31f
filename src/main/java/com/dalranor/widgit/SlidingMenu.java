/*
 * A full-screen overlay laid on top of an activity's content. It starts hidden with a translucent
 * dark background, and clicking that background toggles it off. setMode and setBehindOffsetRes
 * must run before setMenu, which reads both to place the inflated menu layout on one side with the
 * offset left open on the other. attachToActivity adds the overlay to the content frame, and
 * showMenu or toggle makes it visible.
 */
package com.dalranor.widgit;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu laid over an activity's content: toggle() shows or hides it, sliding in from the
 * right (mode 1) and leaving the behind offset of the content visible.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * LEFT places the menu against the left edge.
     */
    private int mode = LEFT;
    private int behindOffset;
    private View menu;

    public SlidingMenu(Activity activity) {
        super(activity);
        setVisibility(GONE);
        // Black at alpha 90 of 255 dims the content beneath the overlay.
        setBackgroundColor(Color.argb(90, 0, 0, 0));
        // Taps on the dimmed area outside the menu reach this listener and hide the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu = inflate(getContext(), layoutRes, null);
        // Clickable and opaque, so taps inside the menu stop there and don't close the overlay.
        menu.setClickable(true);
        menu.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            // In RIGHT mode with a 60px offset, the menu fills from 60px to the right edge, and
            // the left 60px strip stays dim and closes the menu on tap.
            params.leftMargin = behindOffset;
        } else {
            params.rightMargin = behindOffset;
        }
        addView(menu, params);
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        // bringToFront keeps the overlay above views added to the same parent after it.
        bringToFront();
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        } else {
            showMenu();
        }
    }
}
