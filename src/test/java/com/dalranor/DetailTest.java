/*
 * Tests the product page `GoodDetialActivity`: its basic fragment with pictures, price and browse
 * history, the description tab, the cart, favourites, sharing, and unknown or withdrawn products.
 * Each page is found through `basic`, which finds the `GoodBasricFragment` among the activity's
 * fragments. A visitor's cart lives in the local SQLite table `local_cart`, read through
 * `MySQLiteOpenHelper`. A member's cart and favourites live in the fake server's `api.db`. Most
 * tests open a page with `openDetail` and must wait for it before tapping.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.ShopCartActivity;
import com.dalranor.avtivity.ShowBigActivity;
import com.dalranor.fragment.GoodBasricFragment;
import com.dalranor.fragment.GoodDetailFragment;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestBase {

    /**
     * Returns only once the basic fragment exists and its title block is visible.
     */
    static GoodDetialActivity openDetail(String pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetialActivity.class).putExtra("pid", pid);
        GoodDetialActivity activity = Robolectric.buildActivity(GoodDetialActivity.class, intent).setup().get();
        waitFor("the product", () -> basic(activity) != null && basic(activity).getView()
                .findViewById(R.id.good_detail_title_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps 加入购物车 once the screen's own product reply is in; a tap before it only asks to wait. */
    static void addToCart(GoodDetialActivity activity) throws Exception {
        // The condition itself taps. Each try clears the toasts and taps again, and it ends once a
        // tap shows no "please wait" toast. Earlier taps only show that toast, so one tap adds the
        // product.
        waitFor("the product for the cart", () -> {
            ShadowToast.reset();
            activity.findViewById(R.id.good_detail_add_cart).performClick();
            return !ShadowToast.showedToast("数据未加载完成，请稍候。。。");
        });
    }

    /**
     * Returns the first `GoodBasricFragment` found, or null while none is attached yet.
     */
    static Fragment basic(GoodDetialActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodBasricFragment) {
                return f;
            }
        }
        return null;
    }

    /**
     * Counts every row of `local_cart`.
     */
    static int localCartRows() {
        return new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).selectCount("select * from local_cart", null);
    }

    @Test
    public void aListRowOpensTheProductWithItsPicturesAndDescription() throws Exception {
        MainActivity main = openTabs();
        ListView hotSale = (ListView) HomeTest.home(main).findViewById(R.id.home_page_fashion_lv);
        // The first hot-sale row on the home page opens the product with pid 1001.
        hotSale.getAdapter().getView(0, null, hotSale).performClick();
        Intent started = nextStarted();
        GoodDetialActivity activity = Robolectric.buildActivity(GoodDetialActivity.class, started).setup().get();
        waitFor("the product", () -> basic(activity) != null
                && "北欧实木餐桌".equals(((TextView) basic(activity).getView().findViewById(R.id.good_detail_title)).getText().toString()));
        View page = basic(activity).getView();
        assertEquals("￥1999.00", ((TextView) page.findViewById(R.id.good_detail_price)).getText().toString());
        assertEquals("￥2599.00", ((TextView) page.findViewById(R.id.good_detail_marketprice)).getText().toString());
        assertEquals("限时特惠，包邮到家", ((TextView) page.findViewById(R.id.good_tv_ad)).getText().toString());
        // Opening the product wrote one browse-history row for pid 1001.
        assertEquals(1, new MySQLiteOpenHelper(activity).selectCount("select * from browse_history where pid = 1001", null));

        android.support.v4.view.ViewPager pictures = (android.support.v4.view.ViewPager) page.findViewById(R.id.good_detail_vp);
        // Product 1001 has two pictures. Tapping one opens `ShowBigActivity` with both picture
        // URLs.
        assertEquals(2, pictures.getAdapter().getCount());
        ((com.dalranor.view.GoodVPView) pictures.getChildAt(0)).image.performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBigActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getBundleExtra("bundle").getStringArrayList("imgurl").size());

        android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) activity.findViewById(R.id.good_detail_pager);
        // Page 1 of the pager is the description, whose list holds the two pictures plus one more
        // row.
        tabs.setCurrentItem(1);
        waitFor("the description", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof GoodDetailFragment && f.getView() != null) {
                    ListView images = (ListView) f.getView().findViewById(R.id.good_detail_lv);
                    return images.getAdapter() != null && images.getAdapter().getCount() == 2 + 1;
                }
            }
            return false;
        });

        // Opening 1001 again still leaves one history row, so a repeat view adds no duplicate.
        openDetail("1001");
        assertEquals(1, new MySQLiteOpenHelper(activity).selectCount("select * from browse_history where pid = 1001", null));

        // Product 1003 is given an empty `Picture` array. The page must still load, record its
        // history row and accept a share tap.
        for (com.google.gson.JsonElement product : api.db.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("pid").getAsInt() == 1003) {
                product.getAsJsonObject().add("Picture", new com.google.gson.JsonArray());
            }
        }
        GoodDetialActivity bare = openDetail("1003");
        assertEquals(1, new MySQLiteOpenHelper(bare).selectCount("select * from browse_history where pid = 1003", null));
        basic(bare).getView().findViewById(R.id.iv_share).performClick();
    }

    @Test
    public void addToCartGoesToTheMembersCartOrTheLocalCart() throws Exception {
        GoodDetialActivity visitor = openDetail("1003");
        addToCart(visitor);
        assertEquals(1, localCartRows());
        // A direct second tap, since the product is already loaded. The same product raises the
        // row's quantity to 2 instead of adding a row.
        visitor.findViewById(R.id.good_detail_add_cart).performClick();
        assertEquals(1, localCartRows());
        assertEquals(2, new MySQLiteOpenHelper(visitor).selectData("select * from local_cart", null).get(0).get("quantity"));

        // Once logged in, the add goes to member 10001's cart on the server, not to the local
        // table.
        loginAs("10001", "testuser");
        GoodDetialActivity member = openDetail("1005");
        addToCart(member);
        waitFor("the member's cart", () -> ShadowToast.showedToast("已加入购物车"));
        assertEquals(1, api.db.getAsJsonObject("carts").getAsJsonArray("10001").size());
        JsonObject row = api.db.getAsJsonObject("carts").getAsJsonArray("10001").get(0).getAsJsonObject();
        assertEquals(1005, row.get("Pid").getAsInt());
        // The cart icon opens `ShopCartActivity`.
        member.findViewById(R.id.good_detail_cart).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() throws Exception {
        GoodDetialActivity visitor = openDetail("1002");
        // A visitor's tap on the heart stops at the not-logged-in toast.
        basic(visitor).getView().findViewById(R.id.iv_like).performClick();
        assertEquals("亲~~您还没有登录", ShadowToast.getTextOfLatestToast());

        loginAs("10001", "testuser");
        GoodDetialActivity activity = openDetail("1002");
        View heart = basic(activity).getView().findViewById(R.id.iv_like);
        heart.performClick();
        waitFor("收藏成功", () -> ShadowToast.showedToast("收藏成功"));
        // The same array reference is checked after the second tap, so the check relies on the
        // server removing 1002 from that array in place.
        JsonArray favorites = api.db.getAsJsonObject("favorites").getAsJsonArray("10001");
        assertEquals(1002, favorites.get(0).getAsInt());
        heart.performClick();
        waitFor("取消收藏", () -> ShadowToast.showedToast("取消收藏"));
        assertEquals(0, favorites.size());
    }

    @Test
    public void sharingReportsThePickedPlatform() throws Exception {
        GoodDetialActivity activity = openDetail("1001");
        basic(activity).getView().findViewById(R.id.iv_share).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The share board offers eight entries, and picking the first shows the success toast.
        assertEquals(8, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownOrWithdrawnProductClosesAfterTheDialog() throws Exception {
        // 9999 and 1009 take the same path: the off-shelf dialog, then the page closes.
        for (String pid : new String[]{"9999", "1009"}) {
            // Remembers the dialog already shown, so the wait needs a new one and cannot pass on
            // the previous round's.
            final AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetialActivity.class).putExtra("pid", pid);
            GoodDetialActivity activity = Robolectric.buildActivity(GoodDetialActivity.class, intent).setup().get();
            waitFor("the off-shelf dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && "您查看的商品已经下架".equals(dialogText()));
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.dialog_btn_sure).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
