/*
 * Tests the shuttle-bus booking in CarFragment against the fake api. A booking needs a name, a
 * phone and the SMS code that api.smsCodes records under bus: plus the number. The booking dialog
 * then takes a day, a direction, a time and a seat count from popup lists before submitting.
 * Bookings reduce the seats in api.db busSchedules and show up in SubscribeFragment and its
 * detail, while a wrong code, too many seats or a removed schedule are refused with toasts. The
 * last test checks that two buttons open DidiActivity.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.DidiActivity;
import com.dalranor.fragment.CarFragment;
import com.dalranor.fragment.SubscribeDetailFragment;
import com.dalranor.fragment.SubscribeFragment;
import com.dalranor.view.MyTextView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceTest extends AppTestBase {

    /** Opens the shuttle-bus booking from the home page's bus icon, logged in, in 上海. */
    static View openBooking(MainActivity main) throws Exception {
        HomeTest.home(main).findViewById(R.id.home_page_phone).performClick();
        // The returned view stays in use across several bookings on the same page.
        return waitForShown(main, CarFragment.class).getView();
    }

    /** Gets and enters the SMS code, then waits for the booking dialog. */
    static Window verify(View page) throws Exception {
        // The previous alert is remembered so the wait below ends only on a new dialog holding
        // car_dialog_comit, even when an earlier booking dialog exists.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) page.findViewById(R.id.car_name)).setText("王五");
        ((EditText) page.findViewById(R.id.car_phone)).setText("13600000000");
        // Clearing the codes first means containsKey can only succeed on a code sent by this tap.
        api.smsCodes.clear();
        page.findViewById(R.id.car_getcode).performClick();
        waitFor("the code", () -> api.smsCodes.containsKey("bus:13600000000"));
        ((EditText) page.findViewById(R.id.car_code)).setText(api.smsCodes.get("bus:13600000000"));
        page.findViewById(R.id.car_layout_comit).performClick();
        waitFor("the booking dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.car_dialog_comit) != null);
        return ShadowAlertDialog.getLatestAlertDialog().getWindow();
    }

    static void pick(Window dialog, int field, int position) {
        // The field tap opens a popup whose content is a ListView. The item is clicked by
        // position, with the same number as its id and no view.
        dialog.findViewById(field).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, position);
    }

    static String text(Window dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a day of the strip and waits until the pickers offer that day's first bus with its seats. */
    static void pickDay(Window dialog, int day, String seats) throws Exception {
        ((LinearLayout) dialog.findViewById(R.id.car_dialog_layout)).getChildAt(day).performClick();
        // Direction and time are picked again on every check, because their choices follow the
        // day's schedule, which may not have loaded yet.
        waitFor("the day's buses", () -> {
            pick(dialog, R.id.car_dialog_direction, 0);
            pick(dialog, R.id.car_dialog_time, 0);
            return seats.equals(text(dialog, R.id.car_dialog_total_num));
        });
    }

    @Test
    public void aBookingGoesThroughToMyBookings() throws Exception {
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        View page = openBooking(main);
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.car_getcode)).getText().toString());
        assertEquals("验证码", ((EditText) page.findViewById(R.id.car_code)).getHint().toString());
        Window dialog = verify(page);
        assertEquals("2026年", text(dialog, R.id.car_dialog_year));
        assertEquals("提交", text(dialog, R.id.car_dialog_comit));
        assertEquals("请选择班次方向", ((TextView) dialog.findViewById(R.id.car_dialog_direction)).getHint().toString());
        assertFalse(dialog.findViewById(R.id.dialog_sucess_follow).isShown());
        LinearLayout days = (LinearLayout) dialog.findViewById(R.id.car_dialog_layout);
        assertEquals(2, days.getChildCount());
        // The 21st, back to the 20th ("2026-12-21" holds "20" too), and the 21st again.
        pickDay(dialog, 1, "18");
        pickDay(dialog, 0, "20");
        pickDay(dialog, 1, "18");
        assertEquals("马陆地铁站—上海筑巢展厅", text(dialog, R.id.car_dialog_direction));
        assertEquals("09:30", text(dialog, R.id.car_dialog_time));
        // Position 2 books three seats: the bus offered 18, and the stored schedule is left with
        // 15.
        pick(dialog, R.id.car_dialog_num, 2);
        dialog.findViewById(R.id.car_dialog_comit).performClick();
        waitFor("the success text", () -> text(dialog, R.id.dialog_sucess_content).contains("2026-12-21"));
        assertTrue(dialog.findViewById(R.id.dialog_sucess_follow).isShown());
        assertFalse(dialog.findViewById(R.id.car_dialog_comit).isShown());
        JsonObject bus = api.db.getAsJsonArray("busSchedules").get(2).getAsJsonObject().getAsJsonArray("listStation").get(0).getAsJsonObject();
        assertEquals(15, bus.get("Site").getAsInt());

        // A second booking on the same page: the new dialog books from its own schedule (the 20th).
        dialog.findViewById(R.id.dialog_sucess_close).performClick();
        // verify fills in and submits the same page again. Its new dialog starts on the first day,
        // where the bus shows 20 seats.
        Window second = verify(page);
        pick(second, R.id.car_dialog_direction, 0);
        pick(second, R.id.car_dialog_time, 0);
        assertEquals("20", text(second, R.id.car_dialog_total_num));
        pick(second, R.id.car_dialog_num, 0);
        second.findViewById(R.id.car_dialog_comit).performClick();
        waitFor("the second success text", () -> text(second, R.id.dialog_sucess_content).contains("2026-12-20"));

        second.findViewById(R.id.dialog_sucess_follow).performClick();
        View bookings = waitForShown(main, SubscribeFragment.class).getView();
        ListView list = (ListView) bookings.findViewById(R.id.subscribe_lv);
        // Both bookings appear, and tapping the first row opens the detail for the second day's
        // booking.
        waitFor("my bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        View detail = waitForShown(main, SubscribeDetailFragment.class).getView();
        assertEquals("2026-12-21", ((TextView) detail.findViewById(R.id.subscribe_detail_cal)).getText().toString());
        assertEquals(8, ((LinearLayout) detail.findViewById(R.id.subscribe_detail_first)).getChildCount());
    }

    @Test
    public void aWrongCodeTooManySeatsAndAMissingScheduleAreRefused() throws Exception {
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        View page = openBooking(main);
        ((EditText) page.findViewById(R.id.car_name)).setText("王五");
        ((EditText) page.findViewById(R.id.car_phone)).setText("13600000000");
        page.findViewById(R.id.car_getcode).performClick();
        // Whatever code was sent, the typed one differs from it: 111111 if the real code is
        // 000000, otherwise 000000.
        waitFor("the code", () -> api.smsCodes.containsKey("bus:13600000000"));
        ((EditText) page.findViewById(R.id.car_code)).setText("000000".equals(api.smsCodes.get("bus:13600000000")) ? "111111" : "000000");
        page.findViewById(R.id.car_layout_comit).performClick();
        waitFor("验证码不匹配", () -> ShadowToast.showedToast("验证码不匹配"));

        Window dialog = verify(page);
        pick(dialog, R.id.car_dialog_direction, 0);
        pick(dialog, R.id.car_dialog_time, 1);
        // The second departure offers only 2 seats, and position 1 asks for two of them.
        assertEquals("2", text(dialog, R.id.car_dialog_total_num));
        pick(dialog, R.id.car_dialog_num, 1);
        // The stored seat count drops to 1 after the choice was made. The refusal therefore comes
        // from the check at submit time, not from the number the dialog shows.
        api.db.getAsJsonArray("busSchedules").get(0).getAsJsonObject().getAsJsonArray("listStation").get(1).getAsJsonObject().addProperty("Site", 1);
        dialog.findViewById(R.id.car_dialog_comit).performClick();
        waitFor("选择人数太多", () -> ShadowToast.showedToast("选择人数太多"));

        // With the schedule gone, the same submit fails with a different toast. busBookings stays
        // empty, so neither refusal stored a booking.
        api.db.getAsJsonArray("busSchedules").remove(0);
        dialog.findViewById(R.id.car_dialog_comit).performClick();
        waitFor("不存在相对应的运营信息", () -> ShadowToast.showedToast("不存在相对应的运营信息"));
        assertEquals(0, api.db.getAsJsonArray("busBookings").size());
    }

    @Test
    public void theDidiButtonsOpenTheRidePage() throws Exception {
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        AccountTest.mineTab(main).findViewById(R.id.mine_didicar).performClick();
        Intent ride = nextStarted();
        assertEquals(DidiActivity.class.getName(), ride.getComponent().getClassName());
        // Building the ride page from the started intent checks that it starts up with that
        // intent.
        Robolectric.buildActivity(DidiActivity.class, ride).setup();

        ((android.widget.TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
        // openBooking starts from the home page, so tab 0 is selected first; CarFragment's own
        // button then opens the same ride page.
        openBooking(main).findViewById(R.id.didi_btn).performClick();
        assertEquals(DidiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
