/*
 * Binds home page brand entries into HomePageBrandView cells with image and title. A tap posts a
 * FragmentEvent holding a new BrandOrClassifyFragment and a bundle with the brand id and type
 * "brand", the same bundle keys the classify adapters use. addData replaces the list and redraws.
 */
package com.dalranor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.HomePageBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.BrandOrClassifyFragment;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.HomePageBrandView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页品牌适配器
 */


public class HomePageBrandAdapter extends MBaseAdapter<HomePageBean.BrandListBean> {


    /**
     * Shared loader singleton used by every row.
     */
    private ImageLoader loader = ImageLoader.getInstance();

    public HomePageBrandAdapter(List<HomePageBean.BrandListBean> mList) {
        super(mList);

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        // A new HomePageBrandView is made only when no recycled view is passed.
        if (contentView == null) {
            contentView = new HomePageBrandView(parent.getContext());
        }

        HomePageBrandView view = (HomePageBrandView) contentView;

        // The image comes from getItemImg, with the logo_fang drawable handed to
        // ImageUtils.getOptions.
        loader.displayImage(mList.get(position).getItemImg(), view.imageView, ImageUtils.getOptions(R.drawable.logo_fang));

        view.textView.setText(mList.get(position).getTitle());


        // The listener is set on every bind so a recycled view uses the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // The value is getBrandID, not a generic id, turned into a String by
                // concatenation.
                bundle.putString("id", "" + mList.get(position).getBrandID());
                bundle.putString("type", "brand");

                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));

            }
        });


        return contentView;
    }


    /**
     * Swaps the list reference rather than appending before notifying.
     */
    public void addData(List<HomePageBean.BrandListBean> data) {
        mList = data;
        notifyDataSetChanged();
    }
}
