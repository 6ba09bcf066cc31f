/*
 * Inflates its layout into itself and exposes one image and five text widgets as public fields
 * bound by id. Callers set each value and its unit text independently.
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
 * 会员优惠界面
 *
 */
public class PrivilegeView extends BaseView {

	@ViewInject(R.id.view_privilege_image)
	public ImageView image;
	@ViewInject(R.id.view_privilege_title)
	public TextView title;
	@ViewInject(R.id.view_privilege_price)
	public TextView price;
	@ViewInject(R.id.view_privilege_unit)
	public TextView unit;
	@ViewInject(R.id.view_privilege_marketprice)
	public TextView marketPrice;
	@ViewInject(R.id.view_privilege_saleunit)
	public TextView saleUnit;

	public PrivilegeView(Context context) {
		super(context);
	}

	/**
	 * The six injected ids must all exist in view_privilege, since this is the only layout
	 * attached to the view.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_privilege, this);
	}

}
