/*
 * Shows each string of the list as the text of a GoodTextView row.
 */
package com.dalranor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalranor.base.MBaseAdapter;
import com.dalranor.view.GoodTextView;

import java.util.List;

public class GoodTextAdapter extends MBaseAdapter<String> {

    public GoodTextAdapter(List<String> mList) {
        super(mList);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        // A new GoodTextView is created only without a recycled view.
        if (contentView == null) {
            contentView = new GoodTextView(parent.getContext());
        }

        GoodTextView tv = ((GoodTextView) contentView);

        // The text is set on every bind, so a recycled view never keeps an old row's string.
        tv.textView.setText(mList.get(position));


        return contentView;
    }
}
