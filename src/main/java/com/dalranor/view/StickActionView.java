/*
 * Inflates its layout into itself and exposes three image-and-text pairs as public fields bound by
 * id: image_detail with detail, iamge_parameter with parameter, and image_evaluation with
 * evaluation.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 动作
 *
 */
public class StickActionView extends BaseView {

	@ViewInject(R.id.stick_shop_detail_image)
	public ImageView image_detail;
	@ViewInject(R.id.stick_shop_detail)
	public TextView detail;
	@ViewInject(R.id.stick_shop_parameter_image)
	public ImageView iamge_parameter;
	@ViewInject(R.id.stick_shop_parameter)
	public TextView parameter;
	@ViewInject(R.id.stick_shop_evaluation_iamge)
	public ImageView image_evaluation;
	@ViewInject(R.id.stick_shop_evaluation)
	public TextView evaluation;

	public StickActionView(Context context) {
		super(context);
	}

	/**
	 * All six injected ids must exist in stick_action, the only layout attached here, for their
	 * fields to bind.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.stick_action, this);

	}

}
