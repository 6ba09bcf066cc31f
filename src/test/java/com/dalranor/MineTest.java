/*
 * Exercises the Mine tab and the screens it opens against the fake api. It covers the hub's
 * logged-out and logged-in rows, the order and cart badges, nickname editing, the three-step phone
 * change, settings with cache clearing and logout, and the favourites and browsing-history lists.
 * Screens the app starts are taken from Robolectric's record of started intents and built by hand,
 * and results go back through receiveResult. Several tests first edit api.db or the local SQLite
 * table, then post an event or open a screen so the app reloads from that data.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.AboutActivity;
import com.dalranor.avtivity.AddressActivity;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.RevisePhoneActivity;
import com.dalranor.avtivity.SettingActivity;
import com.dalranor.avtivity.UpdateNickNameActivity;
import com.dalranor.avtivity.UserInfoActivity;
import com.dalranor.avtivity.WebViewActivity;
import com.dalranor.fragment.BrowsingFragment;
import com.dalranor.fragment.CollectFragment;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.widgit.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MineTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in as testuser through LoginActivity, started from the Mine tab's login row. */
    static View loggedInMine(MainActivity main) throws Exception {
        View mine = AccountTest.mineTab(main);
        mine.findViewById(R.id.rlayout_no_login).performClick();
        // The row starts LoginActivity for result, so the intent comes from the for-result queue
        // and is kept as the request that receiveResult must match.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountTest.login(request, "testuser", "abc123");
        // Result code 1 is handed back with the same request intent. The returned view is the Mine
        // tab itself, so callers read the logged-in rows from it after idle().
        shadowOf(main).receiveResult(request, 1, null);
        idle();
        return mine;
    }

    @Test
    public void theHubShowsTheMemberAndItsBadges() throws Exception {
        MainActivity main = openTabs();
        View loggedOut = AccountTest.mineTab(main);
        assertFalse(loggedOut.findViewById(R.id.rlayout_login).isShown());
        assertTrue(loggedOut.findViewById(R.id.rlayout_no_login).isShown());
        loggedOut.findViewById(R.id.mine_order).performClick();
        assertEquals("请登录后查看订单", dialogText());
        loggedOut.findViewById(R.id.mine_balance).performClick();
        // Each getNextStartedActivityForResult call removes the entry it returns, so every
        // assertion here checks the start caused by the click just before it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        loggedOut.findViewById(R.id.llayout_consignee_address).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        View mine = loggedInMine(main);
        assertEquals("testuser", text(mine, R.id.tv_mine_username));
        // The badges fill in only after the member's orders arrive from the fake api, hence the
        // wait; testuser has one order in each of these two states.
        waitFor("the order badges", () -> "1".equals(text(mine, R.id.mine_wait_send_num)));
        assertEquals("1", text(mine, R.id.mine_wait_over_send_num));

        // The copy gets a new orderid and member 10001 so it counts for testuser, and deepCopy
        // leaves the third stored order as it was. The copy is then added to the array, so the
        // later addProperty on unpaid edits the stored order directly.
        com.google.gson.JsonObject unpaid = api.db.getAsJsonArray("orders").get(2).getAsJsonObject().deepCopy();
        unpaid.addProperty("orderid", 9004);
        unpaid.addProperty("memberid", "10001");
        api.db.getAsJsonArray("orders").add(unpaid);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalranor.event.RefreshOrderEvent());
        waitFor("the unpaid order's badge", () -> "1".equals(text(mine, R.id.mine_wait_pay_num)));
        assertTrue(mine.findViewById(R.id.mine_wait_pay_num).isShown());
        // Once the order is cancelled it no longer counts as awaiting payment, and the badge view
        // is hidden.
        unpaid.addProperty("state", "订单取消");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalranor.event.RefreshOrderEvent());
        waitFor("the badge gone", () -> !mine.findViewById(R.id.mine_wait_pay_num).isShown());

        // Two products go into testuser's cart, with quantities 1 and 2. The badge reads 2, the
        // number of products, not the 3 units.
        CartTest.putInCart("10001", 1001, 1);
        CartTest.putInCart("10001", 2001, 2);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalranor.event.CartNumEvent());
        // Moves the main looper's clock on by a second so that work the cart event schedules with
        // a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the cart badge", () -> "2".equals(text(mine, R.id.mine_point_num)));

        mine.findViewById(R.id.mine_vip).performClick();
        Intent vip = nextStarted();
        assertEquals(WebViewActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getExtras().getString("url").endsWith("/web/vip"));
        mine.findViewById(R.id.mine_service_hotline).performClick();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        mine.findViewById(R.id.llayout_consignee_address).performClick();
        assertEquals(AddressActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theProfileShowsAndChangesTheNickname() throws Exception {
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        AccountTest.mineTab(main).findViewById(R.id.rlayout_login).performClick();
        Intent open = nextStarted();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        waitFor("the profile", () -> "小明".equals(((TextView) profile.findViewById(R.id.user_info_nickname_name)).getText().toString()));
        // The phone is masked: of its 11 digits, the first three and last four stay and the middle
        // four become asterisks.
        assertEquals("139****0001", ((TextView) profile.findViewById(R.id.user_info_cellphone_name)).getText().toString());
        profile.findViewById(R.id.user_info_address).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.user_info_nickname).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        UpdateNickNameActivity nickname = Robolectric.buildActivity(UpdateNickNameActivity.class, edit).setup().get();
        assertEquals("小明", ((EditText) nickname.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("大明");
        // The back button both saves the new nickname to the fake api's first user record and gets
        // the open profile to show it.
        nickname.findViewById(R.id.nickname_back).performClick();
        waitFor("the new nickname", () -> "大明".equals(((TextView) profile.findViewById(R.id.user_info_nickname_name)).getText().toString()));
        assertEquals("大明", api.db.getAsJsonArray("users").get(0).getAsJsonObject().get("NickName").getAsString());
    }

    @Test
    public void aMemberMovesToANewPhoneInThreeSteps() throws Exception {
        loginAs("10001", "testuser");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevisePhoneActivity.class).putExtra("phoneNum_Revise", "13900000001");
        RevisePhoneActivity activity = Robolectric.buildActivity(RevisePhoneActivity.class, intent).setup().get();
        assertFalse(activity.findViewById(R.id.et_new_phonenum).isShown());
        activity.findViewById(R.id.bt_this_getcode).performClick();
        // The fake api keeps each sent code in smsCodes, keyed by purpose and number: updatephone
        // for the old number, newphone for the new one. The test therefore types the code that was
        // actually issued.
        waitFor("the old phone's code", () -> api.smsCodes.containsKey("updatephone:13900000001"));
        AccountTest.type(activity, R.id.et_this_code, api.smsCodes.get("updatephone:13900000001"));
        activity.findViewById(R.id.tv_this_next).performClick();
        waitFor("step 2", () -> activity.findViewById(R.id.et_new_phonenum).isShown());
        assertFalse(activity.findViewById(R.id.et_this_code).isShown());
        AccountTest.type(activity, R.id.et_new_phonenum, "13712345678");
        activity.findViewById(R.id.bt_new_getcode).performClick();
        waitFor("the new phone's code", () -> api.smsCodes.containsKey("newphone:13712345678"));
        AccountTest.type(activity, R.id.et_fill_code, api.smsCodes.get("newphone:13712345678"));
        activity.findViewById(R.id.tv_next_newnext).performClick();
        waitFor("step 3", () -> activity.findViewById(R.id.ll_revise_phone_sucess).getVisibility() == View.VISIBLE);
        // The success panel closes the activity only after a delay, so each check moves the main
        // looper on two seconds until the activity is finishing.
        waitFor("the new phone", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return activity.isFinishing();
        });
        assertEquals("13712345678", api.db.getAsJsonArray("users").get(0).getAsJsonObject().get("Mobile").getAsString());
        assertTrue(AccountTest.login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13712345678", "abc123").isFinishing());
    }

    @Test
    public void settingsClearTheCacheShowAboutAndLogOut() throws Exception {
        // Provinces are loaded before the cache is cleared, so the district picker later shows
        // whether that data survives the clearing.
        AddressTest.loadProvinces();
        MainActivity main = launched.get();
        View mine = loggedInMine(main);
        mine.findViewById(R.id.bt_setting).performClick();
        // Settings is started for result, and the request is kept so the logout result can be
        // handed back at the end.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        assertEquals("V 1.3.0", text(settings.getWindow().getDecorView(), R.id.tv_version));
        // The size label must read something other than 0B before clearing; otherwise the 0B check
        // after the tap would prove nothing.
        assertTrue(!"0B".equals(text(settings.getWindow().getDecorView(), R.id.tv_clear_cache)));
        settings.findViewById(R.id.llayout_clear_cache).performClick();
        assertEquals("0B", text(settings.getWindow().getDecorView(), R.id.tv_clear_cache));
        // The app's own data stays: 会员专享 still opens and a region can still be picked.
        mine.findViewById(R.id.mine_vip).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        com.dalranor.avtivity.AddAddressActivity add = Robolectric.buildActivity(com.dalranor.avtivity.AddAddressActivity.class).setup().get();
        add.findViewById(R.id.tv_newaddress_district).performClick();
        assertTrue(add.findViewById(R.id.id_province).isShown());
        settings.findViewById(R.id.rl_about_dalranor).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.bt_exitlogin).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getWindow()
                .findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming logout sets result code 2 on SettingActivity. Robolectric does not pass it to
        // MainActivity by itself, so receiveResult delivers it with the original request.
        assertEquals(2, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(request, 2, null);
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlayout_no_login).getVisibility());
        assertFalse(mine.findViewById(R.id.tv_mine_username).isShown());
        // USER_ID is stored as an empty string rather than removed; if the key were missing, the
        // fallback x would be returned.
        assertEquals("", AccountTest.userinfo().getString("USER_ID", "x"));
    }

    static SwipeMenuListView list(View page, int id) {
        return (SwipeMenuListView) page.findViewById(id);
    }

    /**
     * Opens the row's swipe menu, then clicks the first child of the row's second child, the menu
     * item these tests use for delete. The position indexes the list's child views, so it matches
     * the adapter position only while the list is scrolled to the top.
     */
    static void swipeDelete(SwipeMenuListView list, int position) {
        list.openMenu(position, true);
        ((ViewGroup) ((ViewGroup) list.getChildAt(position)).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void favouritesListCancelAndOpenProducts() throws Exception {
        // Gives member 10001 two favourites, products 1001 and 2003, before login so the list
        // loads them; row 1 later opens 2003, showing the list keeps that order.
        api.db.getAsJsonObject("favorites").add("10001", new com.google.gson.Gson().toJsonTree(new int[]{1001, 2003}));
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        AccountTest.mineTab(main).findViewById(R.id.mine_collect).performClick();
        View page = waitForShown(main, CollectFragment.class).getView();
        waitFor("the favourites", () -> list(page, R.id.lv_collect).getAdapter() != null && list(page, R.id.lv_collect).getAdapter().getCount() == 2);
        SwipeMenuListView list = list(page, R.id.lv_collect);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2003", nextStarted().getStringExtra("pid"));
        swipeDelete(list, 0);
        waitFor("one left", () -> list.getAdapter().getCount() == 1);
        swipeDelete(list, 0);
        waitFor("none left", () -> list.getAdapter().getCount() == 0);
        // Each swipe also removes the favourite from the fake api, leaving member 10001's array
        // empty.
        assertEquals(0, api.db.getAsJsonObject("favorites").getAsJsonArray("10001").size());
    }

    @Test
    public void browsingHistoryShowsNewestFirstAndDeletes() throws Exception {
        MySQLiteOpenHelper db = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication());
        // Three rows go straight into the app's browse_history table in the order 1001, 1003,
        // 2001, with the same prices and an empty image URL.
        for (Object[] row : new Object[][]{{1001, "北欧实木餐桌"}, {1003, "布艺三人沙发"}, {2001, "防滑地砖"}}) {
            db.operateTable("insert into browse_history (pid, cname, SalePrice, MarketPrice, saleunit, imgUrl) values (?,?,?,?,?,?)",
                    new Object[]{row[0], row[1], 10.0, 20.0, "张", ""});
        }
        MainActivity main = openTabs();
        AccountTest.mineTab(main).findViewById(R.id.mine_look).performClick();
        View page = waitForShown(main, BrowsingFragment.class).getView();
        SwipeMenuListView list = list(page, R.id.lv_browsing);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Row 0 is 2001, the last row inserted, so the history lists newest first.
        assertEquals("2001", nextStarted().getStringExtra("pid"));
        swipeDelete(list, 0);
        // Deleting needs no wait: the table and the adapter both drop to two rows at once, and the
        // clear button later empties both the same way.
        assertEquals(2, db.selectCount("select * from browse_history", null));
        assertEquals(2, list.getAdapter().getCount());
        page.findViewById(R.id.tv_browse_clear).performClick();
        assertEquals(0, db.selectCount("select * from browse_history", null));
        assertEquals(0, list.getAdapter().getCount());
    }
}
