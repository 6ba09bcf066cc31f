/*
 * Feeds the home ViewPager from a list of PagerBean entries. Each entry gives a fragment class,
 * its argument bundle and a tab title. Fragments are created by class name on demand, and the
 * state pager manages their saved state.
 */
package com.dalranor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalranor.bean.PagerBean;
import com.dalranor.utils.AppUtils;

import java.util.List;

/**
 * 首页ViewPager适配器
 */

public class HomePageAdapter extends FragmentStatePagerAdapter {

    /**
     * The same list drives the page count, the fragments and the titles.
     */
    private List<PagerBean> pagerBeans;

    public HomePageAdapter(FragmentManager fm, List<PagerBean> pagerBeans) {
        super(fm);
        this.pagerBeans = pagerBeans;

    }

    @Override
    public Fragment getItem(int position) {

        PagerBean pagerBean = pagerBeans.get(position);

        // Fragment.instantiate builds the fragment from its class name with pagerBean.bundle as
        // arguments, using the context from AppUtils.getBaseContext().
        return Fragment.instantiate(AppUtils.getBaseContext(), pagerBean.clss.getName(),pagerBean.bundle);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pagerBeans == null? 0: pagerBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerBeans.get(position).title;
    }
}
