/*
 * A ViewPager that moves one page forward every INTERVAL milliseconds and wraps at the end.
 * setCustomAdapterDatas sets the pages and also keeps the list used for wrapping, so it must come
 * before startAutoScroll turns anything. The loop runs on the view's message queue until the view
 * is detached.
 */
package com.dalranor.widgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dalranor.adapter.ViewPagerFragmentAdapter;

import java.util.List;

/** A pager over the given views that turns to the next page every few seconds. */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private List<View> views;

    public interface OnViewPageChangeListener extends OnPageChangeListener {
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no pages or only one page nothing turns, but the task still posts itself again
            // so the loop keeps running.
            if (views != null && views.size() > 1) {
                // With 3 pages on page 2, (2 + 1) % 3 gives 0, back to the first page.
                setCurrentItem((getCurrentItem() + 1) % views.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPageChangeListener(OnViewPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void setCustomAdapterDatas(List<View> views) {
        this.views = views;
        setAdapter(new ViewPagerFragmentAdapter(views));
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from stacking copies of the loop, which would turn
        // pages faster.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop on detach; after the view is attached again, turning resumes only if
        // startAutoScroll is called again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
