/*
 * Binds product class entries into ClassifyView cells with image and type name. A tap posts a
 * FragmentEvent holding a new BrandOrClassifyFragment and a bundle with the entry's id and type
 * "class", mirroring the brand adapter with a different type value.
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

public class ClassifyClassAdapter extends MBaseAdapter<ClassifyBrandBean.listProduClass> {

    /**
     * Shared loader singleton used by every bound row.
     */
    private ImageLoader loader = ImageLoader.getInstance();

    public ClassifyClassAdapter(List<ClassifyBrandBean.listProduClass> mList) {
        super(mList);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        // A new ClassifyView is created only without a recycled view, and either way the row is
        // rebound from mList.
        if (contentView == null) {
            contentView = new ClassifyView(parent.getContext());
        }

        ClassifyView view = (ClassifyView) contentView;

        loader.displayImage(mList.get(position).getImg(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
        view.textView.setText(mList.get(position).getTypeName());

        // The listener is set anew on each bind so the captured position matches the data now
        // shown in this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("id", "" + mList.get(position).getID());
                // "class" marks the id as a product class id, where the brand adapter sends
                // "brand" with the same key.
                bundle.putString("type", "class");

                EventBus.getDefault().post(new FragmentEvent(new BrandOrClassifyFragment(), bundle));

            }
        });
        return contentView;
    }
}
