/*
 * Inflates its layout into itself and exposes only its ImageView as a public field; nothing else
 * in that layout is reachable from outside.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalranor.R;
import com.dalranor.base.BaseView;

import org.xutils.view.annotation.ViewInject;

/**
 * 最新资讯ITEM
 *
 */
public class PrivilegeZXView extends BaseView {

	@ViewInject(R.id.view_privilege_zx_image)
	public ImageView image;

	public PrivilegeZXView(Context context) {
		super(context);
	}

	/**
	 * The image field can only bind once this layout is attached.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.view_privilege_zx, this);
	}

}
