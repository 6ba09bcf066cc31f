/*
 * Exposes view_home_page's title, market price, unit, sales unit, price and image: initView
 * inflates that layout into this view, and the annotated fields name those children for xUtils to
 * bind by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

public class HomePageView extends BaseView {
    @ViewInject(R.id.view_home_page_title)
    public TextView title;

    @ViewInject(R.id.view_home_page_marketprice)
    public TextView marketPrice;

    @ViewInject(R.id.view_home_page_Unit)
    public TextView unit;

    @ViewInject(R.id.view_home_page_salesUnit)
    public TextView salesUnit;

    @ViewInject(R.id.view_home_page_price)
    public TextView price;

    @ViewInject(R.id.view_home_page_image)
    public ImageView image;

    public HomePageView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Using this as root attaches the children, so the ids above resolve here.
        View.inflate(getContext(),R.layout.view_home_page,this);
    }
}
