package com.dalranor.widgit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment tab host that keeps each tab's fragment alive: switching tabs hides one fragment and
 * shows the other instead of re-creating its view.
 */
public class QuickFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private TabInfo current;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public QuickFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId) && info != current) {
                FragmentTransaction ft = manager.beginTransaction();
                if (current != null && current.fragment != null) {
                    ft.hide(current.fragment);
                }
                if (info.fragment == null) {
                    info.fragment = Fragment.instantiate(context, info.clss.getName(), info.args);
                    ft.add(containerId, info.fragment, info.tag);
                } else {
                    ft.show(info.fragment);
                }
                current = info;
                ft.commitAllowingStateLoss();
            }
        }
    }
}
