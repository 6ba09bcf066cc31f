/*
 * Wraps view_map: initView inflates it into this view, and the two annotated fields name its
 * container layout and its button for xUtils to bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class MyMapView extends BaseView {
    @ViewInject(R.id.view_map)
    public RelativeLayout layout;

    @ViewInject(R.id.view_map_btn)
    public Button button;
    public MyMapView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_map,this);
    }
}
