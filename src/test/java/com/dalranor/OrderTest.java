/*
 * Checks the order screens for two fake members. It covers lists filtered by the state extra,
 * paging and reloading on OrderEvent, the detail with cancel and tracking, and paying through the
 * cashier. In every count checked here the list adapter holds two rows beyond the orders, so
 * expected sizes are written as orders plus 2, and row reads adapter position plus one to skip the
 * leading row. The helpers build each activity from an intent and wait until its data has arrived
 * before any assertion runs.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalranor.avtivity.CashierActivity;
import com.dalranor.avtivity.MyOrderActivity;
import com.dalranor.avtivity.OrderDetialActivity;
import com.dalranor.avtivity.OrderTrackActivity;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.event.OrderEvent;
import com.dalranor.fragment.MineFragment;
import com.dalranor.view.OrderView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestBase {

    static MyOrderActivity orders(Intent intent) throws Exception {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        // The adapter is still null before the list is filled, and that is what the wait detects.
        waitFor("the orders", () -> rows(activity) != null);
        return activity;
    }

    static ListAdapter rows(MyOrderActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.my_order_lv)).getRefreshableView().getAdapter();
    }

    /** The order list as the user sees it. */
    static boolean listShown(MyOrderActivity activity) {
        return onScreen(((PullToRefreshListView) activity.findViewById(R.id.my_order_lv)).getRefreshableView());
    }

    static OrderView row(MyOrderActivity activity, int position) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.my_order_lv);
        // Position plus one skips the leading list row. Passing a null convertView makes the
        // adapter build a fresh OrderView, so the fields read come from that new view, not from a
        // row on screen.
        return (OrderView) rows(activity).getView(position + 1, null, list.getRefreshableView());
    }

    static OrderDetialActivity detail(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetialActivity.class).putExtra("orderId", orderId);
        OrderDetialActivity activity = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
        // An order number appearing in the id field marks the detail as loaded.
        waitFor("the order", () -> ((TextView) activity.findViewById(R.id.order_detial_id)).getText().length() > 0);
        return activity;
    }

    @Test
    public void ordersListByTheStatusTheMineTabAsksFor() throws Exception {
        loginAs("10001", "testuser");
        // After the tabs open, the fourth tab, index 3 of four, is clicked to reach MineFragment.
        MainActivity main = openTabs();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        waitFor("the Mine tab", () -> tab(main) instanceof MineFragment);
        tab(main).getView().findViewById(R.id.mine_layout_send).performClick();
        Intent intent = nextStarted();
        // The Mine tab's send row asks for Behalf orders, and testuser has one of them.
        assertEquals("Behalf", intent.getStringExtra("state"));
        MyOrderActivity behalf = orders(intent);
        assertEquals(1 + 2, rows(behalf).getCount());
        waitFor("the list on screen", () -> listShown(behalf));
        assertEquals("DD20261120002", row(behalf, 0).orderId.getText().toString());

        tab(main).getView().findViewById(R.id.mine_order).performClick();
        MyOrderActivity all = orders(nextStarted());
        assertEquals(2 + 2, rows(all).getCount());
        // Once the per-state counts arrive, the TotalDue entry is disabled while Behalf stays
        // enabled.
        waitFor("the counts", () -> !all.findViewById(R.id.menu_totaldue).isEnabled());
        assertTrue(all.findViewById(R.id.menu_behalf).isEnabled());
        // Switching the filter reloads this same activity's list, down to one order.
        all.findViewById(R.id.menu_allgoods).performClick();
        waitFor("the shipped order", () -> rows(all).getCount() == 1 + 2
                && "DD20261101001".equals(row(all, 0).orderId.getText().toString()));
    }

    @Test
    public void payingFromTheListOpensTheCashier() throws Exception {
        loginAs("10002", "poorbuyer");
        MyOrderActivity activity = orders(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("state", "TotalDue"));
        // Member 10002 owns the unpaid order, and its pay button hands its OrderInfoBean to
        // CashierActivity.
        row(activity, 0).layout_pay.performClick();
        // peek leaves the started intent in the queue, so getNextStartedActivity can still take it
        // after the wait.
        waitFor("the cashier", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("LK9003", ((OrderInfoBean) cashier.getExtras().getSerializable("orderinfo")).getLinkcode());
    }

    @Test
    public void theDetailShowsTheOrder() throws Exception {
        loginAs("10001", "testuser");
        OrderDetialActivity activity = detail("9001");
        assertEquals("DD20261101001", ((TextView) activity.findViewById(R.id.order_detial_id)).getText().toString());
        assertEquals("上海市上海市浦东新区张江路100号", ((TextView) activity.findViewById(R.id.order_detial_address)).getText().toString());
        // Order 9001 offers no cancel button but can be tracked, and the tracking intent carries
        // the same orderId.
        assertEquals(View.GONE, activity.findViewById(R.id.order_detial_order_cancel).getVisibility());
        activity.findViewById(R.id.order_detial_order_follw).performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("9001", track.getStringExtra("orderId"));
    }

    @Test
    public void anUnknownOrderClosesTheLoadingDialog() throws Exception {
        loginAs("10001", "testuser");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetialActivity.class).putExtra("orderId", "9999");
        OrderDetialActivity activity = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
        // Taken right after setup, while the latest dialog is the loading one. The test then waits
        // for it to close even though no order 9999 exists.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loading.isShowing());
        assertFalse(activity.findViewById(R.id.order_detial_id).isShown());
    }

    @Test
    public void anUnpaidOrderCancelsAndAPaidOneSendsToTheService() throws Exception {
        loginAs("10002", "poorbuyer");
        // Order 9003, the third in api.db, is unpaid. Confirming the cancel shows a toast,
        // finishes the detail and marks the stored order cancelled.
        OrderDetialActivity unpaid = detail("9003");
        unpaid.findViewById(R.id.order_detial_order_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.dialog_btn_ok).performClick();
        waitFor("取消订单成功", () -> ShadowToast.showedToast("取消订单成功"));
        assertTrue(unpaid.isFinishing());
        assertEquals("订单取消", api.db.getAsJsonArray("orders").get(2).getAsJsonObject().get("state").getAsString());

        // Logging in again switches the member before the next detail is built.
        loginAs("10001", "testuser");
        OrderDetialActivity paid = detail("9002");
        // For the paid order 9002, the same confirm only opens a dialog that sends the user to
        // customer service. The screen stays open and the stored state is unchanged.
        paid.findViewById(R.id.order_detial_order_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.dialog_btn_ok).performClick();
        waitFor("the service dialog", () -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return "请联系客服取消订单".equals(((TextView) dialog.getWindow().findViewById(R.id.order_dialog_title)).getText().toString());
        });
        assertFalse(paid.isFinishing());
        assertEquals("等待发货", api.db.getAsJsonArray("orders").get(1).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void trackingShowsEachStep() throws Exception {
        loginAs("10001", "testuser");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("orderId", "9001");
        OrderTrackActivity activity = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        // Order 9001 has four tracking steps, and the wait ends once all four rows are in the
        // layout.
        waitFor("the steps", () -> ((LinearLayout) activity.findViewById(R.id.order_track_layout)).getChildCount() == 4);
        assertEquals("已发货", ((TextView) activity.findViewById(R.id.order_track_state)).getText().toString());
    }

    @Test
    public void anOrderEventReloadsTheListEvenWhenItEmpties() throws Exception {
        loginAs("10002", "poorbuyer");
        MyOrderActivity activity = orders(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("state", "TotalDue"));
        assertEquals(1 + 2, rows(activity).getCount());
        // Called directly rather than by a gesture. With only one order there is no next page,
        // which the toast reports.
        activity.onPullUpToRefresh((PullToRefreshListView) activity.findViewById(R.id.my_order_lv));
        waitFor("没有更多订单", () -> ShadowToast.showedToast("没有更多订单"));
        EventBus.getDefault().post(new OrderEvent());
        // The loading dialog is read just after the event is posted, and its closing marks the end
        // of the reload. The reload brings back the first page instead of appending to the list.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the reload", () -> !loading.isShowing());
        assertEquals("the first page again", 1 + 2, rows(activity).getCount());
        // Cancelling the only unpaid order makes the next reload come back empty, 0 + 2 rows, and
        // the list must still be replaced.
        api.db.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("state", "订单取消");
        EventBus.getDefault().post(new OrderEvent());
        waitFor("the empty reload", () -> rows(activity).getCount() == 0 + 2);
        // The all-orders filter still shows the cancelled order, and the list must be on screen
        // again after having been empty.
        activity.findViewById(R.id.menu_allorder).performClick();
        waitFor("all orders", () -> rows(activity).getCount() == 1 + 2
                && "订单取消".equals(row(activity, 0).state.getText().toString()) && listShown(activity));
    }
}
