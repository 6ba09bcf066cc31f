package com.dalranor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalranor.api.ApiServer;
import com.dalranor.base.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.fragment.ADFragment;
import com.dalranor.fragment.MainFragment;
import com.dalranor.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the API stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so the static helpers can reach it: waitFor lists its requests when it times out.
     * Replaced before every test.
     */
    protected static ApiServer api;
    protected static ActivityController<MainActivity> launched;

    /** Each test gets the stand-in fresh from its seed data. */
    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        System.setProperty("api.host", api.base());
        // As after the home tab has loaded once (the app's only ImageLoader.init), for screens a
        // test starts directly.
        ImageLoader.getInstance().init(BaseApplication.getConfiguration());
    }

    @After
    public void stopApi() {
        api.stop();
        // Cleared so the next test's openTabs does not try to wind down an activity from this one.
        launched = null;
    }

    /** Logs in as a seeded member the way the app keeps it: "userinfo" USER_ID and USER_NAME. */
    protected static void loginAs(String memberId, String name) {
        // commit() writes synchronously, so the login is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("USER_ID", memberId).putString("USER_NAME", name).putBoolean("iv_voluntarily_login", true).commit();
    }

    /**
     * Each test gets a new default EventBus: the main looper's queue is emptied between tests, and
     * an old bus would keep subscribers and a main-thread poster that waits for a message that is
     * gone.
     */
    @Before
    public void newEventBus() throws Exception {
        // Nulling EventBus's private static field makes the next getDefault() build a new bus.
        // This breaks if the library renames the field.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Launches the app as on a later start and skips the ad to the main tabs. */
    protected static MainActivity openTabs() throws Exception {
        AppUtils.setFirstVisit();
        if (launched != null) {
            // A second openTabs in one test destroys the earlier activity first, so only the
            // newest one stays resumed.
            launched.pause().stop().destroy();
        }
        // setup() takes the activity through create, start and resume.
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = launched.get();
        waitFor("the ad", () -> shown(activity) instanceof ADFragment);
        shown(activity).getView().findViewById(R.id.fragment_ad_tv_next).performClick();
        waitFor("the tabs", () -> shown(activity) instanceof MainFragment);
        return activity;
    }

    /** The fragment MainActivity shows on top. */
    protected static Fragment shown(MainActivity activity) {
        Fragment top = null;
        // Later entries overwrite earlier ones, so the last visible fragment in main_content is
        // returned. The result is null if none is visible there, and null entries are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getId() == R.id.main_content) {
                top = f;
            }
        }
        return top;
    }

    /** Waits until MainActivity shows a fragment of the class, and returns it. */
    protected static Fragment waitForShown(MainActivity activity, Class<?> type) throws Exception {
        // Also waits for the view, so callers can use getView() on the result at once.
        waitFor(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return shown(activity);
    }

    /** The tab fragment MainFragment shows. */
    protected static Fragment tab(MainActivity activity) {
        // Expects shown(activity) to be the MainFragment. With nothing shown this throws.
        for (Fragment f : shown(activity).getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** A view as the user sees it: shown, with room on the screen. */
    protected static boolean onScreen(android.view.View view) {
        // A visible view that has not been laid out, or is squeezed to nothing, has height 0.
        return view.isShown() && view.getHeight() > 0;
    }

    /** Whether the ad screen shows its picture (xUtils has bound the loaded bitmap). */
    protected static boolean adPictureShown(MainActivity activity) {
        return ((android.widget.ImageView) shown(activity).getView().findViewById(R.id.fragment_ad_image))
                .getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
    }

    /** The text of the newest dialog_messager dialog. */
    protected static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    /** The intent the app started last, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so the same start is not seen twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for up to ten seconds of real time. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before the check so replies already posted are handled first. The check runs
            // at least once, even past the deadline.
            idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested after the condition, so the condition always gets a last try.
            // The toast and the request list show how far the app got.
            assertTrue("timed out waiting for " + what + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", requests: " + api.requests + ")", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
