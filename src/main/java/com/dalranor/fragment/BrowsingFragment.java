/*
 * Shows the locally stored browsing history, newest first, in a swipe-menu list, and lets the user
 * open, delete or clear entries. init builds the swipe menu and loads every browse_history row
 * into listAll. The adapter was built on listAll, so later changes only need notifyDataSetChanged.
 * Swipe delete and the clear button change both the table and listAll, which keeps them in step.
 * onDestroy calls the helper's destroy.
 */
package com.dalranor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.BrowsingAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.entity.Detail;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.widgit.SwipeMenu;
import com.dalranor.widgit.SwipeMenuCreator;
import com.dalranor.widgit.SwipeMenuItem;
import com.dalranor.widgit.SwipeMenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 浏览记录的界面
 */
@ContentView(R.layout.fragment_browsing)
public class BrowsingFragment extends BaseFragment {

    @ViewInject(R.id.browsing_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.lv_browsing)
    private SwipeMenuListView listView;
    @ViewInject(R.id.lv_browsing_empty)
    private TextView textView;
    @ViewInject(R.id.tv_browse_clear)
    private TextView tv_browse_clear;

    private BrowsingAdapter adapter;
    /**
     * Database helper created in initData and released in onDestroy.
     */
    private MySQLiteOpenHelper openHelper;
    private List<Map<String, Object>> list;
    private List<Detail> listAll;
    private DecimalFormat df;


    @Override
    protected void init() {
        addSwipeMenuItem();
        initData();
    }

    private void addSwipeMenuItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(R.drawable.move);
                deleteItem.setWidth(dp2px(50));
                deleteItem.setHeight(dp2px(120));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    private void initData() {
        openHelper = new MySQLiteOpenHelper(getContext());
        list = new ArrayList<>();
        df = new DecimalFormat("#.00");
        listAll = new ArrayList<>();
        adapter = new BrowsingAdapter(listAll);
        listView.setAdapter(adapter);
        // listAll has just been created empty, so the empty view is always attached; the list view
        // shows it whenever the adapter has no rows.
        if (listAll.size() == 0){
            listView.setEmptyView(textView);
        }

        // Rows come back newest first, ordered by _id.
        list = openHelper.selectData("select * from browse_history order by _id desc",null );

        if (list.size() == 0){
            tv_browse_clear.setVisibility(View.GONE);
        }else{
            // Each row must hold pid as an Integer and the two prices as Float, because the casts
            // unbox them and any other type throws ClassCastException. imgUrl becomes a one-item
            // picture list.
            for (Map<String,Object> m : list){
                Detail details = new Detail();
                List<String> url =new ArrayList<>();
                url.add((String) m.get("imgUrl"));
                details.setPid((int)m.get("pid"));
                details.setCname((String) m.get("cname"));
                details.setSalePrice((float)m.get("SalePrice"));
                details.setMarketPrice((float)m.get("MarketPrice"));
                details.setSaleunit((String) m.get("saleunit"));
                details.setPicture(url);
                listAll.add(details);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private int dp2px(int dp) {
        // The int cast truncates: 50 dp at density 1.5 gives 75, and at 1.33 gives 66.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void initLintener() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes listAll, which backs the adapter's rows. The SQL removes every
                // row with that pid, and the clear button is hidden only once the list is empty.
                int pid = listAll.get(position).getPid();
                openHelper.operateTable("delete from browse_history where pid = ?",new Object[]{pid});
                listAll.remove(position);
                if(listAll.size() == 0){
                    tv_browse_clear.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,null);
            }
        });
        tv_browse_clear.setOnClickListener(new View.OnClickListener() {//清空数据库

            @Override
            public void onClick(View v) {
                // Clears the table first and then the in-memory list, so the screen and the
                // database end up empty together.
                openHelper.operateTable("delete from browse_history",null);
                listAll.clear();
                adapter.notifyDataSetChanged();
                tv_browse_clear.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//商品详情
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pid travels to the detail screen as a string extra named pid.
                goToDetail(listAll.get(position).getPid()+"");
            }
        });
    }

    private void goToDetail(String Pid) {
        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
        intent.putExtra("pid", Pid);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        openHelper.destroy();
    }
}
