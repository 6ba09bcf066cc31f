package com.dalranor.widgit;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/** The brand tabs over the home page's brand pager. */
public class MPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /**
     * Behaves exactly as PagerSlidingTabStrip; only the layout constructor is provided.
     */
    public MPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
