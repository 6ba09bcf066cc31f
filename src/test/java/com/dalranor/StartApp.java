/*
 * Walks the app from launch through the splash, the guide pager and the main tabs, then starts a
 * second launch and waits for its ad screen, saving a PNG of each screen. The one test builds
 * MainActivity with Robolectric and passes conditions on the shown fragment to the inherited
 * waitFor. screenshot lays the window out at 480×800 and draws it into a bitmap written under
 * target/screens.
 */
package com.dalranor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalranor.fragment.ADFragment;
import com.dalranor.fragment.MainFragment;
import com.dalranor.fragment.ViewPagerFragment;
import com.dalranor.fragment.WelcomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches MainActivity against the API stand-in, lets the launch run
 * to the main tabs and saves a screenshot of each screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    static void screenshot(android.app.Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out to exactly the bitmap's 480×800, so draw fills
        // the whole picture whatever size the test environment gave the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = first.get();
        idle();
        // The splash hands over on a timer of its own: picture it while it is still there.
        if (shown(activity) instanceof WelcomeFragment) {
            screenshot(activity, "1-splash");
        }
        waitFor("the guide", () -> shown(activity) instanceof ViewPagerFragment);
        screenshot(activity, "2-guide");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                activity.findViewById(R.id.viewpager_vp);
        // Selects guide page index 2, the third, then waits for the main thread before clicking
        // viewpager_iv on it.
        pager.setCurrentItem(2);
        idle();
        activity.findViewById(R.id.viewpager_iv).performClick();
        waitFor("the tabs", () -> shown(activity) instanceof MainFragment);
        HomeTest.home(activity);
        screenshot(activity, "3-home");
        // The first activity is torn down before a fresh MainActivity is built. That second launch
        // must reach ADFragment with its picture shown.
        first.pause().stop().destroy();
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the ad", () -> shown(again) instanceof ADFragment && adPictureShown(again));
        screenshot(again, "4-ad");
    }
}
