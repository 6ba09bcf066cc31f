/*
 * Inflates its layout into itself and exposes one image, one state container and five text widgets
 * as public fields, which callers write to directly.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * UI-订单详情界面item
 *
 */
public class OrderDetailView extends BaseView {

	@ViewInject(R.id.order_image)
	public ImageView image;
	@ViewInject(R.id.order_state)
	public RelativeLayout layout_state;
	@ViewInject(R.id.order_name)
	public TextView name;
	@ViewInject(R.id.order_title)
	public TextView title;
	@ViewInject(R.id.order_price)
	public TextView price;
	@ViewInject(R.id.order_content)
	public TextView content;
	@ViewInject(R.id.order_num)
	public TextView num;

	public OrderDetailView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_order_detial, this);
	}

}
