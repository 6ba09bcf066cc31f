/*
 * Tests the home tab of `MainActivity` against the fake `api`. It covers the city header and
 * cached links, the brand grid and its expand toggle, the banner and hot-sale rows, the sign-up
 * form, the update offer, city picking, search with history, QR scanning and the showroom page.
 * Pages are reached by taps from the home view returned by `home`, and what `shown` or `tab`
 * returns is checked after each wait. `tap` and `qrCode` are helpers for the history rows and the
 * camera frames.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.MapActivity;
import com.dalranor.avtivity.WebViewActivity;
import com.dalranor.cache.ACache;
import com.dalranor.fragment.BrandOrClassifyFragment;
import com.dalranor.fragment.CityFragment;
import com.dalranor.fragment.ExhibitionFragment;
import com.dalranor.fragment.HomePageFragment;
import com.dalranor.fragment.SearchFragment;
import com.dalranor.zxing.CaptureActivity;
import com.dalranor.zxing.camera.CameraManager;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Waits until the current tab is the home fragment and its four-image block is visible, which
     * signals the city data has arrived.
     */
    static View home(MainActivity activity) throws Exception {
        waitFor("the home page", () -> tab(activity) instanceof HomePageFragment
                && tab(activity).getView().findViewById(R.id.home_page_four_image).getVisibility() == View.VISIBLE);
        return tab(activity).getView();
    }

    @Test
    public void homePageShowsTheCityWithBannerBrandsAndHotSale() throws Exception {
        // The link is set in the fake data before the app starts, so the first banner page carries
        // it when tapped.
        api.db.getAsJsonArray("cities").get(0).getAsJsonObject().getAsJsonArray("banners").get(0).getAsJsonObject()
                .addProperty("LinkUrl", "https://m.shop.example/item/1001");
        MainActivity activity = openTabs();
        View home = home(activity);
        assertEquals("上海", ((TextView) home.findViewById(R.id.home_page_city_title)).getText().toString());
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The city's links are cached under `homediy`, `viplink` and `url`. Shanghai's pages end
        // in "-sh".
        assertTrue(cache.getAsString("homediy").endsWith("/web/diy-sh"));
        assertTrue(cache.getAsString("viplink").endsWith("/web/vip"));
        assertTrue(cache.getAsString("url").endsWith("/web/showroom-sh"));

        ViewPager brands = (ViewPager) home.findViewById(R.id.home_page_brand_vp);
        assertEquals(3, brands.getAdapter().getCount());
        waitFor("the brand grid", () -> activity.findViewById(R.id.home_page_gridview) != null
                && ((GridView) activity.findViewById(R.id.home_page_gridview)).getAdapter() != null);
        GridView grid = (GridView) activity.findViewById(R.id.home_page_gridview);
        // The grid shows 12 brands folded and 14 unfolded, and the toggle switches back and forth.
        assertEquals(12, grid.getAdapter().getCount());
        View toggle = activity.findViewById(R.id.home_page_brand_image);
        toggle.performClick();
        assertEquals(14, grid.getAdapter().getCount());
        toggle.performClick();
        assertEquals(12, grid.getAdapter().getCount());

        // The banner widget wraps a `ViewPager` as its first child, which holds three pages.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.home_page_convenientBanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/item/1001", web.getStringExtra("url"));

        ListView hotSale = (ListView) home.findViewById(R.id.home_page_fashion_lv);
        assertEquals(4, hotSale.getAdapter().getCount());
        // Builds row 0's view from the adapter and taps it, which starts the product page for pid
        // 1001.
        hotSale.getAdapter().getView(0, null, hotSale).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("pid"));
    }

    @Test
    public void signUpFormChecksItsFieldsAndSendsTheSignUp() throws Exception {
        MainActivity activity = openTabs();
        View home = home(activity);
        EditText name = (EditText) home.findViewById(R.id.home_page_baoming_nickname);
        EditText phone = (EditText) home.findViewById(R.id.home_page_baoming_phone);
        TextView channel = (TextView) home.findViewById(R.id.home_page_baoming_channel);
        View submit = home.findViewById(R.id.home_page_baoming_comit);

        // The checks run in the order name, phone, channel, then phone format. Each tap shows only
        // the first failure.
        submit.performClick();
        assertEquals("姓名不能为空", dialogText());
        name.setText("张三");
        submit.performClick();
        assertEquals("手机号不能为空", dialogText());
        phone.setText("123");
        submit.performClick();
        assertEquals("报名渠道不能为空", dialogText());
        channel.setText("朋友介绍");
        submit.performClick();
        assertEquals("手机号不正确", dialogText());
        // A badly formed phone number is cleared from its field.
        assertEquals("", phone.getText().toString());

        int before = api.applications.size();
        phone.setText("13800138000");
        submit.performClick();
        waitFor("the sign-up", () -> "报名预约成功".equals(dialogText()));
        assertEquals(before + 1, api.applications.size());
        // A successful sign-up clears the name field.
        assertEquals("", name.getText().toString());

        // The same phone signed up again is refused, even with another channel.
        name.setText("张三");
        phone.setText("13800138000");
        channel.setText("网络");
        submit.performClick();
        waitFor("the refusal", () -> "报名预约失败".equals(dialogText()));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        // 1.4.0 is newer than the app, so startup offers the update. `finally` puts 1.3.0 back
        // even if the wait fails.
        api.db.getAsJsonObject("version").add("latest", new JsonPrimitive("1.4.0"));
        try {
            openTabs();
            waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "版本更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        } finally {
            api.db.getAsJsonObject("version").add("latest", new JsonPrimitive("1.3.0"));
        }
    }

    @Test
    public void pickingACityReloadsTheHomePage() throws Exception {
        MainActivity activity = openTabs();
        home(activity).findViewById(R.id.home_page_city).performClick();
        waitFor("the city list", () -> shown(activity) instanceof CityFragment
                && ((ListView) shown(activity).getView().findViewById(R.id.city_lv)).getAdapter() != null);
        View cities = shown(activity).getView();
        ListView list = (ListView) cities.findViewById(R.id.city_lv);
        // Four cities are listed. The text "bei" filters the list down to one.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) cities.findViewById(R.id.city_et)).setText("bei");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list, 0, 0);
        waitFor("北京", () -> shown(activity) instanceof com.dalranor.fragment.MainFragment
                && "北京".equals(((TextView) tab(activity).getView().findViewById(R.id.home_page_city_title)).getText().toString()));
        // After the pick, the cached package link follows the new city, ending "/web/diy-bj".
        waitFor("北京's page", () -> ACache.get(RuntimeEnvironment.getApplication()).getAsString("homediy").endsWith("/web/diy-bj"));
        assertEquals(3, ((ViewPager) tab(activity).getView().findViewById(R.id.home_page_brand_vp)).getAdapter().getCount());
    }

    @Test
    public void searchUsesHotWordsTextAndHistory() throws Exception {
        MainActivity activity = openTabs();
        home(activity).findViewById(R.id.home_page_search).performClick();
        waitFor("the hot words", () -> shown(activity) instanceof SearchFragment
                && "餐桌".equals(((TextView) shown(activity).getView().findViewById(R.id.tv_hot_cabinet)).getText().toString()));
        View search = shown(activity).getView();
        ((EditText) search.findViewById(R.id.search_goods_et)).setText(" 沙发 ");
        // The typed text has spaces around it, and the results page receives it trimmed as "沙发".
        search.findViewById(R.id.tv_search).performClick();
        waitFor("the results", () -> shown(activity) instanceof BrandOrClassifyFragment);
        assertEquals("沙发", shown(activity).getArguments().getString("key"));

        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        home(activity).findViewById(R.id.home_page_search).performClick();
        waitFor("the search page", () -> shown(activity) instanceof SearchFragment);
        ListView history = (ListView) shown(activity).getView().findViewById(R.id.search_history_lv);
        // Three rows: header, the one search made above, and footer. So row 1 is the history
        // entry.
        assertEquals(3, history.getAdapter().getCount());
        // The header (历史搜索) and the footer are not items: a tap on them keeps the page.
        tap(history.getChildAt(0));
        tap(history.getChildAt(2));
        assertTrue(shown(activity) instanceof SearchFragment);
        tap(history.getChildAt(1));
        waitFor("the results", () -> shown(activity) instanceof BrandOrClassifyFragment);
        assertEquals("沙发", shown(activity).getArguments().getString("key"));
    }

    /** A finger's tap on a row shown in its list. */
    static void tap(View row) {
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        // Coordinates are in the list's frame: the row's left and top plus half its size.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Encodes with the UTF-8 hint so Chinese text survives, then paints each of the 200×200
     * modules black or white.
     */
    static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void scanningACodeOpensItsLinkOrShowsItsText() throws Exception {
        MainActivity activity = openTabs();
        home(activity).findViewById(R.id.iv_saoyisao).performClick();
        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // A blank 50×50 frame is added before the code, so the scanner must get past a frame with
        // no code in it.
        CameraManager.addFrame(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        CameraManager.addFrame(qrCode("http://m.shop.example/item/1001"));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Idles the main looper for 300 ms before waiting for the capture screen to close.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor("the decoded link", () -> capture.isFinishing());
        Intent view = nextStarted();
        // A decoded link is opened with `ACTION_VIEW` and the link as data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.shop.example/item/1001", view.getDataString());

        CameraManager.addFrame(qrCode("门店编号 A-12"));
        // The same scan intent starts a second capture. Decoded plain text is shown in a dialog
        // instead of being opened.
        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        waitFor("the decoded text", () -> again.isFinishing());
        assertEquals("门店编号 A-12", dialogText());
    }

    @Test
    public void showroomPageOpensProductsTheMapAndAsksBeforeCalling() throws Exception {
        MainActivity activity = openTabs();
        home(activity).findViewById(R.id.home_page_exhibition).performClick();
        waitFor("the showroom", () -> shown(activity) instanceof ExhibitionFragment);
        WebView web = (WebView) shown(activity).getView().findViewById(R.id.exhibition_webview);
        // The showroom page loads Shanghai's showroom link, the one cached under `url`.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/showroom-sh"));
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "http://m.shop.example/item/1003");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("1003", detail.getStringExtra("pid"));

        // The showroom's Navigate link passes Shanghai's coordinates as `lat` and `lng`.
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/home/Navigate");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.2304, map.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(121.4737, map.getDoubleExtra("lng", 0), 1e-6);

        // A tel: link first shows a dialog. No `ACTION_CALL` may have started before the user
        // answers.
        client.shouldOverrideUrlLoading(web, "tel:400-000-0000");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        // The peeked intent may be null, which also counts as "no call started".
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).peekNextStartedActivity() == null ? null
                : shadowOf(activity).peekNextStartedActivity().getAction()));
        // Confirming starts `ACTION_DIAL`, which opens the dialler with the number rather than
        // calling it.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
