/*
 * Inflates its layout into itself and exposes two parallel groups of widgets as public fields
 * bound by id. The answer group holds a name, a time, a count, the content and the image_zan
 * image. The question group holds a name, a count, a time, the content and a CircleImageView. Each
 * group also has its own LinearLayout.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.view.annotation.ViewInject;

/**
 * 专题回答详情ITEM
 *
 */
public class TopicAnswerView extends BaseView {

	@ViewInject(R.id.view_topic_answer_name)
	public TextView tv_answer_name;
	@ViewInject(R.id.view_topic_answer_time)
	public TextView tv_answer_time;
	@ViewInject(R.id.view_topic_answer_num)
	public TextView tv_answer_num;
	@ViewInject(R.id.view_topic_answer_content)
	public TextView tv_answer_content;
	/**
	 * This id is spelled view_tipic_answer_image, unlike its neighbours; it has to match that
	 * exact name in view_topic_answer or the field will not bind.
	 */
	@ViewInject(R.id.view_tipic_answer_image)
	public ImageView image_zan;

	@ViewInject(R.id.view_topic_answer_question_name)
	public TextView tv_question_name;
	@ViewInject(R.id.view_topic_answer_question_num)
	public TextView tv_question_num;
	@ViewInject(R.id.view_topic_answer_question_time)
	public TextView tv_question_time;
	@ViewInject(R.id.view_topic_answer_question_content)
	public TextView tv_question_content;
	/**
	 * Typed as the hdodenhof CircleImageView, so the layout must declare this id with that class.
	 */
	@ViewInject(R.id.view_topic_answer_question_image)
	public CircleImageView question_image;

	@ViewInject(R.id.view_topic_answer_layout)
	public LinearLayout layout_answer;
	@ViewInject(R.id.view_topic_answer_question_layout)
	public LinearLayout layout_question;

	public TopicAnswerView(Context context) {
		super(context);
	}

	/**
	 * Every id in both groups must exist in view_topic_answer, the only layout attached here.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_topic_answer, this);
	}

}
