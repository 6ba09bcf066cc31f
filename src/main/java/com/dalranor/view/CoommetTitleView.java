/*
 * Exposes the header views of fragment_comment_title: initView inflates that layout into this
 * view, and the annotated fields name the question and answer children, their counts and their
 * images for xUtils to bind by id.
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

public class CoommetTitleView extends BaseView
{
    @ViewInject(R.id.comment_title_question_image)
    public CircleImageView question_image;

    @ViewInject(R.id.comment_title_question_name)
    public TextView tv_question_name;

    @ViewInject(R.id.comment_title_question_time)
    public TextView tv_question_time;

    @ViewInject(R.id.comment_title_question_content)
    public TextView tv_question_content;


    @ViewInject(R.id.coment_answer_up)
    public RelativeLayout layout_answer_up;


    @ViewInject(R.id.comment_title_question_num)
    public TextView tv_question_num;


    /**
     * Unlike CommebtView, this header binds a separate answer count, and its layout_answer is a
     * LinearLayout rather than a RelativeLayout.
     */
    @ViewInject(R.id.comment_title_answer_num)
    public TextView tv_answer_num;

    @ViewInject(R.id.comment_title_answer_name)
    public TextView tv_answer_name;


    @ViewInject(R.id.comment_title_answer_time)
    public TextView tv_answer_time;


    @ViewInject(R.id.comment_title_answer_content)
    public TextView tv_answer_content;

    @ViewInject(R.id.comment_title_image)
    public ImageView iv_comment_title;

    @ViewInject(R.id.comment_title_answer_layout)
    public LinearLayout layout_answer;


    @ViewInject(R.id.comment_title_answer_image)
    public ImageView image_answer_zan;

    public CoommetTitleView(Context context)
    {
        super(context);
    }

    @Override
    public void initView()
    {
        // Inflating with this as root attaches the children, so the ids above resolve inside this
        // view.
        View.inflate(getContext(),R.layout.fragment_comment_title,this);

    }
}
