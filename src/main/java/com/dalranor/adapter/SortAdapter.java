/*
 * Lists SortModel entries, each row a grey letter header above a black name. The header is shown
 * only on the first entry of each letter, which getPositionForSection finds for getView.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranor.base.MBaseAdapter;
import com.dalranor.sidebar.SortModel;

import java.util.List;

/** The cities in letter order, each letter's first city under a letter heading. */
public class SortAdapter extends MBaseAdapter<SortModel> {
    private final Context context;

    public SortAdapter(List<SortModel> list, Context context) {
        super(list);
        this.context = context;
    }

    public void updataListview(List<SortModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** The first position whose letter is the given one, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // Each row is built once and then recycled; later calls only rebind the two children by
        // index 0 and 1, so their order must stay as added.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
            TextView letter = new TextView(context);
            letter.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
            letter.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setPadding(padding, padding, padding, padding);
            row.addView(letter);
            row.addView(name);
        }
        SortModel model = mList.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        letter.setText(model.getSortLetters());
        // Example: for entries A, A, B, positions 0 and 2 are the first of their letter and show a
        // header; position 1 hides it with GONE so it takes no space.
        letter.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) row.getChildAt(1)).setText(model.getName());
        return row;
    }
}
