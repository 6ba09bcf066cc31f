/*
 * Exposes view_fashion's title, price, sale unit and image: initView inflates that layout into
 * this view, and the annotated fields name those children for xUtils to bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class FashionView extends BaseView {
    @ViewInject(R.id.view_fashion_title)
    public TextView title;

    @ViewInject(R.id.view_fashion_price)
    public TextView price;

    @ViewInject(R.id.view_fashion_saleunit)
    public TextView saleUint;

    @ViewInject(R.id.view_fashion_image)
    public ImageView imageView;

    public FashionView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Using this as root keeps the inflated children under this view.
        View.inflate(getContext(),R.layout.view_fashion,this);
    }
}
