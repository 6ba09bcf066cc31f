/*
 * Shows the user's shopping cart in a swipeable list and lets the user select items, check out the
 * selection, or switch to an edit mode to delete items. CartManageService loads and changes the
 * cart, and its results come back through getCart. getCart fills listAll and builds a CartAdapter
 * that gets listAll and the handler. Selection slots, totals and the all-selected state come from
 * CartAdapter's static members, and the handler turns messages 10, 11 and 12 into the price,
 * check-box and quantity views. The parity of count picks checkout mode or edit mode, and a
 * non-empty reload returns to checkout mode.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.CartAdapter;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.SubmitOrderActivity;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.SelectCart;
import com.dalranor.event.CartEvent;
import com.dalranor.event.CartNumEvent;
import com.dalranor.utils.CartManageService;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.widgit.SwipeMenu;
import com.dalranor.widgit.SwipeMenuCreator;
import com.dalranor.widgit.SwipeMenuItem;
import com.dalranor.widgit.SwipeMenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 购物车
 */
@ContentView(R.layout.fragment_shop_cart)
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, CartManageService.CartRefresh {
    /**
     * Created in initData; initLintener registers this fragment as its CartRefresh, so loaded
     * carts arrive in getCart.
     */
    private CartManageService cartManageService;
    @ViewInject(R.id.shaop_cart_back)
    private RelativeLayout layout_back;
    @ViewInject(R.id.listView_cart) // 购物车商品列表
    private SwipeMenuListView listView_cart;
    @ViewInject(R.id.cb_all_choice) //全选
    private CheckBox cb_all_choice;
    @ViewInject(R.id.tv_cart_edit) //编辑
    private TextView tv_cart_edit;
    @ViewInject(R.id.cb_all_delete) // 全选删除
    private CheckBox cb_all_delete;
    @ViewInject(R.id.llayout_cart_delete) // 删除
    private LinearLayout llayout_cart_delete;
    @ViewInject(R.id.llayout_cart_accout) // 结算
    private LinearLayout llayout_cart_accout;
    @ViewInject(R.id.rlayout_account) // 包含结算和合计的布局
    private RelativeLayout rlayout_account;
    @ViewInject(R.id.rlayout_delete) // 包含删除的布局
    private RelativeLayout rlayout_delete;
    @ViewInject(R.id.tv_cart_Allprice) // 购物车总价
    private TextView tv_cart_Allprice;
    @ViewInject(R.id.ll_cart_empty) // 空的购物车页面
    private LinearLayout ll_cart_empty;
    @ViewInject(R.id.tv_cart_totalquantity) //结算的时候商品总数量
    private TextView tv_cart_totalquantity;

    private CartAdapter adapter;
    private DecimalFormat df;
    private SharedPreferences sp;
    private String userId;
    /**
     * One list instance for the fragment's life: getCart clears and refills it instead of
     * replacing it, and each CartAdapter gets this same list. Its positions are the keys used in
     * CartAdapter.getIsSelected(), which the selection builders and the delete code rely on.
     */
    private List<SelectCart.ListBean> listAll;
    private boolean isSkipFromDetail;

    /**
     * Taps on the edit button since the last non-empty load; even means checkout mode and odd
     * means edit/delete mode, e.g. one tap gives 1 (edit) and a second gives 2 (checkout).
     */
    private int count; // 编辑标识
    /**
     * Value the select-all boxes write into every selection slot; the handler sets it to the
     * opposite of the adapter's all-selected state, so when everything is selected the next tap
     * writes false and clears the selection.
     */
    private boolean flag;// 全选标识

    /**
     * Bound to the looper of the thread that builds the fragment, and also passed into each
     * CartAdapter, so the adapter can post the same message codes as this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    float price = (float) msg.obj;
                    // Totals of zero or less show a fixed zero text; a positive total goes through
                    // the two-decimal pattern, e.g. 12.5 becomes "12.50" before
                    // DoubleUtils.Str2Double converts it for display.
                    if (price > 0) {
                        tv_cart_Allprice.setText("￥" + DoubleUtils.Str2Double(df.format(price)));
                    } else {
                        tv_cart_Allprice.setText("￥0.0");
                    }
                    break;
                case 11:
                    flag = !((boolean) msg.obj);
                    cb_all_choice.setChecked((boolean) msg.obj);
                    cb_all_delete.setChecked((boolean) msg.obj);
                    break;
                case 12:
                    int totalQuantity = (int) msg.obj;
                    tv_cart_totalquantity.setText("(" + totalQuantity + ")");
                    break;
            }
        }
    };

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("pid");
        }
        // The order matters: the swipe menu is set on the list, initData then creates the service
        // and list, and only then does the fragment register for CartEvent, which onDestroy
        // undoes.
        addSwipeMenuItem(); // 购物车删除按钮
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLintener() {
        // Needs the cartManageService made by initData; if this ran before init it would be null.
        cartManageService.setCartRefresh(this);

        tv_cart_edit.setOnClickListener(this);
        cb_all_choice.setOnClickListener(this);
        cb_all_delete.setOnClickListener(this);
        llayout_cart_accout.setOnClickListener(this);
        llayout_cart_delete.setOnClickListener(this);
        layout_back.setOnClickListener(this);

        // Uses the row position as an index into listAll, which the adapter also displays, to open
        // that product's detail page.
        listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击购物车中商品，跳转到商品详情页面
                goToDetail(Integer.toString(listAll.get(position).getPid()));
            }
        });
        listView_cart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Swipe delete: the server copy is removed first, then the same position is
                // dropped from listAll so the row goes away without reloading.
                cartManageService.deleteSingleCart(userId,listAll.get(position).getID(),listAll.get(position).getPid()); // 删除服务器上的数据
                listAll.remove(position); // 更新购物车列表
                EventBus.getDefault().post(new CartNumEvent()); // 更新购物车中商品数量
                // Re-initialises the adapter for the current mode, with true in checkout mode
                // (even count) and false in edit mode (odd count), before the totals are read back
                // from it.
                if (count % 2 == 0) {
                    CartAdapter.init(true); // 刷新购物车商品多选状态
                } else {
                    CartAdapter.init(false); // 刷新购物车商品多选状态

                }
                handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice())); // 更新购物车中商品价格
                handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity())); // 更新至结算页
                adapter.notifyDataSetChanged(); // 通知数据源更新
                if (listAll.size() == 0) { // 如果购物车中商品数量为0，隐藏底部栏
                    ll_cart_empty.setVisibility(View.VISIBLE);
                    rlayout_account.setVisibility(View.GONE);
                    tv_cart_edit.setVisibility(View.GONE);
                    // Resets the label to the checkout text and disables the button while the cart
                    // is empty.
                    tv_cart_edit.setText("编辑");
                    tv_cart_edit.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // Two fixed decimals, e.g. 3.456 formats as "3.46".
        df = new DecimalFormat("#.00"); // 保留两位小数
        cartManageService = new CartManageService(getContext());
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // An empty string means no logged-in user; checkout and the server sync both test for it.
        userId = sp.getString("USER_ID", "");
        listAll = new ArrayList<>();
    }

    /**
     * 点击购物车中商品列表中的某一项，跳转到商品详情页
     */
    private void goToDetail(String id) {
        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
        intent.putExtra("pid", id);
        // Request code 6 tells this launch apart from checkout (3) and login (8).
        startActivityForResult(intent, 6);
    }

    /**
     * 购物车删除商品条目按钮
     */
    private void addSwipeMenuItem() {
        // Adds one delete item, 50 dp wide and 100 dp high, to each swipe menu; its click reaches
        // the menu-item listener set in initLintener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext().getApplicationContext());
                // set item background
                deleteItem.setBackground(R.drawable.move_cart);
                // set item width
                deleteItem.setWidth(dp2px(50));
                // set item height
                deleteItem.setHeight(dp2px(100));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView_cart.setMenuCreator(creator);
    }

    /**
     * Scales by screen density and truncates to whole pixels; 50 dp at density 2.0 gives 100 px,
     * and at 1.5 gives 75.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shaop_cart_back:
                // Passes a back key with a null event to the hosting activity, which decides where
                // back leads.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null); // 返回首页
                break;
            case R.id.tv_cart_edit: //编辑
                // After the increment, an odd count enters edit mode and an even count returns to
                // checkout mode; the first tap makes count 1 and shows "完成".
                count++;
                if (count % 2 == 0) {
                    tv_cart_edit.setText("编辑");
                    listView_cart.setEnabled(true);
                    rlayout_delete.setVisibility(View.GONE);
                    rlayout_account.setVisibility(View.VISIBLE);
                    // Back in checkout mode the adapter is re-initialised with true, and the
                    // total, select-all box and quantity are recomputed from it before the list
                    // redraws.
                    CartAdapter.init(true);
                    handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice()));// 更新购物车合计价格
                    handler.sendMessage(handler.obtainMessage(11, CartAdapter.isAllSelected()));// 更新全选按钮状态
                    handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity()));// 更新至结算页
                    adapter.notifyDataSetChanged();

                } else {
                    tv_cart_edit.setText("完成");
                    listView_cart.setEnabled(false); // 禁止侧滑
                    rlayout_delete.setVisibility(View.VISIBLE);
                    rlayout_account.setVisibility(View.GONE);
                    // Edit mode re-initialises with false and refreshes the same three values, so
                    // the delete bar's select-all box matches the new selection.
                    CartAdapter.init(false);
                    handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice()));
                    handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity()));// 更新至结算页

                    handler.sendMessage(handler.obtainMessage(11, CartAdapter.isAllSelected()));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.cb_all_choice: // 全选
                // Writes flag into slots 0 to listAll.size()-1; flag decides the result, not the
                // box's own checked state.
                for (int i = 0; i < listAll.size(); i++) { //设置当前购物车由选中，变成全选中
                    CartAdapter.getIsSelected().put(i, flag);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.llayout_cart_accout: // 结算
                // Re-read because a login started from the dialog below may have set the id after
                // initData ran.
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (!userId.equals("") && userId != null) {
                    // Selected positions joined by commas, e.g. rows 0 and 2 give "0,2"; an empty
                    // string means nothing is selected.
                    String shopIndex = deleteOrCheckOutShop();
                    if (shopIndex.length() == 0) {
                        showDialog(getContext(), "您还没有选择商品哦", false);
                    } else {
                        Intent checkOutIntent = new Intent(getContext(), SubmitOrderActivity.class);
                        checkOutIntent.putExtra("shopIndex", shopIndex); // 传给结算页,用于重新获取商品列表
                        startActivityForResult(checkOutIntent, 3);
                    }
                } else {
                    // true makes the dialog's button open LoginActivity.
                    showDialog(getContext(), "请登录后结算", true);
                }
                break;
            case R.id.cb_all_delete: // 底部条目删除全选
                for (int i = 0; i < listAll.size(); i++) { // 设置当前购物车由选中，变成全选中
                    CartAdapter.getIsSelected().put(i, flag);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.llayout_cart_delete: // 删除
                // Only checks that something is selected; the actual deletion waits for the
                // confirm dialog.
                String deleleIndex = deleteOrCheckOutShop();
                if (deleleIndex.length() == 0) {
                    showDialog(getContext(), "您还没有选择商品哦", false);
                } else {
                    showConfirmDeleteDialog(getContext());
                }
                break;
        }
    }

    /**
     * 编辑删除购物车中选中的商品确认提示框
     */
    private void showConfirmDeleteDialog(Context context) {
        // The custom layout is set on the window after show(), once the dialog window exists, so
        // it replaces the default content.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exitlogin);

        ((TextView) window.findViewById(R.id.tv_dialog_title)).setText("确定删除选中的商品？");
        Button dialog_button_ok = ((Button) window.findViewById(R.id.dialog_btn_ok));
        Button dialog_button_cancel = ((Button) window.findViewById(R.id.dialog_btn_cancel));

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SelectCart.ListBean> list;
                // Both id strings are built from the current selection before listAll changes,
                // because both read positions from the list as it still is.
                cartManageService.deleteCartForMany(userId, deleteByCartIds(),
                        deleteByPids());  // 用户购物车 数据库删除
                // With the edit-mode select-all box checked every row counts as selected, so the
                // whole list is cleared without reading the slots.
                if (cb_all_delete.isChecked()) { // 全选时
                    listAll.removeAll(listAll); // 清空列表
                    EventBus.getDefault().post(new CartNumEvent()); // 更新购物车中商品数量
                } else { // 不是全选时
                    //遍历被选中的部分
                    list = new ArrayList<>();
                    // Selected items are gathered first and then removed by reference, so removals
                    // do not shift positions that are still being matched against selection slots.
                    for (int i = 0; i < CartAdapter.getIsSelected().size(); i++) {
                        if (CartAdapter.getIsSelected().get(i)) {
                            list.add(listAll.get(i));
                        }
                    }
                    for (int j = 0; j < list.size(); j++) {
                        for (int i = 0; i < listAll.size(); i++) {
                            if (list.get(j) == listAll.get(i)) {
                                listAll.remove(i);
                            }
                        }
                    }
                    EventBus.getDefault().post(new CartNumEvent()); // 更新购物车中商品数量
                }
                if (listAll.size() == 0) { // 如果购物车中商品数量为0，隐藏底部栏
                    ll_cart_empty.setVisibility(View.VISIBLE);
                    tv_cart_edit.setVisibility(View.GONE);
                    rlayout_account.setVisibility(View.GONE);
                    tv_cart_edit.setText("编辑");
                    tv_cart_edit.setEnabled(false);
                }
                // count is still odd here, so the adapter is re-initialised for edit mode and the
                // cart stays in edit mode after a delete.
                CartAdapter.init(false);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * 提示框，如没有被选中的商品或需要登录时
     */
    private void showDialog(Context context, String content, final boolean isIntent) {
        // isIntent decides whether the one button also opens LoginActivity with request code 8
        // before the dialog closes.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_messager);
        TextView tv_dialog_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        tv_dialog_message.setText(R.string.dialog_message);
        TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(content);
        tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
        tv_dialog_content.setTextSize(16);
        Button dialog_btn_sure = (Button) window.findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIntent) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 8);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 记录被选中商品集合
     */
    private String deleteOrCheckOutShop() {
        // Walks positions in order, appends each selected index and a comma, then drops the final
        // comma; e.g. selections at 1 and 3 give "1,3".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(i);
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 记录被选中商品集合
     */
    private String deleteByPids() {
        // Same walk, but emits product ids; selected pids 12 and 40 give "12,40".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(listAll.get(i).getPid());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 根据数据库购物车标识批量删除
     */
    private String deleteByCartIds() {
        // Emits the cart IDs of selected rows; unlike the two builders above it keeps the final
        // comma, so IDs 5 and 9 give "5,9,".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(listAll.get(i).getID());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public void getCart(List<SelectCart.ListBean> list) {
        // An empty result shows the empty-cart view and clears listAll; the adapter is only
        // created on a non-empty load, hence the null check before redrawing.
        if (list.size() == 0) { // 如果购物车中商品的数据为0，进入提示页面，隐藏购物车列表，提示内容“您的购物车为空”
            ll_cart_empty.setVisibility(View.VISIBLE);
            tv_cart_edit.setVisibility(View.GONE);
            rlayout_account.setVisibility(View.GONE);
            tv_cart_edit.setEnabled(false);
            listAll.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            ll_cart_empty.setVisibility(View.GONE);
            rlayout_account.setVisibility(View.VISIBLE);
            rlayout_delete.setVisibility(View.GONE);
            tv_cart_edit.setVisibility(View.VISIBLE);
            tv_cart_edit.setText("编辑");
            tv_cart_edit.setEnabled(true);
            // A non-empty load always returns to checkout mode: count goes back to 0, the delete
            // bar is hidden and the list is enabled again.
            count = 0;
            listView_cart.setEnabled(true);
            listAll.clear();
            listAll.addAll(list);
            // A new adapter is built for each load and receives the same listAll and the handler.
            adapter = new CartAdapter(getContext(), listAll, handler);
            listView_cart.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the user id, calls refreshCart only when it is non-empty, then calls selectCart in
     * every case; the loaded cart arrives in getCart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        if (!userId.equals("")) {
            cartManageService.refreshCart(userId); // 更新至服务器
        }
        cartManageService.selectCart(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, such as after returning from the detail, checkout or login
        // screens, using the userId held in the field rather than a fresh read.
        if (!userId.equals("")) {
            cartManageService.refreshCart(userId); // 更新至服务器
        }
        cartManageService.selectCart(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }


}
