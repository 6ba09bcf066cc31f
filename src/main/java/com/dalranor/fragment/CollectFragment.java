/*
 * Lists the current user's favourites and lets each one be cancelled by swiping or opened by
 * tapping. The user ID is read once in init from the "userinfo" preferences, and every request
 * sends it as MemberID. loadData creates the adapter, and refreshData later pushes new data into
 * that same adapter. collectBean holds the last parsed response, and both the click and the swipe
 * handlers look up rows in it by position. The back button forwards a back key code to the hosting
 * activity.
 */
package com.dalranor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.CollectAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.CollectBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.widgit.SwipeMenu;
import com.dalranor.widgit.SwipeMenuCreator;
import com.dalranor.widgit.SwipeMenuItem;
import com.dalranor.widgit.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//收藏fragment
@ContentView(R.layout.fragment_collect)
public class CollectFragment extends BaseFragment{

    @ViewInject(R.id.lv_collect)
    private SwipeMenuListView listView;
    @ViewInject(R.id.collect_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.tv_no_collection)
    private TextView textView;

    private CollectAdapter adapter;
    private CollectBean collectBean;
    private SharedPreferences sp;
    HttpUtils httpUtils = new HttpUtils();
    private String userId;
    @Override
    protected void init() {
        // If no USER_ID is stored, an empty string is used and sent as MemberID.
        sp = getActivity().getSharedPreferences("userinfo",getActivity().MODE_PRIVATE);
        userId = sp.getString("USER_ID","");
        // The menu creator is installed before the data loads, so every row built later gets the
        // swipe menu.
        addSwipeMenuItem();
        loadData();
    }

    //加载数据
    private void loadData() {
        Map<String,String> paramsMap = MapUtils.getMap();
        paramsMap.put("MemberID",userId);
        httpUtils.postMap("https://api.mall.example/api/user/SelectFavorite/", paramsMap, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Any response containing the substring "result" counts as having no favourites
                // and only shows the empty text. Otherwise the JSON is parsed and kept in
                // collectBean for lookups by position.
                if (data.contains("result")){
                    textView.setVisibility(View.VISIBLE);
                }
                else {
                    textView.setVisibility(View.GONE);
                    collectBean = GsonUtils.json2bean(data, CollectBean.class);
                    adapter = new CollectAdapter(collectBean.getList());
                    listView.setAdapter(adapter);
                }
            }
        });
    }
   //刷新数据
    private void refreshData(){
        Map<String,String> paramsMap = MapUtils.getMap();
        paramsMap.put("MemberID",userId);
        httpUtils.postMap("https://api.mall.example/api/user/SelectFavorite/", paramsMap, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // This method reuses the adapter created by loadData and does not create one. An
                // empty response clears the rows by passing an empty list.
                if (data.contains("result")){
                    textView.setVisibility(View.VISIBLE);
                    adapter.addData(new ArrayList<CollectBean.ListBean>());
                    return;
                }
                // Replacing collectBean keeps later position lookups in step with the refreshed
                // rows.
                collectBean = GsonUtils.json2bean(data, CollectBean.class);
                adapter.addData(collectBean.getList());
            }
        });
    }

    @Override
    protected void initLintener() {
        //侧滑菜单点击
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                //滑动删除
                Map<String,String> map = MapUtils.getMap();
                // The channel ID is fixed at "2". saleID comes from the swiped row's position in
                // the current collectBean.
                map.put("chennelID","2");
                map.put("MemberID",userId);
                map.put("saleID",collectBean.getList().get(position).getSaleID()+"");
                httpUtils.postMap("https://api.mall.example/api/user/CancleFavorite/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // The list reloads only after the server answers the cancel request.
                        // Cancelling the first row also makes the "no collection" text the list's
                        // empty view.
                        refreshData();
                        if (position==0){
                            listView.setEmptyView(textView);
                        }
                    }
                });
                // This runs as soon as the request is sent, before any response, so it redraws the
                // data that has not changed yet.
                adapter.notifyDataSetChanged();
            }
        });

        //item点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页
                goToDetail(collectBean.getList().get(position).getPid()+"");
            }
        });

        //返回按钮
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null KeyEvent is passed, so the activity's onKeyDown must not need the event
                // object.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK,null);
            }
        });
    }

    private void addSwipeMenuItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建menu
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                //设置item背景
                deleteItem.setBackground(R.drawable.move);
                //设置item宽度
                deleteItem.setWidth(dp2px(50));
                //设置item高度
                deleteItem.setHeight(dp2px(120));
                //设置item title
                deleteItem.setTitle("取消\n收藏");
                //设置item title字体大小
                deleteItem.setTitleSize(16);
                //设置item title颜色
                deleteItem.setTitleColor(Color.WHITE);
                //添加到该menu
                menu.addMenuItem(deleteItem);
            }
        };
        // Each row gets one delete item, 50dp wide and 120dp tall, with the size converted through
        // dp2px.
        listView.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // The value is scaled by the display density, and the cast drops any fraction. For
        // example, 50dp at density 2.0 gives 100 px, and at density 1.5 it gives 75 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //跳转到详情页
    private void goToDetail(String Pid){
        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
        // The product ID is passed as a String extra under the key "pid".
        intent.putExtra("pid",Pid);
        startActivity(intent);
    }

}
