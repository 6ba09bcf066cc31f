/*
 * Shows a splash layout and after 2000 ms posts a FragmentEvent over EventBus. On the first visit
 * it posts a ViewPagerFragment and sets the first-visit flag; otherwise it posts an ADFragment.
 * onDestroy cancels the timer, so a post that has not yet run does not fire after the fragment is
 * destroyed.
 */
package com.dalranor.fragment;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.event.FragmentEvent;
import com.dalranor.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_welcome)
public class WelcomeFragment extends BaseFragment {

    private Timer timer;

    @Override
    protected void init() {
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread; the first-visit flag is set
                // only after the pager event is posted.
                if (AppUtils.isFirstVisit()){
                    EventBus.getDefault().post(new FragmentEvent(new ViewPagerFragment(),null));
                    AppUtils.setFirstVisit();
                } else {
                    EventBus.getDefault().post(new FragmentEvent(new ADFragment(),null));
                }
            }
        },2000);
    }

    @Override
    protected void initLintener() {
    }

    @Override
    public boolean onFinish() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
