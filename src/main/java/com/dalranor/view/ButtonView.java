/*
 * Wraps view_button: initView inflates it into this view, and tv_button names its text child,
 * bound by id through xUtils injection.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class ButtonView  extends BaseView{
    @ViewInject(R.id.view_button_tv)
    public TextView tv_button;

    public ButtonView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_button,this);
    }
}
