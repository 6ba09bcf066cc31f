/*
 * Lists classification titles and highlights the single row whose position equals index, with the
 * on colours and an extra marker view shown; recordPosition moves the highlight and redraws the
 * list.
 */
package com.dalranor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.ClassifyBean;

import java.util.List;

/**
 * 分类列表的Adapter
 */
public class ClassifyAdapter extends MBaseAdapter<ClassifyBean.ListClassTitleBean> {

	/**
	 * Selected row; it starts at 0, so the first title is highlighted until recordPosition is
	 * called.
	 */
	private int index;
	public ClassifyAdapter(List mList) {
		super(mList);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			contentView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.view_classify_lv, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) contentView.findViewById(R.id.View_classify_lv_tv);
			holder.tv = (TextView) contentView.findViewById(R.id.view_classify_tv);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Both branches set text colour, background and marker visibility, so a recycled row never
		// keeps an old highlight.
		if (position == index) {
			// 被选中设置背景和字体颜色
			holder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.classify_text_color_on));
			contentView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.classify_lvitem_color_on));
			holder.tv.setVisibility(View.VISIBLE);
		} else {
			// 未选中设置背景和字体颜色
			holder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.classify_text_color_off));
			contentView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.classify_lvitem_color_off));
			holder.tv.setVisibility(View.GONE);
		}
		holder.textView.setText(mList.get(position).getTypeName());
		return contentView;
	}

	/**
	 * Any int is accepted; a value outside the list leaves every row unhighlighted.
	 */
	public void recordPosition(int position) {
		index = position;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView textView;
		TextView tv;
	}
}
