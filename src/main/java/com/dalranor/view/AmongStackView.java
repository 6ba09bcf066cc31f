/*
 * Groups the views of the view_among_stack layout: initView inflates it into this view, and the
 * annotated fields name its children for xUtils injection by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class AmongStackView extends BaseView {
    @ViewInject(R.id.among_track_topline)
    public TextView topline;
    @ViewInject(R.id.among_track_line)
    public TextView line;
    @ViewInject(R.id.among_track_image)
    public ImageView imageView;
    @ViewInject(R.id.among_track_tv)
    public TextView tv;
    @ViewInject(R.id.among_more_line)
    public TextView more_line;

    public AmongStackView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Passing this as root attaches the inflated children here, where id lookups find them.
        View.inflate(getContext(),R.layout.view_among_stack,this);
    }
}
