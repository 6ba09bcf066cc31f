/*
 * Calls must come in order: setup stores the FragmentManager and container and finds the TabWidget
 * child, and addTab puts each indicator into that widget. The first addTab already shows tab 0.
 * Every switch, from a click or from setCurrentTab, runs one fragment transaction and then moves
 * the TabWidget's highlight.
 */
package com.dalranor.widgit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tabs, each with its fragment. The fragments are kept alive: switching tabs hides one and
 * shows the other instead of re-creating its view. The tab indicators go into the TabWidget
 * {@code @android:id/tabs} inside this view.
 */
public class QuickFragmentTabHost extends FrameLayout {
    private final List<TabSpec> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private TabWidget tabWidget;
    /**
     * -1 means no tab has been shown yet, so the first switch has nothing to hide.
     */
    private int currentTab = -1;

    /**
     * Holds a tab's tag, indicator, fragment class and arguments, plus the fragment once it is
     * first created.
     */
    public class TabSpec {
        private final String tag;
        private View indicator;
        private Class<?> clss;
        private Bundle args;
        private Fragment fragment;

        TabSpec(String tag) {
            this.tag = tag;
        }

        public TabSpec setIndicator(View view) {
            indicator = view;
            return this;
        }
    }

    public QuickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The TabWidget must already be a child of this view when setup runs; otherwise tabWidget is
     * null and addTab fails.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.clss = clss;
        tabSpec.args = args;
        // The index is read before the add, so it is this tab's position and the click listener
        // keeps that value.
        final int index = tabs.size();
        tabs.add(tabSpec);
        // setIndicator must have been called on the spec, since its view is added to the widget
        // and given a click listener.
        tabWidget.addView(tabSpec.indicator);
        tabSpec.indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        if (index == 0) {
            // Adding the first tab shows it immediately, which makes it the default tab.
            setCurrentTab(0);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        // A repeated or out-of-range index does nothing, so clicking the current tab doesn't
        // reopen its fragment.
        if (index == currentTab || index < 0 || index >= tabs.size()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (currentTab >= 0) {
            ft.hide(tabs.get(currentTab).fragment);
        }
        TabSpec tab = tabs.get(index);
        if (tab.fragment == null) {
            // The fragment is built on the first visit only, from the class name and args, and
            // added under the tab's tag.
            tab.fragment = Fragment.instantiate(context, tab.clss.getName(), tab.args);
            ft.add(containerId, tab.fragment, tab.tag);
        } else {
            // On later visits the existing fragment is shown again, so its view and state are
            // kept.
            ft.show(tab.fragment);
        }
        // Commits even after the activity has saved its state, instead of throwing; a switch made
        // then can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        currentTab = index;
        // The widget's highlight is moved only after the transaction, so it follows the fragment
        // switch.
        tabWidget.setCurrentTab(index);
    }
}
