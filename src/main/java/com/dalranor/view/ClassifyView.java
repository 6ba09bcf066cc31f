/*
 * Wraps one view_classify_gv cell: initView inflates the layout into this view, and the two
 * annotated fields name its image and text children for xUtils to bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class ClassifyView extends BaseView {
    @ViewInject(R.id.View_classify_gv_iv)
    public ImageView image;

    @ViewInject(R.id.View_classify_gv_tv)
    public TextView textView;

    public ClassifyView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_classify_gv,this);
    }
}
