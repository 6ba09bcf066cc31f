/*
 * Exposes the views of view_comment: initView inflates that layout into this view, and the
 * annotated fields name a question block, an answer block and image children, each bound through
 * xUtils injection by its id.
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

public class CommebtView extends BaseView {
    /**
     * Field names use a question prefix while the ids use view_comment_ names, so the id, not the
     * name, decides which child is bound.
     */
    @ViewInject(R.id.view_comment_image)
    public CircleImageView question_image;

    @ViewInject(R.id.view_comment_name)
    public TextView tv_question_name;

    @ViewInject(R.id.view_comment_time)
    public TextView tv_question_time;

    @ViewInject(R.id.view_comment_comment)
    public TextView tv_question_content;

    @ViewInject(R.id.view_coment_answer_up)
    public RelativeLayout layout_answer_up;

    @ViewInject(R.id.view_comment_num)
    public TextView tv_question_num;

    @ViewInject(R.id.view_comment_answer_name)
    public TextView tv_answer_name;

    @ViewInject(R.id.view_comment_answer_time)
    public TextView tv_answer_time;

    @ViewInject(R.id.view_comment_answer_content)
    public TextView tv_answer_content;

    @ViewInject(R.id.view_comment_image_zan)
    public ImageView iv_zan;

    @ViewInject(R.id.view_comment_answer_layout)
    public RelativeLayout layout_answer;

    @ViewInject(R.id.view_comment_answer_image)
    public ImageView iv_comment_answer;





    public CommebtView(Context context)
    {
        super(context);
    }


    @Override
    public void initView()
    {
        // Using this as root attaches the layout, which is where the ids above are looked up.
        View.inflate(getContext(),R.layout.view_comment,this);
    }
}
