/*
 * Shows one product, chosen by the "pid" extra, in three swipeable pages under a tab strip, and
 * adds it to a cart. onCreate builds the pages, wires the three buttons and starts loadDetail,
 * whose asynchronous answer fills the shared detail field. addCart refuses to run until that field
 * is set. A logged-out user's add goes into the SQLite table local_cart and a logged-in user's
 * goes to the server; both paths end in addedToCart, which announces the change on the EventBus.
 */
package com.dalranor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dalranor.adapter.HomePageAdapter;
import com.dalranor.avtivity.ShopCartActivity;
import com.dalranor.bean.GoodDetailBean;
import com.dalranor.bean.PagerBean;
import com.dalranor.entity.Detail;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.CartActivityEvent;
import com.dalranor.event.CartEvent;
import com.dalranor.event.CartNumEvent;
import com.dalranor.fragment.GoodBasricFragment;
import com.dalranor.fragment.GoodDetailFragment;
import com.dalranor.fragment.GoodParameterFragment;
import com.dalranor.http.HttpUtils;
import com.dalranor.url.URL;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.widgit.MPagerSlidingTabStrip;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情: the product of the extra "pid" in three pages (basic information, description,
 * parameters), with the cart icon and 加入购物车 below them.
 */
public class GoodDetialActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Product id taken from the launching Intent, or null when the extra is absent; it goes to
     * every page, to the detail request and to both cart paths.
     */
    private String pid;
    /**
     * Null until loadDetail's answer arrives, and it stays null when that answer is an error;
     * addCart tests it before reading the name, price or picture.
     */
    private Detail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detial);
        pid = getIntent().getStringExtra("pid");
        List<PagerBean> pages = new ArrayList<>();
        // Each page gets its own new Bundle holding the product id under the key "id".
        pages.add(new PagerBean("商品", GoodBasricFragment.class, idBundle()));
        pages.add(new PagerBean("商品详情", GoodDetailFragment.class, idBundle()));
        pages.add(new PagerBean("商品参数", GoodParameterFragment.class, idBundle()));
        ViewPager pager = (ViewPager) findViewById(R.id.good_detail_pager);
        pager.setAdapter(new HomePageAdapter(getSupportFragmentManager(), pages));
        ((MPagerSlidingTabStrip) findViewById(R.id.good_detail_tabs)).setViewPager(pager);
        findViewById(R.id.good_detail_back).setOnClickListener(this);
        findViewById(R.id.good_detail_cart).setOnClickListener(this);
        findViewById(R.id.good_detail_add_cart).setOnClickListener(this);
        // The request is asynchronous, so onCreate returns before detail is set; an early tap on
        // 加入购物车 only shows the wait toast.
        loadDetail();
    }

    private Bundle idBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("id", pid);
        return bundle;
    }

    private void loadDetail() {
        Map<String, String> map = MapUtils.getMap();
        map.put("pid", pid);
        map.put("memberID", "");
        new HttpUtils().postMap(URL.GOOD_DETAIL, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // An answer that contains the text "result" is treated as an error rather than a
                // product, so detail stays null and adding to the cart stays blocked.
                if (!data.contains("result")) {
                    detail = GsonUtils.json2bean(data, GoodDetailBean.class).getDeatil();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_detail_back:
                finish();
                break;
            case R.id.good_detail_cart:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
            case R.id.good_detail_add_cart:
                addCart();
                break;
        }
    }

    /** Logged in, into the member's cart on the server; logged out, into the local cart. */
    private void addCart() {
        if (detail == null) {
            Toast.makeText(this, "数据未加载完成，请稍候。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty or missing USER_ID in the "userinfo" preferences means nobody is logged in,
        // which selects the local cart.
        String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("USER_ID", "");
        if (userId.equals("")) {
            MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(this);
            // Keeps one row per product: the first add inserts quantity 1 and each later add
            // raises it, so three taps leave a single row with quantity 3.
            if (openHelper.selectCount("select * from local_cart where pid = ?", new String[]{pid}) == 0) {
                // The picture column receives only the first image of the product's picture list.
                openHelper.operateTable("insert into local_cart (pid, cname, SalePrice, quantity, picture) values (?,?,?,?,?)",
                        new Object[]{detail.getPid(), detail.getCname(), detail.getSalePrice(), 1, detail.getPicture().get(0)});
            } else {
                openHelper.operateTable("update local_cart set quantity = quantity + 1 where pid = ?", new Object[]{pid});
            }
            // The local path finishes synchronously, so the confirmation follows at once; the
            // server path confirms only inside its callback.
            addedToCart();
            return;
        }
        Map<String, String> map = MapUtils.getMap();
        map.put("memberid", userId);
        map.put("pid", pid);
        map.put("Quantity", "1");
        new HttpUtils().postMap(URL.AddCart, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Result "0" is success; any other value, for example "1", shows the failure toast
                // and posts no events.
                if (GsonUtils.json2bean(data, RegisterGid.class).getResult().equals("0")) {
                    addedToCart();
                } else {
                    Toast.makeText(GoodDetialActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared ending of both cart paths, so a local add and a server add show the same toast and
     * post the same three event types.
     */
    private void addedToCart() {
        Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new CartNumEvent());
        EventBus.getDefault().post(new CartEvent());
        EventBus.getDefault().post(new CartActivityEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the Umeng share API so it can finish work it started in
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
