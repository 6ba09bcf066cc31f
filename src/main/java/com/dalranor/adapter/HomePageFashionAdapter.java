/*
 * Binds "fashion goods" entries into FashionView cells with image, name, a "￥" price and "/" plus
 * the sales unit. A tap opens GoodDetialActivity with the product number passed as the "pid"
 * extra.
 */
package com.dalranor.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.HomePageBean;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.FashionView;

import java.util.List;

/**
 * 首页时尚好货适配器
 */

public class HomePageFashionAdapter extends MBaseAdapter<HomePageBean.MoreExcitArryBean> {

    private ImageLoader imageLoader = ImageLoader.getInstance();


    public HomePageFashionAdapter(List<HomePageBean.MoreExcitArryBean> mList) {
        super(mList);
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {

        // A FashionView is created only when no recycled view is given.
        if (contentView == null) {
            contentView = new FashionView(parent.getContext());
        }

        FashionView view = (FashionView) contentView;

        imageLoader.displayImage(mList.get(position).getImgurl(), view.imageView, ImageUtils.getOptions(R.drawable.logo_fang));

        view.title.setText(mList.get(position).getProductName());
        // The price is turned into text by concatenation, then passed through
        // DoubleUtils.Str2Double, and the result follows the "￥" sign.
        view.price.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getPrice() + ""));
        view.saleUint.setText("/" + mList.get(position).getSalesUnit());

        // The listener is set again on each bind so the captured position matches the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(parent.getContext(), GoodDetialActivity.class);
                // The product number goes in as a String under "pid".
                intent.putExtra("pid", "" + mList.get(position).getProductNum());
                // The activity starts from the parent view's context, since the adapter keeps no
                // context of its own.
                parent.getContext().startActivity(intent);
            }
        });


        return contentView;
    }


}
