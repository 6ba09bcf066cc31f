package com.dalranor.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "i/n" label over the big pictures. */
public class PhotoTextView extends TextView {

    /**
     * Adds nothing to TextView; only the layout constructor exists.
     */
    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
