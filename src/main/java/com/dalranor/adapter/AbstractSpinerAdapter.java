package com.dalranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a drop-down list: each item's text, the selected one marked. */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> list = new ArrayList<>();
    private int selectIndex;

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    public AbstractSpinerAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<T> list, int selIndex) {
        this.list = list;
        this.selectIndex = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(String.valueOf(list.get(position)));
        textView.setSelected(position == selectIndex);
        return textView;
    }
}
