/*
 * Fills PrivilegeView rows with collected products: image, name, sale price and market price, each
 * followed by "/" and the sales unit. The market price is struck through. addData swaps in a new
 * list and refreshes the view.
 */
package com.dalranor.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.CollectBean;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.PrivilegeView;

import java.util.List;

// 我的收藏适配器

public class CollectAdapter extends MBaseAdapter<CollectBean.ListBean> {


    /**
     * Shared loader singleton for every row's image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CollectAdapter(List<CollectBean.ListBean> mList) {
        super(mList);

    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {


        // A PrivilegeView is created only when nothing is recycled.
        if (contentView == null) {
            contentView = new PrivilegeView(parent.getContext());
        }

        PrivilegeView view = (PrivilegeView) contentView;

        imageLoader.displayImage(mList.get(position).getImg(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));


        view.title.setText(mList.get(position).getCname());

        // Appending "" converts the number to text, so a sale price of 12.5 shows as "12.5"
        // followed by "/" and the unit.
        view.price.setText(mList.get(position).getSalePrice() + "");
        view.saleUnit.setText("/" + mList.get(position).getSalesUnit());

        view.marketPrice.setText(mList.get(position).getMarketPrice() + "");
        view.unit.setText("/" + mList.get(position).getSalesUnit());
        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through and keeps the paint's existing
        // flags. Setting it again on a recycled view changes nothing.
        view.marketPrice.getPaint().setFlags(view.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return contentView;
    }


    /**
     * Replaces the list reference instead of appending, so earlier items are dropped before
     * notifyDataSetChanged redraws.
     */
    public void addData(List<CollectBean.ListBean> data) {
        mList = data;
        notifyDataSetChanged();
    }
}
