/*
 * Banner page holder: createView makes one ImageView and UpdateUI loads a URL into it.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dalranor.R;
import com.dalranor.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One banner page: the picture at a web address. */
public class NetworkImageHolderView implements Holder<String> {
    /**
     * Set only by createView, so UpdateUI needs createView to have run on this holder first.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        // logo_big shows while loading, for an empty URL and when loading fails.
        ImageLoader.getInstance().displayImage(url, imageView, ImageUtils.getOptions(R.drawable.logo_big));
    }
}
