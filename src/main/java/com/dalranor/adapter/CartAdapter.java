/*
 * Shows the shopping cart and keeps the checkout summary in step with it. Selection is held in two
 * places changed together: the static isSelected map keyed by row index, and each item's choosed
 * flag, which is all the totals read. Each change to selection or quantity sends Handler messages:
 * what 10 with the total price as Float, 11 with whether every row is selected as Boolean, and 12
 * with the total quantity as Integer. Quantity changes also go to the server through
 * CartManageService.updateCart with the user id read once from the userinfo preferences.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalranor.R;
import com.dalranor.bean.SelectCart;
import com.dalranor.utils.CartManageService;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CartAdapter extends BaseAdapter {

	/**
	 * Static, so shared by every CartAdapter and by the static helpers below.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Static as well; each new adapter replaces it with the list passed to its constructor.
	 */
	private static List<SelectCart.ListBean> list;
	private Context context;
	private LayoutInflater inflater;
	private Handler mHandler;
	private ImageLoader imageLoader;
	private SharedPreferences sp;
	private String userId;
	/**
	 * Two decimals with no forced leading digit, e.g. 37.5 formats as "37.50" and 0.5 as ".50".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");

	public CartAdapter(Context context, List<SelectCart.ListBean> list,
			Handler mHandler) {
		this.context = context;
		this.list = list;
		this.mHandler = mHandler;
		sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Read once; with no USER_ID stored, every update is sent with an empty string.
		userId = sp.getString("USER_ID", "");
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
		// 将checkbox全部默认选择
		init(true);

		/**
		 * 发送消息，给handler，更新结算信息
		 */
		mHandler.sendMessage(mHandler.obtainMessage(
				11,
				Boolean.valueOf(isAllSelected())));
		mHandler.sendMessage(mHandler.obtainMessage(
				10,
				Float.valueOf(getTotalPrice())));

		mHandler.sendMessage(mHandler.obtainMessage(
				12,
				Integer.valueOf(getTotalquantity())));
	}

	// 初始化isSelected的数据
	public static void init(boolean initchoose) {
		// A fresh map replaces any earlier one, with one entry per current list index set to
		// initchoose; an empty list leaves it empty.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, initchoose);
			list.get(i).setChoosed(true);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CartAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated once and their children cached in a ViewHolder tag to avoid repeated
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_cart, parent,
					false);
			holder = new ViewHolder();
			holder.cb_single_cart = (CheckBox) convertView
					.findViewById(R.id.cb_single_cart);
			holder.iv_adapter_list_pic = (ImageView) convertView
					.findViewById(R.id.iv_adapter_list_pic);
			holder.tv_cart_name = (TextView) convertView
					.findViewById(R.id.tv_cart_name);
			holder.tv_cart_num = (TextView) convertView
					.findViewById(R.id.tv_cart_num);
			holder.tv_cart_price = (TextView) convertView
					.findViewById(R.id.tv_cart_price);
			holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
			holder.iv_minus = (ImageView) convertView
					.findViewById(R.id.iv_minus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_cart_name.setText(list.get(position).getCname());
		holder.tv_cart_num.setText(list.get(position).getQuantity() + "");
		// The line price is sale price times quantity, formatted with df before Str2Double, e.g.
		// 12.5 × 3 gives "37.50".
		holder.tv_cart_price.setText("￥"
					+ DoubleUtils.Str2Double(df.format(list.get(position).getSalePrice()
					* list.get(position).getQuantity())));
		// 加载图片
		imageLoader.displayImage(list.get(position).getPicture(),
					holder.iv_adapter_list_pic, ImageUtils.getOptions(R.drawable.logo_fang));

		// The row index rides on the checkbox tag and is set before setChecked, so a listener left
		// from a recycled row, if it fires, reads this row's index.
		holder.cb_single_cart.setTag(position);
		// The map must hold an entry for position; init fills only the indices present when it
		// ran, and a missing entry throws when unboxed.
		holder.cb_single_cart
				.setChecked(getIsSelected().get(position) == true ? true : false);
		holder.cb_single_cart
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The index comes from the tag rather than the enclosing parameter.
						int position = (Integer) buttonView.getTag();
						getIsSelected().put(position, isChecked);
						SelectCart.ListBean bean = list.get(position);
						bean.setChoosed(isChecked == true ? true : false);
						// Totals are recomputed after both the map and the item flag change, so
						// the price, quantity and all-selected messages agree.
						mHandler.sendMessage(mHandler.obtainMessage(
								10,
								Float.valueOf(getTotalPrice())));
						mHandler.sendMessage(mHandler.obtainMessage(
								12,
								Integer.valueOf(getTotalquantity())));
						mHandler.sendMessage(mHandler.obtainMessage(
								11,
								Boolean.valueOf(isAllSelected())));
					}
				});

		final ViewHolder holder1 = holder;
		holder.iv_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is read from the shown text, and incrementing stops once it reads
				// exactly 1000.
				if (!holder1.tv_cart_num.getText().toString().equals("1000")) {
					int num_add = Integer.valueOf(
							holder1.tv_cart_num.getText().toString()).intValue() + 1;
					holder1.tv_cart_num.setText("" + num_add);
					list.get(position).setQuantity(num_add);

					mHandler.sendMessage(mHandler.obtainMessage(
							10,
							Float.valueOf(getTotalPrice())));

					mHandler.sendMessage(mHandler.obtainMessage(
							12,
							Integer.valueOf(getTotalquantity())));

					// The new quantity goes out with the item's ID and pid; notifyDataSetChanged
					// then rebinds every row with its new line price.
					CartManageService.updateCart(userId, num_add,
							list.get(position).getID(),
							list.get(position).getPid());
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.iv_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Decrementing stops at a shown count of 1, so this button never takes a quantity
				// below 1.
				if (!holder1.tv_cart_num.getText().toString().equals("1")) {
					int num_reduce = Integer.valueOf(
							holder1.tv_cart_num.getText().toString()).intValue() - 1;
					holder1.tv_cart_num.setText("" + num_reduce);
					list.get(position).setQuantity(num_reduce);
					mHandler.sendMessage(mHandler.obtainMessage(
							10,
							Float.valueOf(getTotalPrice())));

					mHandler.sendMessage(mHandler.obtainMessage(
							12,
							Integer.valueOf(getTotalquantity())));

					CartManageService.updateCart(userId, num_reduce,
							list.get(position).getID(),
							list.get(position).getPid());
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb_single_cart;
		public ImageView iv_adapter_list_pic;
		public TextView tv_cart_name;
		public TextView tv_cart_price;
		public TextView tv_cart_num;
		public ImageView iv_plus;
		public ImageView iv_minus;
	}

	/**
	 * 判断所有是否选择，boolean
	 */
	public static boolean isAllSelected() {
		// An empty list gives true because the loop never runs; a missing map entry throws when
		// unboxed.
		boolean flag = true;

		for (int i = 0; i < list.size(); i++) {
			if (!getIsSelected().get(i)) {
				flag = false;
				break;
			}
		}
		return flag;

	}

	/**
	 * 获取购物车商品总数量
	 */
	public static int getTotalquantity() {
		// Sums quantities of chosen items only, e.g. chosen quantities 2 and 3 beside one unchosen
		// item give 5.
		int getTotalquantity = 0;
		for (int i = 0; i < list.size(); i++) {
			SelectCart.ListBean bean = list.get(i);
			if (bean.isChoosed()) {
				getTotalquantity += bean.getQuantity();
			}
		}
		return getTotalquantity;
	}

	/**
	 * 获取购物车价格
	 */
	public static float getTotalPrice() {
		// Float sum of quantity × sale price over chosen items, e.g. 2 × 9.9 plus 1 × 5 gives
		// about 24.8, subject to float rounding.
		float totalPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			SelectCart.ListBean bean = list.get(i);
			if (bean.isChoosed()) {

				totalPrice += bean.getQuantity() * bean.getSalePrice();
			}
		}
		return totalPrice;
	}

}
