/*
 * Binds brand-category products to BrandClassView rows: image through the shared ImageLoader,
 * name, sale and market prices each followed by the sale unit, with the market price struck
 * through. Tapping a row starts GoodDetialActivity with the product's pid passed as the string
 * extra "pid", and addData appends more products and refreshes the list.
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
import com.dalranor.bean.BrandClassBean;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.BrandClassView;

import java.util.List;

/**
 * 品牌分类产品列表的Adapter
 */
public class BrandClassAdapter extends MBaseAdapter<BrandClassBean.Productlist>{
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public BrandClassAdapter(List<BrandClassBean.Productlist> mList) {
        super(mList);
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // Recycled views keep their old content, so each field below is rewritten on every bind.
        if (contentView == null){
            contentView = new BrandClassView(parent.getContext());
        }
        BrandClassView view = (BrandClassView) contentView;
        imageLoader.displayImage(mList.get(position).getImg(),view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.title.setText(mList.get(position).getName());
        // Both prices pass through DoubleUtils.Str2Double and get the yen sign in front; the same
        // sale unit follows each.
        view.price.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getSalePrice()));
        view.saleUnit.setText("/" + mList.get(position).getSaleUnit());
        view.marketPrice.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getMarketPrice()));
        view.unit.setText("/" + mList.get(position).getSaleUnit());
        // The market price is drawn struck through, its other paint flags kept.
        view.marketPrice.getPaint().setFlags(view.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts from the list's own context, taken from the parent captured
                // at bind time.
                Intent intent = new Intent(parent.getContext(), GoodDetialActivity.class);
                intent.putExtra("pid",mList.get(position).getPid() + "");
                parent.getContext().startActivity(intent);
            }
        });
        return contentView;
    }

    /**
     * New products go after the existing ones, and notifyDataSetChanged redraws the visible rows.
     */
    public void addData(List<BrandClassBean.Productlist> datas) {
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
