/*
 * Exposes the views of view_answer: initView inflates that layout into this view, and the
 * annotated fields, including tv_rmpty bound to answer_empty, name its children for xUtils to bind
 * by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.view.annotation.ViewInject;

public class AnswerView extends BaseView {
    @ViewInject(R.id.view_answer_title_image)
    public CircleImageView circle_image;

    @ViewInject(R.id.view_answer_content)
    public TextView tv_content;

    @ViewInject(R.id.view_answer_mark_num)
    public TextView mark_num;

    @ViewInject(R.id.view_answer_title_name)
    public TextView name;

    @ViewInject(R.id.view_answer_bg_image)
    public ImageView image_bg;

    @ViewInject(R.id.answer_layout)
    public RelativeLayout layout;

    @ViewInject(R.id.answer_empty)
    public TextView tv_rmpty;

    public AnswerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Injection must follow this inflation, since the ids are only found once the layout is
        // attached to this view.
        View.inflate(getContext(),R.layout.view_answer,this);
    }
}
