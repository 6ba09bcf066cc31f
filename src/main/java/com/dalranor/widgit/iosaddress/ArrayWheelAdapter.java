/*
 * Shows a fixed array of items as a list, with each item drawn in Android's stock single-choice
 * row.
 */
package com.dalranor.widgit.iosaddress;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The items of a wheel. */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }
}
