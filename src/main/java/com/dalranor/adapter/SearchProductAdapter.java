/*
 * Binds search results to BrandClassView rows with an image, name, sale price and a struck-through
 * market price, each followed by the sales unit. Each stored image path is appended to a fixed
 * site root before loading through the shared ImageLoader, with the logo_fang drawable behind the
 * options. Tapping a row opens GoodDetialActivity with the product id under "pid", the same key
 * PrivilegeAdapter uses. addData appends more results.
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
import com.dalranor.bean.SearchPeoductBean;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.BrandClassView;

import java.util.List;

/**
 * 搜索商品页面适配器
 */
public class SearchProductAdapter extends MBaseAdapter<SearchPeoductBean.list> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public SearchProductAdapter(List<SearchPeoductBean.list> mList) {
        super(mList);
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        if (contentView == null) {
            contentView = new BrandClassView(parent.getContext());
        }
        BrandClassView view = (BrandClassView) contentView;
        // The stored image is a relative path; it is simply concatenated after the site root with
        // no slash handling.
        imageLoader.displayImage("http://www.shop.example/" + mList.get(position).getBaseImg(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.title.setText(mList.get(position).getCname());
        view.price.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getSaleprice()));
        view.saleUnit.setText("/" + mList.get(position).getSalesunit());
        view.marketPrice.setText("￥" + DoubleUtils.Str2Double(mList.get(position).getMarketprice()));
        // The sales unit appears after both prices, as in the discounted product list.
        view.unit.setText("/" + mList.get(position).getSalesunit());
        // Strike-through is added to the market price's other paint flags.
        view.marketPrice.getPaint().setFlags(view.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The click handler is rebound every time, so it always uses the record now at this
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), GoodDetialActivity.class);
                intent.putExtra("pid", mList.get(position).getPid());
                parent.getContext().startActivity(intent);

            }
        });
        return contentView;
    }
    /**
     * The refresh after appending makes the new search results visible.
     */
    public void addData(List<SearchPeoductBean.list> datas) {
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
