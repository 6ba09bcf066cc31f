package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.SubmitOrderActivity;
import com.dalranor.fragment.MineFragment;
import com.dalranor.fragment.ShopCartFragment;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.widgit.SwipeMenuListView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestBase {

    /**
     * Appends a row to a member's server-side cart, creating the member's array when missing. Row
     * IDs count up from 500 by the array's current size, so three calls for one member give IDs
     * 500, 501 and 502.
     */
    static void putInCart(String memberId, int pid, int quantity) {
        JsonArray cart = new JsonArray();
        if (api.db.getAsJsonObject("carts").has(memberId)) {
            cart = api.db.getAsJsonObject("carts").getAsJsonArray(memberId);
        } else {
            // The array is stored before rows are added, and Gson keeps the reference, so the rows
            // added below land in the stored cart.
            api.db.getAsJsonObject("carts").add(memberId, cart);
        }
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("ID", 500 + cart.size());
        row.addProperty("Pid", pid);
        row.addProperty("Quantity", quantity);
        cart.add(row);
    }

    static void putInLocalCart(int pid, String name, double price, int quantity) {
        // Writes a visitor row directly into the app's local table, with an empty picture path,
        // bypassing any UI.
        new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).operateTable(
                "insert into local_cart (pid, cname, SalePrice, quantity, picture) values (?,?,?,?,?)",
                new Object[]{pid, name, price, quantity, ""});
    }

    /** Opens the cart from the Mine tab's cart icon. */
    static View openCart(MainActivity activity) throws Exception {
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // Tab index 3 is the Mine tab; its cart icon is what opens ShopCartFragment.
        waitFor("the Mine tab", () -> tab(activity) instanceof MineFragment);
        tab(activity).getView().findViewById(R.id.mine_cart).performClick();
        return waitForShown(activity, ShopCartFragment.class).getView();
    }

    static SwipeMenuListView list(View cart) {
        return (SwipeMenuListView) cart.findViewById(R.id.listView_cart);
    }

    static View row(View cart, int position) {
        SwipeMenuListView list = list(cart);
        // Builds a fresh row view from the adapter rather than taking the on-screen child, so it
        // reflects the adapter's data even if the row is scrolled off or not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void memberCartLoadsChangesQuantitiesAndDeletes() throws Exception {
        putInCart("10001", 1001, 1);
        putInCart("10001", 1002, 2);
        putInCart("10001", 2001, 10);
        loginAs("10001", "testuser");
        MainActivity activity = openTabs();
        View cart = openCart(activity);
        waitFor("the rows", () -> list(cart).getAdapter() != null && list(cart).getAdapter().getCount() == 3);
        // 3687.00 is the sum over the three seeded rows, and 13 is the quantity total, 1 + 2 + 10.
        assertEquals("￥3687.00", text(cart, R.id.tv_cart_Allprice));
        assertEquals("(13)", text(cart, R.id.tv_cart_totalquantity));
        // Rows load already checked, which the checkout test relies on when its select-all click
        // clears them.
        assertTrue(((CheckBox) row(cart, 0).findViewById(R.id.cb_single_cart)).isChecked());

        View first = row(cart, 0);
        first.findViewById(R.id.iv_minus).performClick();
        // The first row has quantity 1, so minus is refused with a toast and nothing changes.
        assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.iv_plus).performClick();
        idle();
        // Going from 3687 to 5686 adds 1999, the unit price of the first row's product.
        assertEquals("￥5686.00", text(cart, R.id.tv_cart_Allprice));
        waitFor("the new quantity", () -> api.db.getAsJsonObject("carts").getAsJsonArray("10001")
                .get(0).getAsJsonObject().get("Quantity").getAsInt() == 2);

        // Keeps the on-screen child before opening its menu; child 1 of that row is the swipe
        // menu, and its first item deletes.
        ViewGroup shown = (ViewGroup) list(cart).getChildAt(0);
        list(cart).openMenu(0, true);
        ((ViewGroup) shown.getChildAt(1)).getChildAt(0).performClick();
        waitFor("one row deleted", () -> api.db.getAsJsonObject("carts").getAsJsonArray("10001").size() == 2);
        assertEquals(2, list(cart).getAdapter().getCount());

        cart.findViewById(R.id.tv_cart_edit).performClick();
        idle();
        assertEquals("完成", text(cart, R.id.tv_cart_edit));
        // In edit mode the select-all box marks every row for deletion; the delete button then
        // asks for confirmation in a dialog.
        cart.findViewById(R.id.cb_all_delete).performClick();
        cart.findViewById(R.id.llayout_cart_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中的商品？", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_title));
        confirm.getWindow().findViewById(R.id.dialog_btn_ok).performClick();
        waitFor("all deleted", () -> api.db.getAsJsonObject("carts").getAsJsonArray("10001").size() == 0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_empty).getVisibility());
    }

    @Test
    public void visitorCartUsesTheLocalRows() throws Exception {
        putInLocalCart(1003, "布艺三人沙发", 3299.0, 1);
        putInLocalCart(2003, "欧松板", 158.0, 5);
        MainActivity activity = openTabs();
        View cart = openCart(activity);
        waitFor("the rows", () -> list(cart).getAdapter() != null && list(cart).getAdapter().getCount() == 2);
        // 3299 × 1 + 158 × 5 = 3299 + 790 = 4089.
        assertEquals("￥4089.00", text(cart, R.id.tv_cart_Allprice));
        row(cart, 1).findViewById(R.id.iv_plus).performClick();
        // Visitor quantity changes are written to SQLite at once, so no wait is needed before
        // reading the table.
        assertEquals(6, new MySQLiteOpenHelper(activity).selectData("select * from local_cart where pid = 2003", null).get(0).get("quantity"));
        View first = list(cart).getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        // A real swipe from x 250 to x 50 across the row's vertical centre, 100 ms apart, opens
        // the menu through the list's own touch handling instead of openMenu.
        list(cart).onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 250, y, 0));
        list(cart).onTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 50, y, 0));
        View menu = ((ViewGroup) list(cart).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
        assertEquals(1, new MySQLiteOpenHelper(activity).selectCount("select * from local_cart", null));
        assertEquals(1, list(cart).getAdapter().getCount());

        cart.findViewById(R.id.tv_cart_edit).performClick();
        assertEquals("完成", text(cart, R.id.tv_cart_edit));
        // Pausing and resuming reloads the cart, which also drops edit mode back to the checkout
        // label.
        launched.pause().resume();
        idle();
        assertEquals("a reload shows checkout mode", "编辑", text(cart, R.id.tv_cart_edit));
        cart.findViewById(R.id.tv_cart_edit).performClick();
        assertEquals("完成", text(cart, R.id.tv_cart_edit));
        // With the table emptied, the next reload must show the empty view and an empty adapter.
        new MySQLiteOpenHelper(activity).operateTable("delete from local_cart", null);
        launched.pause().resume();
        idle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_empty).getVisibility());
        assertEquals(0, list(cart).getAdapter().getCount());
    }

    @Test
    public void theLocalCartGoesUpAfterLogin() throws Exception {
        putInLocalCart(1003, "布艺三人沙发", 3299.0, 2);
        // The same product sits in both carts: 2 in the local table, 1 on the server.
        putInCart("10001", 1003, 1);
        MainActivity activity = openTabs();
        Intent login = new Intent(activity, LoginActivity.class);
        LoginActivity loginActivity = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((android.widget.EditText) loginActivity.findViewById(R.id.et_login_nickname)).setText("testuser");
        ((android.widget.EditText) loginActivity.findViewById(R.id.et_login_password)).setText("abc123");
        loginActivity.findViewById(R.id.tv_loginnow).performClick();
        // Logging in uploads the local rows and then clears the local table; the server quantity
        // becomes 2 + 1 = 3.
        waitFor("the local rows cleared", () -> new MySQLiteOpenHelper(activity).selectCount("select * from local_cart", null) == 0);
        assertEquals(3, api.db.getAsJsonObject("carts").getAsJsonArray("10001").get(0).getAsJsonObject().get("Quantity").getAsInt());
        View cart = openCart(activity);
        waitFor("the member's cart", () -> list(cart).getAdapter() != null && list(cart).getAdapter().getCount() == 1);
        assertEquals("3", text(row(cart, 0), R.id.tv_cart_num));
    }

    @Test
    public void checkoutNeedsALoginAndASelection() throws Exception {
        putInLocalCart(1003, "布艺三人沙发", 3299.0, 1);
        MainActivity visitor = openTabs();
        View cart = openCart(visitor);
        waitFor("the rows", () -> list(cart).getAdapter() != null && list(cart).getAdapter().getCount() == 1);
        cart.findViewById(R.id.llayout_cart_accout).performClick();
        assertEquals("请登录后结算", dialogText());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Without the visitor's row (whose upload reloads the cart a second time, see
        // theLocalCartGoesUpAfterLogin) the member's cart loads once.
        new MySQLiteOpenHelper(visitor).operateTable("delete from local_cart", null);
        putInCart("10001", 1001, 1);
        putInCart("10001", 2001, 4);
        loginAs("10001", "testuser");
        // openTabs destroys the visitor's activity before launching the member's one.
        MainActivity member = openTabs();
        View memberCart = openCart(member);
        waitFor("the member's rows", () -> list(memberCart).getAdapter() != null && list(memberCart).getAdapter().getCount() == 2);
        // Every row starts checked, so select-all here unchecks them all and checkout reports that
        // nothing is chosen.
        memberCart.findViewById(R.id.cb_all_choice).performClick();
        idle();
        memberCart.findViewById(R.id.llayout_cart_accout).performClick();
        assertEquals("您还没有选择商品哦", dialogText());
        ((CheckBox) row(memberCart, 1).findViewById(R.id.cb_single_cart)).setChecked(true);
        memberCart.findViewById(R.id.llayout_cart_accout).performClick();
        Intent submit = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
        // Only the row at position 1 is chosen, so its index "1" is passed on to order submission.
        assertEquals("1", submit.getStringExtra("shopIndex"));
    }
}
