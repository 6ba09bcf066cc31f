/*
 * Inflates its layout into itself and exposes six text widgets as public fields bound by id. The
 * view holds no other state.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 预约页面item
 *
 */
public class SubscribeView extends BaseView {

	@ViewInject(R.id.subscribe_id)
	public TextView subscribe_id;
	@ViewInject(R.id.subscribe_status)
	public TextView subscribe_status;
	@ViewInject(R.id.subscribe_line)
	public TextView subscribe_line;
	@ViewInject(R.id.subscribe_cal)
	public TextView subscribe_cal;
	@ViewInject(R.id.subscribe_time)
	public TextView subscribe_time;
	@ViewInject(R.id.subscribe_seat)
	public TextView subscribe_seat;

	public SubscribeView(Context context) {
		super(context);
	}

	/**
	 * Attaching view_subscribe here is what lets all six subscribe ids bind.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_subscribe, this);
	}

}
