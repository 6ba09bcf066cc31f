/*
 * Binds brand entries into ClassifyView cells. Each row shows the entry's image and type name. A
 * tap posts a FragmentEvent on the default EventBus carrying a new BrandOrClassifyFragment and a
 * bundle with the entry's id and the type "brand".
 */
package com.dalranor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.ClassifyBrandBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.BrandOrClassifyFragment;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.ClassifyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 分类品牌适配器

/**
 * 分类品牌页面的品牌适配器
 */

public class ClassifyBrandAdapter extends MBaseAdapter<ClassifyBrandBean.ClassBarand> {

    /**
     * One loader singleton, shared by every row this adapter binds.
     */
    private ImageLoader loader = ImageLoader.getInstance();


    public ClassifyBrandAdapter(List<ClassifyBrandBean.ClassBarand> mList) {
        super(mList);

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        // A ClassifyView is built only when no recycled view is passed in; a recycled view is
        // reused and fully rebound below.
        if (contentView == null) {
            contentView = new ClassifyView(parent.getContext());
        }

        ClassifyView view = (ClassifyView) contentView;

        // The logo_fang drawable goes into the display options that ImageUtils.getOptions builds
        // for this row's image.
        loader.displayImage(mList.get(position).getImg(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.textView.setText(mList.get(position).getTypeName());

        // The listener is replaced on every bind, so a recycled view acts on the position it was
        // last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // Concatenation turns the id into a String; "brand" is the value that separates
                // these events from the class adapter's "class".
                bundle.putString("id", "" + mList.get(position).getID());
                bundle.putString("type", "brand");

                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));

            }
        });


        return contentView;
    }
}
