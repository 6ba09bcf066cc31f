/*
 * A focusable popup whose only content is a ListView. An adapter set from outside fills the rows.
 * A tap on a row closes the popup and then passes the row's position to the listener.
 */
package com.dalranor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalranor.adapter.AbstractSpinerAdapter;

/** A drop-down list under a view; picking a row tells the listener its position. */
public class SpinerPopWindow extends PopupWindow {
    private final ListView listView;
    private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        // Only the height is set here, to fit the list; the width comes from the caller or
        // PopupWindow's default.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An opaque white background drawable sits behind the list rows.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, and the listener gets only the
                // position, which indexes into the adapter given to setAdatper.
                dismiss();
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    public void setAdatper(AbstractSpinerAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }
}
