/*
 * Base list adapter over a List that subclasses read and replace. A null list counts as empty, and
 * each row's id is its position.
 */
package com.dalranor.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;

    public MBaseAdapter(List<T> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
