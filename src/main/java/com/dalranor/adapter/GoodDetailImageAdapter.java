/*
 * Shows a product's detail images, one image URL per row, in GoodImageView cells. The logo_big
 * drawable is handed to the image options. addData replaces the URL list and redraws.
 */
package com.dalranor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.GoodImageView;

import java.util.List;

// 商品详情图片的适配器

public class GoodDetailImageAdapter extends MBaseAdapter<String> {

    /**
     * Shared loader singleton used for every row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GoodDetailImageAdapter(List<String> mList) {
        super(mList);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {


        // A GoodImageView is created only when no recycled view is given.
        if (contentView == null) {
            contentView = new GoodImageView(parent.getContext());
        }

        GoodImageView goodImageView = (GoodImageView) contentView;

        // The list element itself is the image URL passed to the loader.
        imageLoader.displayImage(mList.get(position),goodImageView.image, ImageUtils.getOptions(R.drawable.logo_big));

        return contentView;
    }

    /**
     * Swaps the list reference rather than appending, so only the URLs in data remain.
     */
    public void addData(List<String> data) {
        mList = data;
        notifyDataSetChanged();

    }
}
