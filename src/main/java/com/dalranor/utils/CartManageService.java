/*
 * Keeps a cart in one of two places, chosen by the user id. An empty id means a visitor, whose
 * rows live in the local_cart table; any other id means a member, whose rows are on the server.
 * Loading ends in the CartRefresh callback, so setCartRefresh must come before selectCart or
 * refreshCart. refreshCart moves the local rows up and then reloads, while deletes and updates
 * change one store without reporting back.
 */
package com.dalranor.utils;

import android.content.Context;

import com.dalranor.base.BaseApplication;
import com.dalranor.bean.SelectCart;
import com.dalranor.http.HttpUtils;
import com.dalranor.url.URL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cart of the member on the server, or of a visitor in the local_cart table: loading,
 * changing and deleting rows, and moving the local rows to the server after a login.
 */
public class CartManageService {
    private final Context context;
    private final MySQLiteOpenHelper openHelper;
    /**
     * Set through setCartRefresh; selectCart calls it without checking for null.
     */
    private CartRefresh cartRefresh;

    public interface CartRefresh {
        void getCart(List<SelectCart.ListBean> list);
    }

    public CartManageService(Context context) {
        this.context = context;
        this.openHelper = new MySQLiteOpenHelper(context);
    }

    public void setCartRefresh(CartRefresh cartRefresh) {
        this.cartRefresh = cartRefresh;
    }

    public void selectCart(String userId) {
        // userId must not be null, and the empty string marks a visitor.
        if (userId.equals("")) {
            List<SelectCart.ListBean> list = new ArrayList<>();
            // Rows are read in _id order. The casts need integers in _id, pid and quantity and
            // accept any Number in SalePrice.
            for (Map<String, Object> row : openHelper.selectData("select * from local_cart order by _id", null)) {
                list.add(new SelectCart.ListBean((Integer) row.get("_id"), (Integer) row.get("pid"),
                        (String) row.get("cname"), (Integer) row.get("quantity"),
                        ((Number) row.get("SalePrice")).doubleValue(), (String) row.get("picture")));
            }
            // For a visitor the callback runs at once, before selectCart returns.
            cartRefresh.getCart(list);
            return;
        }
        Map<String, String> map = MapUtils.getMap();
        // Only the first page of the member's cart is asked for.
        map.put("PageIndex", "1");
        map.put("memberid", userId);
        new HttpUtils().postMap(URL.SelectCart, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                SelectCart selectCart = GsonUtils.json2bean(data, SelectCart.class);
                // A null bean or a missing list gives the callback an empty list rather than null.
                cartRefresh.getCart(selectCart == null || selectCart.getList() == null
                        ? new ArrayList<SelectCart.ListBean>() : selectCart.getList());
            }
        });
    }

    /** 更新至服务器: the local rows leave the local table and go into the member's cart. */
    public void refreshCart(final String userId) {
        // The local pids come from GetGoodPidUtils; an empty string ends the call with no request
        // and no reload.
        String strPids = GetGoodPidUtils.getGoodPid(context);
        if (strPids.equals("")) {
            return;
        }
        // The local rows are deleted before the post is sent, so a later visitor load finds none
        // of them.
        openHelper.operateTable("delete from local_cart", null);
        Map<String, String> map = MapUtils.getMap();
        map.put("memberid", userId);
        map.put("strPids", strPids);
        new HttpUtils().postMap(URL.AddCartForMany, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The member's cart is reloaded only on success, and that reload then reaches
                // CartRefresh.
                selectCart(userId);
            }
        });
    }

    public void deleteSingleCart(String userId, int cartId, int pid) {
        // Builds the strings that deleteCartForMany expects: cart id 3 and pid 7 give "3," and
        // "7".
        deleteCartForMany(userId, cartId + ",", pid + "");
    }

    /** cartIds like "3,5," and pids like "7,9". */
    public void deleteCartForMany(String userId, String cartIds, String pids) {
        if (userId.equals("")) {
            // Visitor rows are removed by product id, one statement for each pid. split drops the
            // trailing empty piece, so "7,9," gives "7" and "9".
            for (String pid : pids.split(",")) {
                openHelper.operateTable("delete from local_cart where pid = ?", new Object[]{pid});
            }
            return;
        }
        Map<String, String> map = MapUtils.getMap();
        map.put("memberid", userId);
        // Member rows are removed by cart id, and the comma list is sent exactly as given.
        map.put("ID", cartIds);
        new HttpUtils().postMap(URL.CancleCart, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
            }
        });
    }

    /**
     * Being static, it opens its own helper on the application context rather than using an
     * instance's helper.
     */
    public static void updateCart(String userId, int quantity, int cartId, int pid) {
        if (userId.equals("")) {
            // For a visitor the row is found by pid, so every local row with that product gets the
            // new quantity.
            new MySQLiteOpenHelper(BaseApplication.getAppContext()).operateTable(
                    "update local_cart set quantity = ? where pid = ?", new Object[]{quantity, pid});
            return;
        }
        Map<String, String> map = MapUtils.getMap();
        map.put("memberid", userId);
        // For a member the row is found by cartId, and the pid is not sent.
        map.put("ID", cartId + "");
        map.put("Quantity", quantity + "");
        new HttpUtils().postMap(URL.UpdateCart, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
            }
        });
    }
}
