/*
 * Base adapter for drop-down rows. Each row is a padded TextView showing the item's String.valueOf
 * text, and one row is flagged as selected.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranor.base.MBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The rows of a drop-down list: each item's text, the selected one marked. */
public abstract class AbstractSpinerAdapter<T> extends MBaseAdapter<T> {
    private final Context context;
    private int selectIndex;

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    public AbstractSpinerAdapter(Context context) {
        super(new ArrayList<T>());
        this.context = context;
    }

    /**
     * Replaces the list reference, not its contents. A selIndex outside 0..size-1, such as -1,
     * leaves no row selected.
     */
    public void refreshData(List<T> list, int selIndex) {
        mList = list;
        this.selectIndex = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        // 10 dp in pixels: at density 2.0 this is 20 px on every side.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(String.valueOf(mList.get(position)));
        // Sets the view's selected state, which a state_selected background or text color can then
        // display.
        textView.setSelected(position == selectIndex);
        return textView;
    }
}
