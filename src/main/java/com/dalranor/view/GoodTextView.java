/*
 * Wraps view_good_tv: initView inflates it into this view, and textView names its text child,
 * bound by id through xUtils injection.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class GoodTextView extends BaseView {
    @ViewInject(R.id.view_good_tv_content)
    public TextView textView;

    public GoodTextView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_good_tv,this);
    }
}
