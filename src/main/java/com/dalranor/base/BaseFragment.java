package com.dalranor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    protected View view;
    /**
     * Shared by every subclass instance and never reset, so it counts all fragments constructed so
     * far; each fragment keeps the value it was given in tagId.
     */
    private static int fragmentId = 0;
    private final int tagId;
    public BaseFragment() {
        tagId = ++fragmentId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = x.view().inject(this, inflater, container);
        // Arguments are read before init so that init can use values taken from the Bundle;
        // getArguments may be null.
        getBunble(getArguments());
        init();
        initLintener();
        return view;
    }

    protected abstract void init();
    protected abstract void initLintener();

    /**
     * 当前的Fragment所要销毁时调用
     *
     * @return 默认返回false
     */
    public boolean onFinish() {
        return false;
    }

    /**
     * 返回键(true,继续向下传递;false,拦截不向下传递)
     */
    public boolean onBack() {
        return true;
    }

    /**
     * Each fragment returns the counter value it was constructed with, so two live fragments get
     * different tags.
     */
    public String getFragmentTag() {
        return BaseFragment.class.getName() + ":" + tagId;
    }
    // 获取传递过来的参数
    public void getBunble(Bundle arguments) {}
}
