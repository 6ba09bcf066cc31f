/*
 * Wraps view_home_page_vp: initView inflates it into this view, and imageView names its ImageView
 * child, bound by id through xUtils injection.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class HomePagevpView extends BaseView {
    @ViewInject(R.id.view_home_page_vp_image)
    public ImageView imageView;

    public HomePagevpView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_home_page_vp,this);
    }
}
