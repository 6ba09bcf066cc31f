/*
 * Wraps the caller's adapter in MenuAdapter, so each row is a MenuRow that holds the caller's view
 * followed by a hidden button strip from SwipeMenuCreator. onTouchEvent compares the down point
 * with the up point, and a clear horizontal swipe opens the strip on the row under the down point
 * (leftward) or closes it (rightward). A tap on a button closes the strip and passes the row
 * position, the menu and the button index to OnMenuItemClickListener.
 */
package com.dalranor.widgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu of buttons when swiped to the left, and close it when swiped
 * back to the right.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure the swipe and find its row.
     */
    private float downX;
    private float downY;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter is wrapped so every row gets a menu strip; null is passed through as null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // A swipe must move more than 30dp sideways, about 60px at density 2.
            float slop = getResources().getDisplayMetrics().density * 30;
            // The move must also be more horizontal than vertical, so scrolling up and down never
            // opens a menu.
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // The row is found from the down point, where the swipe started, not from where
                // the finger lifted.
                int position = pointToPosition((int) downX, (int) downY);
                if (position != INVALID_POSITION) {
                    openMenu(position, dx < 0);
                    // Turning the up event into a cancel before the ListView handles it stops the
                    // swipe from also counting as a click on the row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows or hides the menu of the row at the given adapter position. */
    public void openMenu(int position, boolean open) {
        // Children are indexed from the first visible row, so a row that is off screen gives null
        // and nothing changes.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof MenuRow) {
            ((MenuRow) row).menuView.setVisibility(open ? VISIBLE : GONE);
        }
    }

    /**
     * A horizontal row with the caller's content, which takes the spare width through weight 1,
     * followed by the button strip.
     */
    private class MenuRow extends LinearLayout {
        final LinearLayout menuView;
        /**
         * Updated on every bind because rows are recycled; the button callbacks read it when
         * clicked.
         */
        int position;

        /**
         * The buttons are built once per row from the given menu and are reused as the row is
         * recycled.
         */
        MenuRow(Context context, final SwipeMenu menu) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setBackgroundResource(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The strip closes before the listener runs, so the row shows its plain
                        // content again.
                        menuView.setVisibility(GONE);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button takes its item's width and the full height of the row.
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }

        void setContent(View content) {
            // Clears the row first so new content replaces the old, and the strip always stays
            // last.
            removeAllViews();
            addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View content;
            // A recycled row hands its old content to the wrapped adapter as convertView, so that
            // adapter can reuse it.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                content = adapter.getView(position, row.getChildAt(0), parent);
            } else {
                // A new menu is built for each new row; without a creator the menu is empty and a
                // swipe opens no buttons.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), menu);
                content = adapter.getView(position, null, parent);
            }
            row.position = position;
            // Closing on every bind stops a recycled row from showing a strip left open at its
            // previous position.
            row.menuView.setVisibility(GONE);
            // If the wrapped adapter returned the same view that is already in the row, the row is
            // kept as it is.
            if (content.getParent() != row) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row.setContent(content);
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is a MenuRow, so one view type is reported and any row can be recycled for
            // any position.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
