/*
 * Runs a three-page welcome pager with one ImageView per drawable in images and a row of dot views
 * in layout. The dot for the current page is disabled. init builds the pages and registers this
 * fragment as the page listener. onPageSelected then updates the dots and shows iv only on the
 * last page. A click on iv posts a FragmentEvent with a new MainFragment over EventBus.
 */
package com.dalranor.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalranor.R;
import com.dalranor.adapter.ViewPagerFragmentAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.event.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_viewpager)
public class ViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.viewpager_vp)
    private ViewPager vp;

    @ViewInject(R.id.viewpager_iv)
    private ImageView iv;

    @ViewInject(R.id.dot_layout)
    private LinearLayout layout;

    private List<View> list = new ArrayList<View>();

    /**
     * The page count comes from this array; layout needs at least this many children because init
     * and onPageSelected index into it.
     */
    private int[] images = new int[]{
            R.drawable.welcome_1,
            R.drawable.welcome_2,
            R.drawable.welcome_3
    };
    private ViewPagerFragmentAdapter adapter;

    @Override
    protected void init() {
        iv.setVisibility(View.GONE);
        // Page 0 is shown first, so its dot starts disabled and iv starts hidden.
        layout.getChildAt(0).setEnabled(false);

        for (int i = 0; i < images.length; i++) {
            ImageView view = new ImageView(getContext());
            view.setBackgroundResource(images[i]);
            list.add(view);
        }

        adapter = new ViewPagerFragmentAdapter(list);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected void initLintener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is enabled again before only the selected one is disabled, e.g. selecting page
        // 1 leaves dots 0 and 2 enabled.
        for (int j = 0; j < images.length; j++) {
            layout.getChildAt(j).setEnabled(true);
        }
        layout.getChildAt(position).setEnabled(false);

        // Index 2 is the last of the three images; the click listener is set again each time this
        // page is selected, replacing the earlier one.
        if (position == 2) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation is left to whichever EventBus subscriber handles FragmentEvent;
                    // the second argument is null.
                    EventBus.getDefault().post(new FragmentEvent(new MainFragment(),null));

                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onFinish() {
        return true;
    }
}
