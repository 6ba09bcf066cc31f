/*
 * Tests the package tab of `MainActivity` and `MapActivity`. The tab holds a sign-up form that
 * reports the first bad field in a dialog and hides itself after a successful sign-up. Its
 * `WebView` client sends item links to the product page and Navigate links to the map, and loads
 * other links in place. The map hands its place on as a geo: URI. `decorate` reaches the tab only
 * after the home page has loaded, so tests call it right after `openTabs`.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalranor.avtivity.MapActivity;
import com.dalranor.fragment.DecorateFragment;
import com.dalranor.view.MyMapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DecorateTest extends AppTestBase {

    /**
     * Waits for the home page first, then taps tab index 2 and returns the view of the package
     * fragment it shows.
     */
    static View decorate(MainActivity main) throws Exception {
        HomeTest.home(main);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        waitFor("the package page", () -> tab(main) instanceof DecorateFragment);
        return tab(main).getView();
    }

    @Test
    public void theSignUpFormChecksItsFieldsAndHidesWhenDone() throws Exception {
        MainActivity main = openTabs();
        View page = decorate(main);
        // Every check taps the same button. Each tap reports only the first failing field, in the
        // order name, phone, channel, then phone format.
        View need = page.findViewById(R.id.tv_decoration_need);
        assertTrue(page.findViewById(R.id.et_Reservations_name).isShown());
        need.performClick();
        assertEquals("用户名不能为空", dialogText());
        ((EditText) page.findViewById(R.id.et_Reservations_name)).setText("李四");
        need.performClick();
        assertEquals("手机号不能为空", dialogText());
        ((EditText) page.findViewById(R.id.et_Reservations_phone)).setText("1380013");
        // "1380013" is not empty, so the phone passes this step. Its format is only judged once a
        // channel is chosen.
        need.performClick();
        assertEquals("报名渠道不能为空", dialogText());
        page.findViewById(R.id.iv_Reservations_dropdown).performClick();
        // The dropdown is the latest popup window. Picking position 2 fills the channel text.
        android.widget.PopupWindow channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.ListView) channels.getContentView()).performItemClick(null, 2, 2);
        assertEquals("户外广告", ((TextView) page.findViewById(R.id.tv_Reservations_channel)).getText().toString());
        need.performClick();
        assertEquals("手机号不正确", dialogText());

        ((EditText) page.findViewById(R.id.et_Reservations_phone)).setText("13800138001");
        // An eleven-digit number passes the format check, and the sign-up is sent to the fake
        // server.
        need.performClick();
        waitFor("报名预约成功", () -> "报名预约成功".equals(dialogText()));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getWindow()
                .findViewById(R.id.dialog_btn_sure).performClick();
        // Confirming the success dialog hides the form. The server's `applications` list holds the
        // submitted name.
        assertFalse(page.findViewById(R.id.et_Reservations_name).isShown());
        assertEquals("李四", api.applications.get(0).get("UserName").getAsString());

        // The form is forced visible again and the same details are resent. This time the server
        // refuses, and the form stays shown after the dialog.
        page.findViewById(R.id.sv_decoration).setVisibility(View.VISIBLE);
        need.performClick();
        waitFor("报名预约失败", () -> "报名预约失败".equals(dialogText()));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getWindow()
                .findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_decoration).getVisibility());
        // The no-need button hides the form without sending anything.
        page.findViewById(R.id.tv_decoration_no_need).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.sv_decoration).getVisibility());
    }

    @Test
    public void thePageOpensProductsAndTheMap() throws Exception {
        MainActivity main = openTabs();
        View page = decorate(main);
        WebView web = (WebView) page.findViewById(R.id.decorate_webview);
        // The page loads the current city's package page, ending "/web/diy-sh" for Shanghai.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/diy-sh"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An item link opens `GoodDetialActivity` with the last path segment as pid, so
        // ".../item/1003" gives "1003".
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/item/1003");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("pid"));
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/case/about");
        assertEquals("another page loads in place", "http://m.shop.example/case/about", shadowOf(web).getLastLoadedUrl());
        // A Navigate link opens `MapActivity` instead of loading a page.
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/home/Navigate");
        Intent navigate = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), navigate.getComponent().getClassName());
        // No coordinates come with the link: the map shows the current city's showroom.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, navigate).setup().get();
        map.findViewById(R.id.view_map_btn).performClick();
        // The geo URI repeats the coordinates as the query, as in
        // geo:31.2304,121.4737?q=31.2304,121.4737.
        assertEquals("geo:31.2304,121.4737?q=31.2304,121.4737", shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMapShowsThePlaceAndHandsItOn() throws Exception {
        // Here the coordinates come as the `lat` and `lng` double extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("lat", 31.2304).putExtra("lng", 121.4737);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // `MyMapView` is the first child of the content root. Its `layout` ends with the label
        // that shows the coordinates.
        MyMapView view = (MyMapView) ((android.view.ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("纬度 31.2304，经度 121.4737", ((TextView) view.layout.getChildAt(view.layout.getChildCount() - 1)).getText().toString());
        view.button.performClick();
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals("geo:31.2304,121.4737?q=31.2304,121.4737", geo.getDataString());
    }
}
