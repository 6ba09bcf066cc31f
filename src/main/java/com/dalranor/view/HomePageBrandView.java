/*
 * Exposes view_home_page_brand's container, text and image: initView inflates that layout into
 * this view, and the annotated fields name those children for xUtils to bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class HomePageBrandView extends BaseView {
    @ViewInject(R.id.view_home_page_brand_layout)
    public LinearLayout layout;

    @ViewInject(R.id.view_home_page_brand_tv)
    public TextView textView;

    @ViewInject(R.id.view_home_page_brand_image)
    public ImageView imageView;

    public HomePageBrandView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Using this as root keeps the children under this view.
        View.inflate(getContext(),R.layout.view_home_page_brand,this);
    }
}
