/*
 * Binds browsed Detail items into PrivilegeView rows, showing the first picture, name, sale and
 * market prices with the sale unit, and the market price struck through; rows get no click
 * handling.
 */
package com.dalranor.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.entity.Detail;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.PrivilegeView;

import java.util.List;

public class BrowsingAdapter extends MBaseAdapter<Detail> {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public BrowsingAdapter(List<Detail> mList) {
        super(mList);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null){
            contentView = new PrivilegeView(parent.getContext());
        }
        PrivilegeView view = (PrivilegeView) contentView;
        // Only the first picture is shown, so each Detail needs a non-empty picture list or get(0)
        // throws.
        imageLoader.displayImage(mList.get(position).getPicture().get(0),view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.title.setText(mList.get(position).getCname());
        // Prices are the raw getter values turned into text, with no currency sign or rounding.
        view.price.setText("" + mList.get(position).getSalePrice());
        view.saleUnit.setText("/" + mList.get(position).getSaleunit());
        view.marketPrice.setText("" + mList.get(position).getMarketPrice());
        view.unit.setText("/" + mList.get(position).getSaleunit());
        // OR-ing in the strike-through flag keeps the paint's other flags; the flag stays on the
        // view when the row is recycled.
        view.marketPrice.getPaint().setFlags(view.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return contentView;
    }
}
