/*
 * Wraps view_my_text: initView inflates it into this view, and the two annotated fields name its
 * text and its enclosing layout for xUtils to bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class MyTextView extends BaseView {
    @ViewInject(R.id.view_mytext)
    public TextView tv;

    @ViewInject(R.id.view_mytext_layout)
    public RelativeLayout layout;

    public MyTextView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_my_text,this);
    }
}
