/*
 * Inflates its layout into itself and exposes a LinearLayout, an image and a text widget as public
 * fields bound by id.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 话题页面
 *
 */
public class TopicView extends BaseView {

	@ViewInject(R.id.view_topic)
	public LinearLayout layout;
	@ViewInject(R.id.view_topic_image)
	public ImageView image;
	@ViewInject(R.id.view_topic_tv)
	public TextView tv;

	public TopicView(Context context) {
		super(context);
	}

	/**
	 * The three fields can only bind after view_topic is attached to this view.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_topic, this);
	}

}
