/*
 * Shows discounted products in PrivilegeView rows with an image, name, sale price and a
 * struck-through market price, each followed by the sales unit. Images load asynchronously through
 * the shared Universal Image Loader instance, using options built around the logo_fang drawable.
 * Tapping a row opens GoodDetialActivity with the product number under "pid". addData appends a
 * further page of records.
 */
package com.dalranor.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.PrivilegeBean;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.PrivilegeView;

import java.util.List;

/**
 * 优惠商品列表适配器
 */
public class PrivilegeAdapter extends MBaseAdapter<PrivilegeBean.jsonData> {

    /**
     * This is the library's process-wide singleton, shared with the other adapters that call
     * getInstance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PrivilegeAdapter(List<PrivilegeBean.jsonData> mList) {
        super(mList);
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        if (contentView == null) {
            contentView = new PrivilegeView(parent.getContext());
        }
        PrivilegeView view = (PrivilegeView) contentView;
        // The load runs asynchronously, and the options are built from the logo_fang drawable.
        imageLoader.displayImage(mList.get(position).getImgurl(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.title.setText(mList.get(position).getProductName());
        view.price.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getPrice()));
        view.saleUnit.setText("/" + mList.get(position).getSalesUnit());
        view.marketPrice.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getMarketPrice()));
        // The same sales unit is shown twice, once after the sale price and once after the market
        // price.
        view.unit.setText("/" + mList.get(position).getSalesUnit());
        // Strike-through is added to the paint's other flags, such as anti-aliasing.
        view.marketPrice.getPaint().setFlags(view.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is replaced on every bind, so a recycled row opens the product now at this
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), GoodDetialActivity.class);
                intent.putExtra("pid", mList.get(position).getProductNum());
                parent.getContext().startActivity(intent);
            }
        });
        return contentView;
    }

    /**
     * New records go after the existing ones, and the list is then told to rebind.
     */
    public void addData(List<PrivilegeBean.jsonData> datas) {
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
