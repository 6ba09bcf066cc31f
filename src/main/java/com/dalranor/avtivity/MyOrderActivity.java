/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by an order status picked
 * from a sliding side menu. onCreate reads the user id from the "userinfo" preferences and the
 * starting status from the intent. It then builds the menu, asks the server which statuses have
 * orders, greying out the empty ones, and loads page 1 of the current status. Menu clicks,
 * pull-down and an OrderEvent reset the page to 1 and reload, while pull-up asks for the next page
 * and appends it. The fields state, page and orderAdapter are shared by all these paths, so each
 * request sends the status and page current when it starts.
 */
package com.dalranor.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.adapter.MyOrderAdapter;
import com.dalranor.bean.MyOrderBean;
import com.dalranor.bean.StateBean;
import com.dalranor.event.OrderEvent;
import com.dalranor.event.RefreshOrderEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.widgit.SlidingMenu;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener2 so the list's pull-down and pull-up gestures arrive at the two
 * refresh callbacks, and OnClickListener so the screen button and the six menu rows share one
 * onClick.
 */
public class MyOrderActivity extends AppCompatActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private PullToRefreshListView listView;
	/**
	 * One HttpUtils instance serves every request here; results come back through the onSusscess
	 * callbacks defined inline at each call.
	 */
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Holds only the most recent parsed list response and is overwritten by every list request, so
	 * it reflects the last page fetched, not the whole list.
	 */
	private MyOrderBean orderBean;
	/**
	 * 1-based page index sent as PageIndex. Starting from 1, two pull-ups send "2" and then "3". A
	 * status change, pull-down or OrderEvent sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Read from preferences under "USER_ID" with "" as the default, and sent as memberid with
	 * every request.
	 */
	private String userId;
	private SharedPreferences sp;
	/**
	 * Created by loadData or by a non-empty pull-down. Pull-up appends to it, and while it is
	 * still null a pull-up only shows a toast.
	 */
	private MyOrderAdapter orderAdapter;
	/**
	 * Six menu rows, in the same order as the six entries of the status-count response read by
	 * loadMenu.
	 */
	private RelativeLayout menu_allorder, menu_totaldue, menu_behalf,
			menu_partially, menu_allgoods, menu_orderclear;
	private RelativeLayout layout_screen, image_back;
	private SlidingMenu menu;
	private Dialog dialog;
	/**
	 * Whether the next tap on the screen button opens the menu with showMenu (true) or calls
	 * toggle (false). Selecting a status sets it back to true after closing the menu.
	 */
	private boolean flag = true;
	/**
	 * One flag per menu row. loadMenu sets a flag to false when that status has zero orders; after
	 * that, onClick no longer repaints the row, and selecting it neither closes the menu nor
	 * reloads.
	 */
	private boolean allOrder_flag = true, totalDue_flag = true,
			behalf_flag = true, partially_flag = true, allGoods_flag = true,
			orderClear_flag = true;
	private TextView menu_allorder_tv, menu_totaldue_tv, menu_behalf_tv,
			menu_partially_tv, menu_allgoods_tv, menu_orderclear_tv;
	/**
	 * Sent as orderState. onClick sets it to "allOrder", "TotalDue", "Behalf", "partially",
	 * "allgoods" or "orderClaer", and onCreate defaults it to "allOrder".
	 */
	private String state;// 状态
	/**
	 * Scratch holder for a colour list. Every branch loads it right before use, so its value
	 * between calls carries no meaning.
	 */
	private ColorStateList csl;
	private StateBean stateBean;
	/**
	 * Set in initData and read by menuFindId, onClick and the loadMenu callback, so initData must
	 * run before initMenu.
	 */
	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Registered here and unregistered in onDestroy, so OrderEvent posts reach
		// onEventMainThread only while the activity is alive.
		EventBus.getDefault().register(this);
		state = getIntent().getStringExtra("state");
		// A missing extra falls back to "allOrder", so menuFindId's equals calls and the
		// orderState parameter never see null.
		if (state == null) {
			state = "allOrder";
		}
		// The dialog stays up until the first list response arrives, where loadData dismisses it.
		dialog = DialogUtils.creatLoadingDialog(this);
		dialog.show();
		// Order matters here. Views must exist before labels and listeners are set, and initData
		// must supply resource before initMenu colours the chosen row. The menu rows must also be
		// found before initListener attaches to them and before loadMenu's callback can disable
		// them.
		findView();
		initData();
		initMenu();
		loadMenu();
		initPullToRefreshListView();
		initListener();
		loadData();
	}

	/**
	 * Asks the server how many orders each status has and disables every row whose count is zero.
	 * Entries are read by position 0 to 5 in the order allorder, totaldue, behalf, partially,
	 * allgoods, orderclear, so the response must hold at least six entries in that order. Rows
	 * with a non-zero count keep the look menuFindId gave them.
	 */
	private void loadMenu() {
		Map<String, String> map = MapUtils.getMap();
		map.put("memberid", userId);
		httpUtils.postMap("https://api.orders.example/api/Order/UserOrderStatusScreen/",
				map, new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						stateBean = GsonUtils.json2bean(data, StateBean.class);
						// Greying the row, disabling both the row and its label, and clearing its
						// flag together stop later onClick passes from repainting it as choosable
						// or loading it.
						if (stateBean.getResult().get(0).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_allorder
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_allorder_tv.setTextColor(csl);
							allOrder_flag = false;
							menu_allorder.setEnabled(false);
							menu_allorder_tv.setEnabled(false);
						}
						if (stateBean.getResult().get(1).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_totaldue
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_totaldue_tv.setTextColor(csl);
							totalDue_flag = false;
							menu_totaldue.setEnabled(false);
							menu_totaldue_tv.setEnabled(false);
						}
						if (stateBean.getResult().get(2).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_behalf
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_behalf_tv.setTextColor(csl);
							behalf_flag = false;
							menu_behalf.setEnabled(false);
							menu_behalf_tv.setEnabled(false);
						}
						if (stateBean.getResult().get(3).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_partially
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_partially_tv.setTextColor(csl);
							partially_flag = false;
							menu_partially.setEnabled(false);
							menu_partially_tv.setEnabled(false);
						}
						if (stateBean.getResult().get(4).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_allgoods
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_allgoods_tv.setTextColor(csl);
							allGoods_flag = false;
							menu_allgoods.setEnabled(false);
							menu_allgoods_tv.setEnabled(false);
						}
						if (stateBean.getResult().get(5).getCount() == 0) {
							csl = resource
									.getColorStateList(R.color.order_cannot_choose);
							menu_orderclear
									.setBackgroundResource(R.drawable.cannot_choose);
							menu_orderclear_tv.setTextColor(csl);
							orderClear_flag = false;
							menu_orderclear.setEnabled(false);
							menu_orderclear_tv.setEnabled(false);
						}
					}
				});
	}

	/**
	 * Builds the sliding menu over this activity and inflates R.layout.rightmenu into it.
	 * menuFindId runs last because it looks up views inside that inflated layout.
	 */
	private void initMenu() {
		// 设置侧边栏
		menu = new SlidingMenu(this);
		// 设置侧边栏方向
		menu.setMode(1);
		// 设置触摸拖出菜单的方式
		menu.setTouchModeAbove(1);
		// 设置滑动菜单阴影的图像资源
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置侧边栏向右滑动后中部的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置滑动时界面的渐变程度
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 1);
		// 侧边栏布局
		menu.setMenu(R.layout.rightmenu);
		menuFindId();
	}

	/**
	 * Finds the six rows and their labels inside the menu, then marks the row matching the
	 * starting state as chosen. Only "allOrder", "TotalDue", "Behalf" and "allgoods" have a
	 * branch, so any other starting state leaves every row in its layout-default look.
	 */
	private void menuFindId() {
		menu_allorder = (RelativeLayout) menu.findViewById(R.id.menu_allorder);
		menu_allorder_tv = (TextView) menu.findViewById(R.id.menu_allorder_tv);
		menu_totaldue = (RelativeLayout) menu.findViewById(R.id.menu_totaldue);
		menu_totaldue_tv = (TextView) menu.findViewById(R.id.menu_totaldue_tv);
		menu_behalf = (RelativeLayout) menu.findViewById(R.id.menu_behalf);
		menu_behalf_tv = (TextView) menu.findViewById(R.id.menu_behalf_tv);
		menu_partially = (RelativeLayout) menu
				.findViewById(R.id.menu_partially);
		menu_partially_tv = (TextView) menu.findViewById(R.id.menu_partially_tv);
		menu_allgoods = (RelativeLayout) menu.findViewById(R.id.menu_allgoods);
		menu_allgoods_tv = (TextView) menu.findViewById(R.id.menu_allgoods_tv);
		menu_orderclear = (RelativeLayout) menu
				.findViewById(R.id.menu_orderclear);
		menu_orderclear_tv = (TextView) menu
				.findViewById(R.id.menu_orderclear_tv);
		if (state.equals("allOrder")) {
			csl = resource.getColorStateList(R.color.order_choose);
			menu_allorder.setBackgroundResource(R.drawable.choose);
			menu_allorder_tv.setTextColor(csl);
		} else if (state.equals("TotalDue")) {
			csl = resource.getColorStateList(R.color.order_choose);
			menu_totaldue.setBackgroundResource(R.drawable.choose);
			menu_totaldue_tv.setTextColor(csl);
		} else if (state.equals("Behalf")) {
			csl = resource.getColorStateList(R.color.order_choose);
			menu_behalf.setBackgroundResource(R.drawable.choose);
			menu_behalf_tv.setTextColor(csl);
		} else if (state.equals("allgoods")) {
			csl = resource.getColorStateList(R.color.order_choose);
			menu_allgoods.setBackgroundResource(R.drawable.choose);
			menu_allgoods_tv.setTextColor(csl);
		}
	}

	/**
	 * Pulls and most clicks go to this activity's own callbacks. The back row gets a separate
	 * listener that, like onKeyDown, posts RefreshOrderEvent before finishing so any subscriber
	 * can refresh.
	 */
	private void initListener() {
		listView.setOnRefreshListener(this);
		layout_screen.setOnClickListener(this);
		menu_allorder.setOnClickListener(this);
		menu_totaldue.setOnClickListener(this);
		menu_behalf.setOnClickListener(this);
		menu_partially.setOnClickListener(this);
		menu_allgoods.setOnClickListener(this);
		menu_orderclear.setOnClickListener(this);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new RefreshOrderEvent());
				finish();
			}
		});
	}

	/**
	 * An absent USER_ID yields "", which is still sent as memberid by every request.
	 */
	private void initData() {
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		userId = sp.getString("USER_ID", "");
		resource = getBaseContext().getResources();
	}

	/**
	 * Requests the page held in page for the current state, then sets a new adapter built from the
	 * response, which drops any rows earlier pull-ups appended. It dismisses whichever dialog the
	 * field holds when the response arrives, and every caller shows a fresh dialog before calling
	 * it.
	 */
	private void loadData() {
		Map<String, String> map = MapUtils.getMap();
		map.put("memberid", userId);
		map.put("orderState", state);
		map.put("PageIndex", page + "");
		httpUtils.postMap("https://api.orders.example/api/Order/SelectUserOrderList/",
				map, new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						orderBean = GsonUtils.json2bean(data, MyOrderBean.class);
						// A non-empty result gets a new adapter in place of the old one, and the
						// dialog closes.
						if (orderBean.getResult().size() > 0) {
							orderAdapter = new MyOrderAdapter(
									orderBean.getResult(), MyOrderActivity.this);
							listView.setAdapter(orderAdapter);
							dialog.dismiss();
						} else {
							// An empty result shows an empty list, dismisses the dialog, then shows a
							// short toast.
							listView.setAdapter(orderAdapter = new MyOrderAdapter(orderBean.getResult(), MyOrderActivity.this));
							dialog.dismiss();
							Toast.makeText(MyOrderActivity.this, "暂时没有订单", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * The proxy for (true, false) covers only the pull-down header and the one for (false, true)
	 * only the pull-up footer, so each end gets its own pull, release and refreshing labels.
	 */
	private void initPullToRefreshListView() {
		// 设置上拉、下拉的提示文字
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在加载...");
		startLabels.setReleaseLabel("松开立即刷新");
		startLabels.setPullLabel("下拉刷新");

		ILoadingLayout endLabels = listView
				.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多");
		endLabels.setPullLabel("加载更多");
	}

	private void findView() {
		listView = (PullToRefreshListView) findViewById(R.id.my_order_lv);
		layout_screen = (RelativeLayout) findViewById(R.id.my_order_screen);
		image_back = (RelativeLayout) findViewById(R.id.my_order_back);
	}

	/**
	 * Each status case resets page to 1 and paints its own row as chosen and the other rows as not
	 * chosen, skipping any row whose flag loadMenu cleared. If its own flag is still true, it then
	 * shows a dialog, stores the new state, closes the menu and calls loadData. Example: with
	 * behalf_flag false, a click on menu_totaldue repaints four rows as not chosen and totaldue as
	 * chosen, leaves behalf grey, and loads "TotalDue" from page 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_back:
			finish();
			break;
		// The first tap opens the menu with showMenu, and later taps alternate through toggle,
		// tracked by flag.
		case R.id.my_order_screen:
			if (flag) {
				menu.showMenu();
				flag = false;
			} else {
				menu.toggle();
				flag = true;
			}
			break;
		case R.id.menu_allorder:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_allorder.setBackgroundResource(R.drawable.choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_totaldue.setBackgroundResource(R.drawable.no_choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_behalf.setBackgroundResource(R.drawable.no_choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_partially.setBackgroundResource(R.drawable.no_choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allgoods.setBackgroundResource(R.drawable.no_choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_orderclear.setBackgroundResource(R.drawable.no_choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			// Only a status that still has orders reloads. Setting flag to true after toggle makes
			// the next screen tap open the menu with showMenu.
			if (allOrder_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "allOrder";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		case R.id.menu_totaldue:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allorder.setBackgroundResource(R.drawable.no_choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_totaldue.setBackgroundResource(R.drawable.choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_behalf.setBackgroundResource(R.drawable.no_choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_partially.setBackgroundResource(R.drawable.no_choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allgoods.setBackgroundResource(R.drawable.no_choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_orderclear.setBackgroundResource(R.drawable.no_choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "TotalDue";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		case R.id.menu_behalf:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allorder.setBackgroundResource(R.drawable.no_choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_totaldue.setBackgroundResource(R.drawable.no_choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_behalf.setBackgroundResource(R.drawable.choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_partially.setBackgroundResource(R.drawable.no_choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allgoods.setBackgroundResource(R.drawable.no_choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_orderclear.setBackgroundResource(R.drawable.no_choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "Behalf";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		case R.id.menu_allgoods:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allorder.setBackgroundResource(R.drawable.no_choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_totaldue.setBackgroundResource(R.drawable.no_choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_behalf.setBackgroundResource(R.drawable.no_choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_partially.setBackgroundResource(R.drawable.no_choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_allgoods.setBackgroundResource(R.drawable.choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_orderclear.setBackgroundResource(R.drawable.no_choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "allgoods";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		case R.id.menu_partially:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allorder.setBackgroundResource(R.drawable.no_choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_totaldue.setBackgroundResource(R.drawable.no_choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_behalf.setBackgroundResource(R.drawable.no_choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_partially.setBackgroundResource(R.drawable.choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allgoods.setBackgroundResource(R.drawable.no_choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_orderclear.setBackgroundResource(R.drawable.no_choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			if (partially_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "partially";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		case R.id.menu_orderclear:
			page = 1;
			if (allOrder_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allorder.setBackgroundResource(R.drawable.no_choose);
				menu_allorder_tv.setTextColor(csl);
			}
			if (totalDue_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_totaldue.setBackgroundResource(R.drawable.no_choose);
				menu_totaldue_tv.setTextColor(csl);
			}
			if (behalf_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_behalf.setBackgroundResource(R.drawable.no_choose);
				menu_behalf_tv.setTextColor(csl);
			}
			if (partially_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_partially.setBackgroundResource(R.drawable.no_choose);
				menu_partially_tv.setTextColor(csl);
			}
			if (allGoods_flag) {
				csl = resource.getColorStateList(R.color.order_no_choose);
				menu_allgoods.setBackgroundResource(R.drawable.no_choose);
				menu_allgoods_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				csl = resource.getColorStateList(R.color.order_choose);
				menu_orderclear.setBackgroundResource(R.drawable.choose);
				menu_orderclear_tv.setTextColor(csl);
			}
			if (orderClear_flag) {
				dialog = DialogUtils.creatLoadingDialog(this);
				dialog.show();
				state = "orderClaer";
				menu.toggle();
				flag = true;
				loadData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads page 1 of the current state without a dialog. A non-empty result replaces the
	 * adapter; an empty one shows a toast and leaves the previous rows in place. Both branches
	 * call onRefreshComplete so the header stops its refreshing state.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		Map<String, String> map = MapUtils.getMap();
		map.put("memberid", userId);
		map.put("orderState", state);
		map.put("PageIndex", page + "");
		httpUtils.postMap("https://api.orders.example/api/Order/SelectUserOrderList/",
				map, new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						orderBean = GsonUtils.json2bean(data, MyOrderBean.class);
						if (orderBean.getResult().size() > 0) {
							orderAdapter = new MyOrderAdapter(
									orderBean.getResult(), MyOrderActivity.this);
							listView.setAdapter(orderAdapter);
							listView.onRefreshComplete();
						} else {
							Toast.makeText(MyOrderActivity.this, "暂无订单", Toast.LENGTH_SHORT)
									.show();
							listView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * Increments page before building the request, so from page 1 it asks for PageIndex 2, and
	 * appends a non-empty result to the existing adapter through addData. An empty result, or a
	 * null adapter, shows a toast instead. Either way page keeps its incremented value until a
	 * pull-down, status change or OrderEvent sets it back to 1.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page += 1;
		Map<String, String> map = MapUtils.getMap();
		map.put("memberid", userId);
		map.put("orderState", state);
		map.put("PageIndex", page + "");
		httpUtils.postMap("https://api.orders.example/api/Order/SelectUserOrderList/",
				map, new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						orderBean = GsonUtils.json2bean(data, MyOrderBean.class);
						if (orderBean.getResult().size() > 0 && orderAdapter != null) {
							orderAdapter.addData(orderBean.getResult());
							listView.onRefreshComplete();
						} else {
							Toast.makeText(MyOrderActivity.this, "没有更多订单", Toast.LENGTH_SHORT)
									.show();
							listView.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * Delivered on the main thread because it touches the dialog and the list. It reloads the
	 * current state from page 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderEvent event) {
		// Each reload builds a new dialog and stores it in the field, which is the one loadData's
		// callback later dismisses.
		dialog = DialogUtils.creatLoadingDialog(this);
		dialog.show();
		page = 1;
		loadData();
	}

	/**
	 * Returning true consumes the back key, so the default back handling does not also run; every
	 * other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Posted before finish so any RefreshOrderEvent subscriber hears that this screen is
			// closing.
			EventBus.getDefault().post(new RefreshOrderEvent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent gets matching resume and pause calls for this activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate. Without it, EventBus would keep a reference to the
		// destroyed activity and keep delivering OrderEvent to it.
		EventBus.getDefault().unregister(this);
	}
}
