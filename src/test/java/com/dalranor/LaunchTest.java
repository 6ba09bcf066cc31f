/*
 * Drives MainActivity through start-up under Robolectric and checks which fragment ends up shown.
 * A fresh launch passes through the ViewPagerFragment guide. A launch after AppUtils.setFirstVisit
 * passes through ADFragment instead, and both paths land on the MainFragment that assertMainTabs
 * inspects. The third test pushes screens by posting FragmentEvents on the default EventBus, then
 * returns with the back key or with a new intent that carries the "main" extra.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalranor.fragment.ADFragment;
import com.dalranor.fragment.HomePageFragment;
import com.dalranor.fragment.MainFragment;
import com.dalranor.fragment.ViewPagerFragment;
import com.dalranor.utils.AppUtils;
import com.dalranor.widgit.QuickFragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    /**
     * Fails with a ClassCastException rather than an assertion if the shown fragment is not a
     * MainFragment. Otherwise it expects four tabs and a HomePageFragment as the first child
     * fragment.
     */
    static void assertMainTabs(MainActivity activity) {
        MainFragment main = (MainFragment) shown(activity);
        QuickFragmentTabHost tabHost = (QuickFragmentTabHost) main.getView().findViewById(R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertTrue(main.getChildFragmentManager().getFragments().get(0) instanceof HomePageFragment);
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheTabs() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the guide", () -> shown(activity) instanceof ViewPagerFragment);
        View guide = shown(activity).getView();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_vp);
        View enter = guide.findViewById(R.id.viewpager_iv);
        // The enter button stays hidden until the pager reaches index 2, the third page; idle()
        // runs between the page change and the visibility check.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        waitFor("the tabs", () -> shown(activity) instanceof MainFragment);
        assertMainTabs(activity);
    }

    @Test
    public void laterLaunchShowsTheAdAndSkipsToTheTabs() throws Exception {
        // Called before the activity is built, so start-up takes the ad path instead of the guide.
        AppUtils.setFirstVisit();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the ad", () -> shown(activity) instanceof ADFragment);
        waitFor("the ad image", () -> adPictureShown(activity));
        shown(activity).getView().findViewById(R.id.fragment_ad_tv_next).performClick();
        waitFor("the tabs", () -> shown(activity) instanceof MainFragment);
        assertMainTabs(activity);
    }

    @Test
    public void backGoesOneScreenBackAndTheMainExtraBringsBackTheTabs() throws Exception {
        MainActivity activity = openTabs();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalranor.event.FragmentEvent(new com.dalranor.fragment.SearchFragment(), null));
        waitForShown(activity, com.dalranor.fragment.SearchFragment.class);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        idle();
        // No wait is needed here: one back press with a null KeyEvent already goes from
        // SearchFragment back to the tabs.
        assertTrue(shown(activity) instanceof MainFragment);

        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalranor.event.FragmentEvent(new com.dalranor.fragment.CityFragment(), new android.os.Bundle()));
        waitForShown(activity, com.dalranor.fragment.CityFragment.class);
        // Delivered to the running activity while CityFragment is shown. The tabs come back, and a
        // back press from there finishes the activity instead of returning to CityFragment.
        launched.newIntent(new android.content.Intent(activity, MainActivity.class).putExtra("main", "main"));
        waitForShown(activity, MainFragment.class);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }
}
