/*
 * Exposes the header views of fragment_answer_detail_title: initView inflates that layout into
 * this view, and each annotated field names a child for xUtils to bind by id, covering the avatar,
 * name, content, time, counts, images and the topic and up layouts.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.view.annotation.ViewInject;

public class AnswerDetailTitleView extends BaseView
{

    /**
     * These ids and answer_layout are the same ones AnswerView binds, so each of the two layouts
     * must declare them for these fields to resolve.
     */
    @ViewInject(R.id.view_answer_title_image)
    public CircleImageView circle_image;

    @ViewInject(R.id.view_answer_content)
    public TextView tv_content;

    @ViewInject(R.id.view_answer_mark_num)
    public TextView mark_num;

    @ViewInject(R.id.view_answer_title_name)
    public TextView name;

    @ViewInject(R.id.answer_detail_time)
    public TextView tv_time;

    @ViewInject(R.id.answer_detail_content)
    public TextView tv_detail_content;

    @ViewInject(R.id.view_answer_bg_image)
    public ImageView image_bg;

    @ViewInject(R.id.answer_detail_content_image)
    public ImageView iv_content;

    @ViewInject(R.id.answer_detail_topic)
    public LinearLayout layout_topic;

    @ViewInject(R.id.answer_detail_other_topic)
    public RelativeLayout layout_other_topic;

    @ViewInject(R.id.answer_layout)
    public RelativeLayout layout;

    @ViewInject(R.id.answer_detail_answer_num)
    public TextView tv_answer_num;

    @ViewInject(R.id.answer_detail_up)
    public RelativeLayout layout_up;


    public AnswerDetailTitleView(Context context)
    {
        super(context);
    }

    @Override
    public void initView()
    {
        // With this as root the inflated children are attached here, so lookups by the ids above
        // search this view.
        View.inflate(getContext(),R.layout.fragment_answer_detail_title,this);
    }
}
