/*
 * Inflates its layout into itself and exposes the widgets of that layout as public fields bound by
 * id through xUtils @ViewInject: three RelativeLayout containers, one LinearLayout, one state
 * image and ten text widgets. Callers fill these fields directly.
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

import org.xutils.view.annotation.ViewInject;

/**
 * UI-订单item
 *
 */
public class OrderView extends BaseView {

	@ViewInject(R.id.view_order_check)
	public RelativeLayout layout_check;
	@ViewInject(R.id.view_order_follow)
	public RelativeLayout layout_follow;
	@ViewInject(R.id.view_order_pay)
	public RelativeLayout layout_pay;
	@ViewInject(R.id.view_order_title)
	public TextView title;
	@ViewInject(R.id.view_order_orderid)
	public TextView orderId;
	@ViewInject(R.id.view_order_channl)
	public TextView channl;
	@ViewInject(R.id.view_order_remark)
	public TextView remark;
	@ViewInject(R.id.view_order_num)
	public TextView num;
	@ViewInject(R.id.view_order_state)
	public TextView state;
	@ViewInject(R.id.view_order_price)
	public TextView price;
	/**
	 * Unlike the other fields, this id does not use the view_order prefix, but the view_order
	 * layout inflated in initView must still contain it for the binding to resolve.
	 */
	@ViewInject(R.id.my_order_total_price)
	public TextView total_price;
	@ViewInject(R.id.view_order_freight)
	public TextView freight;
	@ViewInject(R.id.view_order_new_state)
	public TextView new_state;

	@ViewInject(R.id.view_order_layout)
	public LinearLayout layout;
	@ViewInject(R.id.view_order_state_image)
	public ImageView image_state;

	public OrderView(Context context) {
		super(context);
	}

	/**
	 * The layout is attached to this view as root, so every injected id above has to exist in
	 * view_order.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_order, this);
	}

}
