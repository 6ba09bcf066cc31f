/*
 * Inflates its layout into itself and exposes its single text widget as the public field time.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 时间界面
 *
 */
public class TimeView extends BaseView {

	@ViewInject(R.id.time_time)
	public TextView time;

	public TimeView(Context context) {
		super(context);
	}

	/**
	 * The time field can only bind after this layout is attached.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_time, this);
	}

}
