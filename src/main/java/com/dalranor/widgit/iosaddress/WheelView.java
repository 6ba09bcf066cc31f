/*
 * Keeps its own current index on top of a single-choice list. Every registered listener is told
 * when a tap or a setCurrentItem call moves that index to a different position. Taps go through
 * setCurrentItem, so taps and calls from code follow one path. Setting an adapter resets the index
 * to 0 and checks the first row without telling any listener.
 */
package com.dalranor.widgit.iosaddress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** A picker: a list of items of which one is current, picked by a tap. */
public class WheelView extends ListView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setAdapter(adapter);
        // The index and the checked row are reset together, so getCurrentItem matches the
        // highlighted row after each adapter swap.
        currentItem = 0;
        setItemChecked(0, true);
    }

    public void setVisibleItems(int count) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        setItemChecked(index, true);
        // Picking the current index again re-checks the row but sends no event.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
