/*
 * Exposes the views of view_brand_class, namely a title, two prices, two unit texts and an image:
 * initView inflates the layout into this view and the annotated fields name those children for
 * xUtils injection by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class BrandClassView extends BaseView {
    @ViewInject(R.id.view_brand_class_title)
    public TextView title;

    @ViewInject(R.id.view_brand_class_marketprice)
    public TextView marketPrice;

    @ViewInject(R.id.view_brand_class_price)
    public TextView price;

    @ViewInject(R.id.view_brand_class_saleunit)
    public TextView saleUnit;

    @ViewInject(R.id.view_brand_class_unit)
    public TextView unit;

    @ViewInject(R.id.view_brand_class_image)
    public ImageView image;

    public BrandClassView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Using this as root keeps the children under this view, so id lookups find them.
        View.inflate(getContext(),R.layout.view_brand_class,this);
    }
}
