package com.dalranor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalranor.widgit.NoScrollListview;

/** A ListView as tall as all its rows, for use inside a ScrollView. */
public class MyListView extends NoScrollListview {

    /**
     * Its height measuring comes from NoScrollListview; nothing is overridden here.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
