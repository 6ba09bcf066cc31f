/*
 * Drives checkout end to end under Robolectric against the in-memory `api`. A cart is filled for a
 * member, and the chosen rows are submitted from `SubmitOrderActivity`. The intent that starts is
 * followed into `CashierActivity`, then into `BalanceActivity`, where an SMS code is requested and
 * typed to pay. The helpers chain in that order: `orderAndOpenCashier` feeds `openBalance`, which
 * feeds `sendCodeAndPay`. Each test then checks the screens and the state left in `api.db`
 * (orders, carts, users) and `api.smsCodes`.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalranor.avtivity.BalanceActivity;
import com.dalranor.avtivity.CashierActivity;
import com.dalranor.avtivity.OrderDetialActivity;
import com.dalranor.avtivity.SubmitOrderActivity;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.fragment.BalanceFragment;
import com.dalranor.fragment.MineFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTestBase {

    /**
     * Casts the view to `TextView`, so an id naming another kind of view throws
     * `ClassCastException`, and an id absent from the layout throws `NullPointerException`.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * `shopIndex` lists cart row positions separated by commas, as in "0,1". The method returns
     * only once `submit_sv` is visible, so callers click on a loaded page.
     */
    static SubmitOrderActivity submit(String shopIndex) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class).putExtra("shopIndex", shopIndex);
        SubmitOrderActivity activity = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        waitFor("the order", () -> activity.findViewById(R.id.submit_sv).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Submits the member 10001's cart rows 0 and 1 and returns the cashier it opens. */
    static CashierActivity orderAndOpenCashier() throws Exception {
        // Three rows for member 10001 (pid 1001 ×1, pid 2001 ×4, pid 3003 ×1). Submitting "0,1"
        // takes the first two and leaves the 3003 row behind.
        CartTest.putInCart("10001", 1001, 1);
        CartTest.putInCart("10001", 2001, 4);
        CartTest.putInCart("10001", 3003, 1);
        loginAs("10001", "testuser");
        SubmitOrderActivity activity = submit("0,1");
        activity.findViewById(R.id.submit_commit).performClick();
        // `peekNextStartedActivity` only looks, so the wait does not consume the intent.
        // `getNextStartedActivity` then takes it off the queue.
        waitFor("the cashier", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        // The cashier is built from the very intent the submit screen started, so its `orderinfo`
        // extra is the one that screen produced.
        return Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
    }

    /**
     * There is no wait here, so the click must start the balance screen at once. If nothing
     * started, the null intent reaches `buildActivity`.
     */
    static BalanceActivity openBalance(CashierActivity cashier) {
        cashier.findViewById(R.id.cashier_balance_pay).performClick();
        Intent intent = shadowOf(cashier).getNextStartedActivity();
        return Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
    }

    static void sendCodeAndPay(BalanceActivity balance, String mobile, String code) throws Exception {
        balance.findViewById(R.id.blance_tv_getcode).performClick();
        // The code is stored under "pay:" plus the mobile number. Both the stored code and the
        // "sent" toast must exist before the field is filled.
        waitFor("the code", () -> api.smsCodes.containsKey("pay:" + mobile) && ShadowToast.showedToast("发送成功"));
        ((EditText) balance.findViewById(R.id.balance_et)).setText(code == null ? api.smsCodes.get("pay:" + mobile) : code);
        // A null `code` types the code the fake server stored. Any other string is typed as given,
        // which lets tests send a wrong or empty one.
        balance.findViewById(R.id.balance_layout_pay).performClick();
    }

    @Test
    public void submittingTheSelectedRowsCreatesTheOrder() throws Exception {
        CashierActivity cashier = orderAndOpenCashier();
        // The no-address test finds three orders when none is created, so the order made here is
        // the fourth, at index 3.
        JsonObject order = api.db.getAsJsonArray("orders").get(3).getAsJsonObject();
        assertEquals(2, order.getAsJsonArray("items").size());
        // Only the unsubmitted 3003 row is left in member 10001's cart.
        assertEquals(1, api.db.getAsJsonObject("carts").getAsJsonArray("10001").size());
        assertEquals("上海市上海市浦东新区张江路100号", order.get("address").getAsString());
        OrderInfoBean info = (OrderInfoBean) cashier.getIntent().getExtras().getSerializable("orderinfo");
        assertEquals(2355.0, info.getTotolFee(), 0.001);
        assertEquals("￥2355.00", text(cashier, R.id.cashier_price));
        // The cashier shows amounts with two decimals, and member 10001 starts with 5000.00.
        assertEquals("可用余额：￥5000.00", text(cashier, R.id.cashier_balance));
    }

    @Test
    public void aRefusedOrderCanBeSubmittedAgain() throws Exception {
        CartTest.putInCart("10001", 1001, 1);
        loginAs("10001", "testuser");
        SubmitOrderActivity activity = submit("0");
        // `remove` hands back the member's rows so they can be put back unchanged. With the cart
        // empty at commit time, the server refuses the order.
        com.google.gson.JsonElement rows = api.db.getAsJsonObject("carts").remove("10001");
        activity.findViewById(R.id.submit_commit).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("生成订单错误，请联系客服400-000-0000"));
        // With the rows restored, a second tap on the same commit button must reach the cashier,
        // so a refusal leaves the screen usable.
        api.db.getAsJsonObject("carts").add("10001", rows);
        activity.findViewById(R.id.submit_commit).performClick();
        waitFor("the cashier", () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOne() throws Exception {
        CartTest.putInCart("10002", 1002, 1);
        loginAs("10002", "poorbuyer");
        // Member 10002 has no address, so the commit is stopped on the device with a toast. The
        // seed's order count stays at 3.
        SubmitOrderActivity activity = submit("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submit_no_address).getVisibility());
        activity.findViewById(R.id.submit_commit).performClick();
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        assertEquals(3, api.db.getAsJsonArray("orders").size());
    }

    @Test
    public void aBalanceThatCoversTheOrderPaysItInFull() throws Exception {
        CashierActivity cashier = orderAndOpenCashier();
        BalanceActivity balance = openBalance(cashier);
        // The balance page shows one decimal ("￥2355.0"), where the cashier showed two.
        waitFor("the amount due", () -> text(balance, R.id.balance_should_pay).equals("￥2355.0"));
        // The middle four digits of 13900000001 are masked, giving 139****0001.
        assertEquals("139****0001", text(balance, R.id.blance_phone));
        sendCodeAndPay(balance, "13900000001", null);
        waitFor("支付完成", () -> text(balance, R.id.balance_title).equals("订购完成"));
        assertTrue(cashier.isFinishing());
        JsonObject order = api.db.getAsJsonArray("orders").get(3).getAsJsonObject();
        assertEquals("等待发货", order.get("state").getAsString());
        // 5000.00 − 2355.00 = 2645.00 is left on the member's balance.
        assertEquals(2645.0, api.db.getAsJsonArray("users").get(0).getAsJsonObject().get("Balance").getAsDouble(), 0.001);

        // After a full payment, the my-order button opens `OrderDetialActivity` for the new
        // order's id. The keep button returns to `MainActivity` with extra main = "main".
        balance.findViewById(R.id.balance_layout_myorder).performClick();
        Intent detail = shadowOf(balance).getNextStartedActivity();
        assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("orderid").getAsString(), detail.getStringExtra("orderId"));
        balance.findViewById(R.id.balance_keep).performClick();
        Intent main = shadowOf(balance).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("main", main.getStringExtra("main"));
    }

    @Test
    public void aSmallBalancePaysPartAndOffersTheRest() throws Exception {
        loginAs("10002", "poorbuyer");
        // The cashier is opened without any submit screen, from a bean built here: fee 429.0 for
        // member 10002.
        OrderInfoBean info = new OrderInfoBean("DD20261201003", "订单", 429.0, 9003, "", 0, "LK9003", 100.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class).putExtra("orderinfo", info);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        BalanceActivity balance = openBalance(cashier);
        waitFor("the amount due", () -> text(balance, R.id.balance_should_pay).equals("￥429.0"));
        sendCodeAndPay(balance, "13900000002", null);
        waitFor("the part payment", () -> text(balance, R.id.balance_change_tv).equals("继续支付"));
        assertTrue(cashier.isFinishing());
        // The balance covers 100.0 of the 429.0, so 429.0 − 100.0 = 329.0 is still due.
        assertEquals("100.0", text(balance, R.id.balance_pay_money));
        assertEquals("329.0", text(balance, R.id.balance_need_pay_money));

        // After a part payment, the keep button starts a new cashier for the rest: fee 329.0 and
        // balance 0.0.
        balance.findViewById(R.id.balance_keep).performClick();
        waitFor("the cashier for the rest", () -> shadowOf(balance).peekNextStartedActivity() != null);
        OrderInfoBean rest = (OrderInfoBean) shadowOf(balance).getNextStartedActivity().getExtras().getSerializable("orderinfo");
        assertEquals(329.0, rest.getTotolFee(), 0.001);
        assertEquals(0.0, rest.getBalance(), 0.001);
    }

    @Test
    public void aWrongOrEmptyCodeIsRefused() throws Exception {
        CashierActivity cashier = orderAndOpenCashier();
        BalanceActivity balance = openBalance(cashier);
        // Picks a code that surely differs from the stored one: "111111" if the server stored
        // "000000", otherwise "000000".
        sendCodeAndPay(balance, "13900000001", "000000".equals(api.smsCodes.get("pay:13900000001")) ? "111111" : "000000");
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // Clears the toast record so the second wait cannot pass on the first refusal's toast.
        ShadowToast.reset();
        ((EditText) balance.findViewById(R.id.balance_et)).setText("");
        balance.findViewById(R.id.balance_layout_pay).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // Neither refusal moves the order out of its unpaid state.
        assertEquals("等待支付", api.db.getAsJsonArray("orders").get(3).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void myBalanceShowsTheMembersBalance() throws Exception {
        loginAs("10001", "testuser");
        MainActivity activity = openTabs();
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // Tab index 3 is the Mine tab.
        waitFor("the Mine tab", () -> tab(activity) instanceof MineFragment);
        tab(activity).getView().findViewById(R.id.mine_balance).performClick();
        // The Mine page's balance entry opens `BalanceFragment`, which fills in member 10001's
        // 5000.00.
        View page = waitForShown(activity, BalanceFragment.class).getView();
        waitFor("the balance", () -> "￥5000.00".equals(((TextView) page.findViewById(R.id.balance_price)).getText().toString()));
    }
}
