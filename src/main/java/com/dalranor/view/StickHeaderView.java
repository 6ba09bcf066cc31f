/*
 * Inflates its layout into itself and exposes four text widgets, an AutoScrollViewPager and a
 * SmallRadioView as public fields bound by id. Callers fill the texts and drive the pager and
 * radio view through these references.
 */
package com.dalranor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseView;
import com.dalranor.widgit.AutoScrollViewPager;
import com.dalranor.widgit.SmallRadioView;

import org.xutils.view.annotation.ViewInject;

/**
 * 头部
 *
 */
public class StickHeaderView extends BaseView {

	@ViewInject(R.id.good_detail_title)
	public TextView title;
	@ViewInject(R.id.good_detail_price)
	public TextView price;
	/**
	 * The field is typed as the project's AutoScrollViewPager, so the view with this id in
	 * stick_header must be declared as that class for the injected value to match.
	 */
	@ViewInject(R.id.good_detail_vp)
	public AutoScrollViewPager viewPager;
	@ViewInject(R.id.good_detail_srv)
	public SmallRadioView radioView;
	@ViewInject(R.id.good_detail_marketprice)
	public TextView marketPrice;
	@ViewInject(R.id.good_detail_saleunit)
	public TextView saleunit;

	public StickHeaderView(Context context) {
		super(context);
	}

	/**
	 * Attaches stick_header to this view so the six ids above can be found.
	 */
	@Override
	public void initView() {
		// 初始化布局
		View.inflate(getContext(), R.layout.stick_header, this);

	}

}
