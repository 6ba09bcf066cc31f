package com.dalranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling sign-up form over the decoration packages page. */
public class AbScrollView extends ScrollView {

    /**
     * Only the constructor used when the view is inflated from a layout.
     */
    public AbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
