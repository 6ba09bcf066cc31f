/*
 * Wraps view_good_vp: initView inflates it into this view, and the image field names its ImageView
 * child, bound by id through xUtils injection.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class GoodVPView extends BaseView {
    @ViewInject(R.id.view_good_vp_image)
    public ImageView image;

    public GoodVPView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View.inflate(getContext(),R.layout.view_good_vp,this);
    }
}
