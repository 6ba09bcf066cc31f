/*
 * Inflates a layout holding a list and exposes that single ListView as a public field.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 弹出窗口
 *
 */
public class PopWindowView extends BaseView {

	@ViewInject(R.id.view_pop_ls)
	public ListView listView;

	public PopWindowView(Context context) {
		super(context);
	}

	/**
	 * Attaching the layout here gives the listView binding a tree to find its id in.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_popwindow, this);

	}

}
