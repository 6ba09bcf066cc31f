/*
 * Builds the main bottom tab bar from parallel arrays of titles, icons and fragment classes, and
 * switches tabs when a ButtonEvent arrives over EventBus. init sets up the tab host with the child
 * fragment manager and the content container, registers for events and then adds the tabs;
 * onDestroy unregisters.
 */
package com.dalranor.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.event.ButtonEvent;
import com.dalranor.widgit.QuickFragmentTabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment {
    @ViewInject(R.id.tabhost)
    private QuickFragmentTabHost tabHost;
    private String[] titles = {"首页", "分类", "家装套餐", "我的"};
    private String[] tag = {"homepage", "classify", "decorate", "main"};
    /**
     * titles, fragments and images must keep the same length and order, since initTab indexes them
     * together up to images.length.
     */
    private Class[] fragments = {HomePageFragment.class, ClassifyFragment.class, DecorateFragment.class, MineFragment.class};
    private int[] images = {R.drawable.homepage, R.drawable.classify, R.drawable.derocate, R.drawable.mine};

    @Override
    protected void init() {
        tabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);
        // Passing null removes the divider drawn between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);
        EventBus.getDefault().register(this);
        initTab();
    }

    private void initTab() {
        // One holder is reused across the loop; it points at the current view's children only
        // while that tab is being built.
        ViewHolder holder = new ViewHolder();
        for (int i = 0; i < images.length; i++) {
            View view = View.inflate(getContext(), R.layout.view_tabhost, null);
            view.setBackgroundColor(Color.WHITE);
            //找到自定义布局中的组件
            holder.tv = (TextView) view.findViewById(R.id.tabhost_textview);
            holder.iv = (ImageView) view.findViewById(R.id.tabhost_image);
            //修改组件内容
            holder.tv.setText(titles[i]);
            holder.iv.setImageResource(images[i]);
            // The title also serves as the tab spec's tag.
            tabHost.addTab(tabHost.newTabSpec(titles[i]).setIndicator(view), fragments[i], null);
        }
    }

    @Override
    protected void initLintener() {

    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ButtonEvent event) {
        //接受事件并更新界面
        if (event != null) {
            // Bundle.getInt returns 0 when the key is missing, which selects the first tab; for
            // example, 2 selects the third tab, 家装套餐.
            int index = event.getBundle().getInt("tag");
            tabHost.setCurrentTab(index);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init so the bus drops its reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
