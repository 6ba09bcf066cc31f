/*
 * Shows one banner image per package record, loaded through xUtils with options from
 * AppUtils.getImageOptions(375, 140). A tap does not start an activity. Instead it posts a
 * FragmentEvent on the default EventBus, carrying a new ExhibitionFragment and a bundle with the
 * record's package URL and a fixed title. Whatever subscriber receives that event decides how the
 * fragment is shown.
 */
package com.dalranor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.PrivilegeBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.ExhibitionFragment;
import com.dalranor.utils.AppUtils;
import com.dalranor.view.PrivilegeZXView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class PrivilegeZXAdapter extends MBaseAdapter<PrivilegeBean.jsonData> {

    public PrivilegeZXAdapter(List<PrivilegeBean.jsonData> mList) {
        super(mList);
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = new PrivilegeZXView(parent.getContext());
        }
        PrivilegeZXView view = (PrivilegeZXView) contentView;
        // xUtils binds the image to the view asynchronously, so a recycled row is rebound to the
        // URL of its current record.
        x.image().bind(view.image, mList.get(position).getImgurl(), AppUtils.getImageOptions(375, 140));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("url",mList.get(position).getFixtureurl());//跳装修套餐页面
                bundle.putString("title","装修套餐");
                // A fresh ExhibitionFragment is created on every tap, so no fragment state is
                // shared between taps.
                EventBus.getDefault().post(new FragmentEvent(new ExhibitionFragment(),bundle));
            }
        });
        return contentView;
    }

    /**
     * Appended records are not deduplicated before the refresh.
     */
    public void addData(List<PrivilegeBean.jsonData> datas) {
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
