/*
 * Inflates a fixed layout into itself and exposes no fields, so nothing in it is set from outside.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;

import com.dalranor.R;
import com.dalranor.base.BaseView;

/**
 * 占位layout
 *
 */
public class WhiteView extends BaseView {

	public WhiteView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_white, this);

	}

}
