/*
 * Robolectric tests of the address book: the province data cached in ACache, adding addresses with
 * the three region wheels, making one address the default, editing, deleting, and picking an
 * address during checkout. Results are checked in the fake server's per-member arrays under api.db
 * "addresses". Every test first runs loadProvinces, so that the cached province JSON exists before
 * any address screen opens.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.AddAddressActivity;
import com.dalranor.avtivity.AddressActivity;
import com.dalranor.avtivity.ReviseAddressActivity;
import com.dalranor.avtivity.SubmitOrderActivity;
import com.dalranor.cache.ACache;
import com.dalranor.cache.Bean;
import com.dalranor.cache.Json2Bean;
import com.dalranor.service.ReadJsonService;
import com.dalranor.view.AdressView;
import com.dalranor.widgit.iosaddress.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AddressTest extends AppTestBase {

    /** Starts the app and runs the province data service it starts. */
    static void loadProvinces() throws Exception {
        MainActivity activity = openTabs();
        // Robolectric only records the request to start a service, so the test builds and creates
        // ReadJsonService itself and waits until the JSON is cached under "json".
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ReadJsonService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ReadJsonService.class, service).create();
        waitFor("the province data", () -> ACache.get(RuntimeEnvironment.getApplication()).getAsString("json") != null);
    }

    static JsonArray addresses(String memberId) {
        return api.db.getAsJsonObject("addresses").getAsJsonArray(memberId);
    }

    static void add(String consignee, String phone, String detail, int province, int city, int district) throws Exception {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // The district field opens the region picker. The wheels are set in the order province,
        // city, district, and address_btn confirms the pick.
        activity.findViewById(R.id.tv_newaddress_district).performClick();
        ((WheelView) activity.findViewById(R.id.id_province)).setCurrentItem(province);
        ((WheelView) activity.findViewById(R.id.id_city)).setCurrentItem(city);
        ((WheelView) activity.findViewById(R.id.id_district)).setCurrentItem(district);
        activity.findViewById(R.id.address_btn).performClick();
        ((EditText) activity.findViewById(R.id.et_newaddress_consignee)).setText(consignee);
        ((EditText) activity.findViewById(R.id.et_newaddress_mobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_newaddress_detail)).setText(detail);
        activity.findViewById(R.id.bt_newaddress_conserve).performClick();
        // Only a phone made of a 1 followed by ten digits is expected to save and finish the
        // activity. For example, "12345" leaves it open with a toast, so no wait is made for it.
        if (phone.matches("1\\d{10}")) {
            waitFor("添加成功", () -> activity.isFinishing());
        }
    }

    static AddressActivity list(Intent intent) throws Exception {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The adapter is set once the server's list has arrived, so its presence marks the load.
        waitFor("the addresses", () -> ((ListView) activity.findViewById(R.id.lv_address)).getAdapter() != null);
        return activity;
    }

    static AdressView row(AddressActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_address);
        // Builds a fresh row from the adapter instead of reading an on-screen child, so it works
        // before the list is laid out.
        return (AdressView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theProvinceDataIsReadIntoTheCache() throws Exception {
        loadProvinces();
        List<Bean> provinces = Json2Bean.getBean(ACache.get(RuntimeEnvironment.getApplication()).getAsString("json"));
        // Provinces keep their data order: index 2 is 江苏省, its city at index 1 is 苏州市, and that
        // city's county at index 1 has GID 320506.
        assertEquals(3, provinces.size());
        assertEquals("江苏省", provinces.get(2).getFullName());
        assertEquals("苏州市", provinces.get(2).getCity().get(1).getFullName());
        assertEquals("320506", provinces.get(2).getCity().get(1).getCounty().get(1).getGID());
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() throws Exception {
        loadProvinces();
        loginAs("10002", "poorbuyer");
        AddAddressActivity empty = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        empty.findViewById(R.id.bt_newaddress_conserve).performClick();
        // An empty form is refused by the first field check, the consignee, with no server call.
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        add("小红", "12345", "建国路1号", 1, 0, 1);
        assertEquals("手机号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        add("小红", "13900000002", "建国路1号", 1, 0, 1);
        // The wheel indices (2, 1, 1) pick county 320506, which the server stores as the address's
        // Street.
        add("小红妈妈", "13700000000", "观前街8号", 2, 1, 1);
        assertEquals(2, addresses("10002").size());
        JsonObject second = addresses("10002").get(1).getAsJsonObject();
        assertEquals("320506", second.get("Street").getAsString());
        second.addProperty("Tel", "0512-65550000");

        AddressActivity activity = list(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        assertEquals("地址：观前街8号", row(activity, 1).tv_address.getText().toString());
        row(activity, 1).iv_voluntarily_address.performClick();
        // Making row 1 the default moves it to the top of the reloaded list.
        waitFor("the new default first", () -> "联系人：小红妈妈".equals(row(activity, 0).tv_name.getText().toString()));
        // The default call must leave the address's Street and Mobile unchanged.
        assertEquals("1", second.get("IsDefault").getAsString());
        assertEquals("320506", second.get("Street").getAsString());
        assertEquals("13700000000", second.get("Mobile").getAsString());
        // After the reorder, row 1 is the first address added, so the editor opens filled in with
        // its consignee.
        row(activity, 1).iv_edit.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ReviseAddressActivity revise = Robolectric.buildActivity(ReviseAddressActivity.class, edit).setup().get();
        EditText consignee = (EditText) revise.findViewById(R.id.et_consignee);
        assertEquals("小红", consignee.getText().toString());
        consignee.setText("王小红");
        revise.findViewById(R.id.bt_conserve).performClick();
        // The count is already 2 before the save, so the reload is recognised by the new name in
        // row 0.
        waitFor("the reload", () -> ((ListView) activity.findViewById(R.id.lv_address)).getAdapter().getCount() == 2
                && "联系人：王小红".equals(row(activity, 0).tv_name.getText().toString()));
        assertEquals("王小红", addresses("10002").get(0).getAsJsonObject().get("Consignee").getAsString());

        row(activity, 0).iv_delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Deletion only goes ahead after the OK button in the confirm dialog's custom layout.
        confirm.getWindow().findViewById(R.id.dialog_btn_ok).performClick();
        waitFor("the deletion", () -> ((ListView) activity.findViewById(R.id.lv_address)).getAdapter().getCount() == 1);
        assertEquals(1, addresses("10002").size());
        // The address left is the other one.
        assertEquals("小红妈妈", addresses("10002").get(0).getAsJsonObject().get("Consignee").getAsString());
    }

    @Test
    public void checkoutPicksTheAddressItSendsTo() throws Exception {
        loadProvinces();
        CartTest.putInCart("10002", 1002, 1);
        loginAs("10002", "poorbuyer");
        SubmitOrderActivity submit = CheckoutTest.submit("0");
        // With no address on file, the order page shows the no-address panel, and tapping it
        // starts AddressActivity with "address" as a picker flag.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.submit_no_address).getVisibility());
        submit.findViewById(R.id.submit_no_address).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals("address", pick.getStringExtra("address"));
        // The address is added while the picker is pending; the list is then built from that same
        // pick intent.
        add("小红", "13900000002", "建国路1号", 1, 0, 1);

        AddressActivity activity = list(pick);
        row(activity, 0).iv_voluntarily_address.performClick();
        waitFor("the default", () -> addresses("10002").get(0).getAsJsonObject().get("IsDefault").getAsString().equals("1"));
        activity.findViewById(R.id.address_back).performClick();
        waitFor("the address on the order", () -> submit.findViewById(R.id.submit_more_address).getVisibility() == View.VISIBLE);
        // Going back from the picker fills the order with province, city, district and detail
        // joined together. Wheel indices (1, 0, 1) give 北京市, 北京市, 朝阳区, followed by 建国路1号.
        assertEquals("北京市北京市朝阳区建国路1号", ((TextView) submit.findViewById(R.id.submit_address)).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
