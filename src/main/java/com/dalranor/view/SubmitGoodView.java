/*
 * Inflates its layout into itself and exposes a name, an image and three more text widgets as
 * public fields bound by id, for callers to fill.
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
 * 购物车提交订单商品项layout
 *
 */
public class SubmitGoodView extends BaseView {

	@ViewInject(R.id.submit_good_name)
	public TextView name;
	@ViewInject(R.id.submit_good_image)
	public ImageView image;
	@ViewInject(R.id.submit_good_content)
	public TextView content;
	@ViewInject(R.id.submit_good_price)
	public TextView price;
	@ViewInject(R.id.submit_good_num)
	public TextView num;

	public SubmitGoodView(Context context) {
		super(context);
	}

	/**
	 * The five injected ids must exist in view_submit_good, since this is the only layout
	 * attached.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_submit_good, this);
	}

}
