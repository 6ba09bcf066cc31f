/*
 * Binds answer-topic entries to AnswerView rows: each row shows the expert name, topic theme, a
 * count and a topic image loaded through the shared ImageLoader, with the image and its container
 * sized from the width given at construction. Tapping a row posts a FragmentEvent on the default
 * EventBus that carries a new AnswerDetailFragment and that row's entry, and addData appends more
 * entries.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.AnswerBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.AnswerDetailFragment;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.AnswerView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerAdapter extends MBaseAdapter<AnswerBean.ResultBean.SuccessfulBean>{
    /**
     * Row width that image heights are derived from; it is fixed for the adapter's lifetime.
     */
    private int width;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Typeface typeface;
    private Context context;

    public AnswerAdapter(List<AnswerBean.ResultBean.SuccessfulBean> mList, int width, Context context ) {
        super(mList);
        this.width = width;
        this.context = context;
        // The typeface is built once from the bundled asset and reused on every bind rather than
        // loaded per row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SONGTI.TTF");
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // A recycled view keeps its old content, so every field below is rewritten on each bind.
        if (contentView == null){
            contentView = new AnswerView(parent.getContext());
        }
        final AnswerView view = (AnswerView) contentView;
        view.tv_content.setTypeface(typeface);
        view.tv_rmpty.setVisibility(View.VISIBLE);
        view.name.setText(mList.get(position).getExpertName());
        imageLoader.displayImage(mList.get(position).getTopicImage(),view.image_bg, ImageUtils.getOptions(R.drawable.logo_big));
        view.tv_content.setText(mList.get(position).getTopicTheme());
        view.mark_num.setText(mList.get(position).getQuikCount() + "");
        //设置宽高
        RelativeLayout.LayoutParams lp_image = (RelativeLayout.LayoutParams)view.image_bg.getLayoutParams();
        // Height keeps a 750:455 ratio to the width, truncated by integer math, e.g. width 1080
        // gives 1080*455/750 = 655.
        lp_image.height = width * 455 / 750;
        view.image_bg.setLayoutParams(lp_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.layout.getLayoutParams();
        lp.height = width * 455 / 750;
        view.layout.setLayoutParams(lp);
        // The listener is replaced on every bind so a recycled row opens the entry now at
        // position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The entry goes under key ANSWER; the cast throws ClassCastException unless the
                // bean implements Serializable.
                bundle.putSerializable("ANSWER",(Serializable) mList.get(position));
                EventBus.getDefault().post(new FragmentEvent(new AnswerDetailFragment(),bundle));
            }
        });
        return contentView;
    }

    /**
     * New entries go after the existing ones, and notifyDataSetChanged redraws the visible rows.
     */
    public void addData(List<AnswerBean.ResultBean.SuccessfulBean> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }
}
