/*
 * Hosts every screen fragment in one activity and keeps its own back stack of them in the stack
 * list. A fragment posted in a FragmentEvent is added on top. The previous top is either hidden
 * for later or removed, as its onFinish() decides. Back pops the top and shows the fragment below
 * it. An Intent carrying the "main" extra clears the whole stack and starts again from
 * MainFragment.
 */
package com.dalranor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dalranor.base.BaseFragment;
import com.dalranor.event.FragmentEvent;
import com.dalranor.event.LoginEvent;
import com.dalranor.event.SettingEvent;
import com.dalranor.fragment.MainFragment;
import com.dalranor.fragment.WelcomeFragment;
import com.dalranor.service.ReadJsonService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The one screen that hosts the fragments: each FragmentEvent shows its fragment, Back goes to the
 * one before. Fragments are added and hidden, never re-created, so none registers twice.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Mirrors what the fragment manager holds, with the top at the end; show, onKeyDown and
     * onNewIntent change both together.
     */
    private final List<BaseFragment> stack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with unregister in onDestroy, so a destroyed activity no longer receives
        // FragmentEvents.
        EventBus.getDefault().register(this);
        startService(new Intent(this, ReadJsonService.class));
        show(new WelcomeFragment(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentEvent event) {
        show(event.getFragment(), event.getBundle());
    }

    private void show(BaseFragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!stack.isEmpty()) {
            BaseFragment current = stack.get(stack.size() - 1);
            // true drops the outgoing fragment for good, so Back can never return to it; false
            // keeps it hidden. Example: with stack [A] and A.onFinish() returning false, show(B)
            // gives [A, B], and Back then shows A again.
            if (current.onFinish()) {
                stack.remove(current);
                ft.remove(current);
            } else {
                ft.hide(current);
            }
        }
        stack.add(fragment);
        // commitAllowingStateLoss lets an event that arrives after the activity saved its state
        // still switch fragments instead of throwing.
        ft.add(R.id.main_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // With only the bottom fragment left, or none, Back leaves the activity instead of
        // emptying the screen.
        if (stack.size() <= 1) {
            finish();
            return true;
        }
        BaseFragment current = stack.remove(stack.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(current)
                .show(stack.get(stack.size() - 1)).commitAllowingStateLoss();
        return true;
    }

    /** LoginActivity answers 1 after a login and SettingActivity 2 after a logout: the Mine tab follows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            EventBus.getDefault().post(new LoginEvent());
        } else if (resultCode == 2) {
            EventBus.getDefault().post(new SettingEvent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("main") == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : stack) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
        // Cleared before show, so show sees an empty stack and neither asks the removed top
        // fragment's onFinish() nor hides it.
        stack.clear();
        show(new MainFragment(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
