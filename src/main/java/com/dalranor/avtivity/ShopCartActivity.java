/*
 * Shows the logged-in user's shopping cart in a swipeable list, and switches between a checkout
 * mode and an edit mode used for bulk deletion. CartManageService loads the cart for the stored
 * user id and returns it through getCart, which fills listAll and builds a CartAdapter over that
 * list. Row selection is read and written through CartAdapter's static methods, indexed by list
 * position. The footer price, quantity and select-all checkboxes change only through handler
 * messages 10, 11 and 12. Deletions go to CartManageService first, then listAll is trimmed locally
 * and a CartNumEvent is posted. A CartActivityEvent or onResume reloads the cart.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.CartAdapter;
import com.dalranor.bean.SelectCart;
import com.dalranor.event.CartActivityEvent;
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

public class ShopCartActivity extends AppCompatActivity implements CartManageService.CartRefresh, View.OnClickListener {
    /**
     * Counts taps on the edit label since the last reload: odd means edit (delete) mode and even
     * means checkout mode. The swipe-delete path also reads its parity.
     */
    private int count;
    private CheckBox cb_all_choice, cb_all_delete;
    private RelativeLayout rlayout_delete, rlayout_account;
    private LinearLayout llayout_cart_accout, llayout_cart_delete;
    private TextView tv_cart_Allprice, tv_cart_totalquantity, tv_cart_edit;
    private List<SelectCart.ListBean> listAll;
    private CartAdapter adapter;
    private RelativeLayout image_back;
    /**
     * Value that the next tap on either select-all checkbox writes to every row; message 11 sets
     * it to the opposite of the current all-selected state.
     */
    private boolean flag;
    private CartManageService cartManageService;
    private SharedPreferences sp;
    private String userId;
    private LinearLayout ll_cart_empty;
    private SwipeMenuListView listView_cart;
    private DecimalFormat df;
    private boolean isSkipFromDetail;
    /**
     * Updates the footer views on the main thread. Code 10 carries a float total price, 11 a
     * boolean all-selected state and 12 an int item count; obj is cast to exactly that type, so
     * every sender must match it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    float Allprice = (float) msg.obj;
                    if (Allprice > 0)
                        tv_cart_Allprice.setText("￥" + DoubleUtils.Str2Double(df.format(Allprice)));
                    else
                        tv_cart_Allprice.setText("￥" + "0.0");
                    break;
                case 11:
                    // Example: when every row is selected obj is true, so flag becomes false and
                    // the next select-all tap clears all rows; otherwise the next tap selects them
                    // all.
                    flag = !(boolean) msg.obj;
                    cb_all_choice.setChecked((boolean) msg.obj);
                    // Both checkboxes are kept in step so that switching modes shows the same
                    // state.
                    cb_all_delete.setChecked((boolean) msg.obj);
                    break;
                case 12:
                    int quantity = (int) msg.obj;
                    tv_cart_totalquantity.setText("(" + quantity + ")");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        // Registered here and unregistered in onDestroy, so CartActivityEvent reloads reach this
        // activity for its whole life.
        EventBus.getDefault().register(this);
        // Order matters: the views must exist before the swipe menu is attached to listView_cart,
        // and initData must create cartManageService and read userId before initListener and
        // onResume use them.
        findView();
        addSwipeMenuItem();
        initData();
        initListener();
    }

    private void initListener() {
        // Registers this activity as the CartRefresh receiver, so loaded carts arrive in getCart.
        cartManageService.setCartRefresh(this);
        tv_cart_edit.setOnClickListener(this);
        cb_all_choice.setOnClickListener(this);
        cb_all_delete.setOnClickListener(this);
        llayout_cart_accout.setOnClickListener(this);
        llayout_cart_delete.setOnClickListener(this);
        image_back.setOnClickListener(this);
        listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens product detail for the tapped row's pid; positions match listAll because
                // the adapter is built over that same list.
                goToDetail(Integer.toString(listAll.get(position).getPid()));
            }
        });
        listView_cart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                //删除点击项
                cartManageService.deleteSingleCart(userId, listAll.get(position).getID(), listAll.get(position).getPid());
                //listAll集合中移除一项
                listAll.remove(position);
                // Tells other subscribers that the cart count changed.
                EventBus.getDefault().post(new CartNumEvent());

                // Re-initialises the adapter's static selection state for the current mode (even
                // count is checkout, odd is edit), because selection is stored by position and the
                // removal shifts later rows.
                if (count % 2 == 0)
                    CartAdapter.init(true);
                else
                    CartAdapter.init(false);
                // The footer totals are recomputed from the adapter after the row is removed.
                handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice()));
                handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity()));
                adapter.notifyDataSetChanged();
                // With the last row gone the screen switches to the empty view, and the edit label
                // is reset and disabled.
                if (listAll.size() == 0) {
                    ll_cart_empty.setVisibility(View.VISIBLE);
                    rlayout_account.setVisibility(View.GONE);
                    tv_cart_edit.setVisibility(View.GONE);
                    tv_cart_edit.setText("编辑");
                    tv_cart_edit.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // Always two decimals, used by message 10; a value below 1 has no leading zero, so 0.5
        // formats as ".50".
        df = new DecimalFormat("#.00");
        cartManageService = new CartManageService(this);
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The empty string means no user is logged in; checkout and reload check for it.
        userId = sp.getString("USER_ID", "");
        listAll = new ArrayList<>();
    }

    private void addSwipeMenuItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.drawable.move_cart);
                // The delete button is 50dp wide and 100dp tall, converted to pixels for the
                // current screen.
                deleteItem.setWidth(dp2px(50));
                deleteItem.setHeight(dp2px(100));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creater
        listView_cart.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels using the display density and truncates the result; at density
        // 2.0, 50dp gives 100px, and at 1.3 it gives 65px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    private void goToDetail(String id) {
        Intent intent = new Intent(ShopCartActivity.this, GoodDetialActivity.class);
        intent.putExtra("pid", id);
        // The pid travels as a string extra, and the detail screen is started with request code
        // 25.
        startActivityForResult(intent, 25);
    }


    private void findView() {
        image_back = (RelativeLayout) findViewById(R.id.activity_shop_cart_back);
        tv_cart_edit = (TextView) findViewById(R.id.activity_tv_cart_edit);
        tv_cart_Allprice = (TextView) findViewById(R.id.activity_tv_cart_Allprice);
        tv_cart_totalquantity = (TextView) findViewById(R.id.activity_tv_cart_totalquantity);
        listView_cart = (SwipeMenuListView) findViewById(R.id.activity_listView_cart);
        cb_all_choice = (CheckBox) findViewById(R.id.activity_cb_all_choice);
        cb_all_delete = (CheckBox) findViewById(R.id.activity_cb_all_delete);
        llayout_cart_accout = (LinearLayout) findViewById(R.id.activity_llayout_cart_accout);
        llayout_cart_delete = (LinearLayout) findViewById(R.id.activity_llayout_cart_delete);
        ll_cart_empty = (LinearLayout) findViewById(R.id.activity_ll_cart_empty);
        rlayout_account = (RelativeLayout) findViewById(R.id.activity_rlayout_account);
        rlayout_delete = (RelativeLayout) findViewById(R.id.activity_rlayout_delete);
    }

    /**
     * Called back by CartManageService with the current cart. An empty list switches to the empty
     * view and empties listAll. Otherwise the list is copied into listAll and a fresh adapter is
     * built, which also resets the screen to checkout mode.
     */
    @Override
    public void getCart(List<SelectCart.ListBean> list) {
        if (list.size() == 0) {
            ll_cart_empty.setVisibility(View.VISIBLE);
            tv_cart_edit.setVisibility(View.GONE);
            rlayout_account.setVisibility(View.GONE);
            tv_cart_edit.setEnabled(false);
            listAll.clear();
            // The adapter does not exist yet if the first load is empty.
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
            count = 0;
            listView_cart.setEnabled(true);
            listAll.clear();
            listAll.addAll(list);
            // The adapter receives this activity's handler along with listAll.
            adapter = new CartAdapter(this, listAll, handler);
            listView_cart.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shop_cart_back:
                finish();
                break;
            case R.id.activity_tv_cart_edit:
                // count grows with each tap and a reload sets it back to 0; its parity decides
                // the mode, so each tap flips between edit and checkout.
                count++;
                if (count % 2 == 0) {
                    tv_cart_edit.setText("编辑");
                    listView_cart.setEnabled(true);
                    rlayout_delete.setVisibility(View.GONE);
                    rlayout_account.setVisibility(View.VISIBLE);
                    CartAdapter.init(true);
                    // Messages are queued, so the footer updates after this click handler returns,
                    // in the order they were sent.
                    handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice()));
                    handler.sendMessage(handler.obtainMessage(11, CartAdapter.isAllSelected()));
                    handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity()));
                    adapter.notifyDataSetChanged();
                } else {
                    tv_cart_edit.setText("完成");
                    // The list is disabled while editing and enabled again on return to checkout
                    // mode.
                    listView_cart.setEnabled(false);
                    rlayout_delete.setVisibility(View.VISIBLE);
                    rlayout_account.setVisibility(View.GONE);
                    CartAdapter.init(false);
                    handler.sendMessage(handler.obtainMessage(10, CartAdapter.getTotalPrice()));
                    handler.sendMessage(handler.obtainMessage(12, CartAdapter.getTotalquantity()));
                    handler.sendMessage(handler.obtainMessage(11, CartAdapter.isAllSelected()));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.activity_cb_all_choice:
                // Writes flag to each position from 0 to size-1, so all rows become selected or
                // all become cleared, depending on the last message 11.
                for (int i = 0; i < listAll.size(); i++)
                    CartAdapter.getIsSelected().put(i, flag);
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_llayout_cart_accout:
                // The user id is read again because a login may have happened since onCreate;
                // without one, the dialog offers the login screen.
                sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId.equals("") || userId == null) {
                    showDialog(this, "请登录后结算", true);
                    return;
                }
                // Selected positions joined by commas, so rows 0 and 2 give "0,2"; an empty string
                // means nothing is selected. SubmitOrderActivity receives this string, started
                // with request code 3.
                String shopIndex = deleteOrCheckOutShop();
                if (shopIndex.length() == 0)
                    showDialog(this, "您还没有选择商品哦", false);
                else {
                    Intent intent = new Intent(this, SubmitOrderActivity.class);
                    intent.putExtra("shopIndex", shopIndex);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.activity_cb_all_delete:
                for (int i = 0; i < listAll.size(); i++)
                    CartAdapter.getIsSelected().put(i, flag);
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_llayout_cart_delete:
                // The same selection string, used here only to check that something is selected
                // before asking for confirmation.
                String deleleIndex = deleteOrCheckOutShop();
                if (deleleIndex.length() == 0)
                    showDialog(this, "您还没有选择商品哦", false);
                else {
                    showConfirmDeleteDialog(this);
                }
                break;
        }
    }

    private void showConfirmDeleteDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show() so that it replaces the default alert content.
        window.setContentView(R.layout.dialog_exitlogin);
        TextView dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        dialog_title.setText("确定删除选中的商品？");
        Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_btn_ok);
        Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected cart ids and pids are sent before listAll changes, because both
                // strings are built from listAll positions.
                cartManageService.deleteCartForMany(userId, deleteByCartIds(), deleteByPids());
                // With the delete-all box checked, every row is dropped. Otherwise the selected
                // items are first collected by position and then removed by reference, so removals
                // do not shift the positions still being read.
                if (cb_all_delete.isChecked()) {
                    EventBus.getDefault().post(new CartNumEvent());
                    listAll.removeAll(listAll);
                } else {
                    List<SelectCart.ListBean> list = new ArrayList<SelectCart.ListBean>();
                    int i;
                    for (i = 0; i < CartAdapter.getIsSelected().size(); i++) {
                        if (CartAdapter.getIsSelected().get(i))
                            list.add(listAll.get(i));
                    }
                    for (int j = 0; j < list.size(); j++)
                        for (i = 0; i < listAll.size(); i++) {
                            if (list.get(j) == listAll.get(i))
                                listAll.remove(i);
                        }
                    EventBus.getDefault().post(new CartNumEvent());
                }
                if (listAll.size() == 0) {
                    ll_cart_empty.setVisibility(View.VISIBLE);
                    tv_cart_edit.setVisibility(View.GONE);
                    rlayout_account.setVisibility(View.GONE);
                    tv_cart_edit.setText("编辑");
                    tv_cart_edit.setEnabled(false);
                }
                // Resets the adapter's selection state, in edit-mode form, for the shortened list.
                CartAdapter.init(false);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a one-button message dialog; when isIntent is true, confirming also opens
     * LoginActivity.
     */
    private void showDialog(Context context, String content, final boolean isIntent) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_messager);
        TextView tv_dialog_message = (TextView) window
                .findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        tv_dialog_message.setText(R.string.dialog_message);
        tv_dialog_content.setText(content);
        tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
        tv_dialog_content.setTextSize(16);
        Button dialog_btn_sure = (Button) window.findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIntent) {
                    Intent intent = new Intent(ShopCartActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除或者结算店铺商品的下标，以，分隔开
     */
    private String deleteOrCheckOutShop() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(i);
                sb.append(",");
            }
        }
        // Drops the trailing comma, so "0,2," becomes "0,2"; with nothing selected the result is
        // empty.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Product ids of the selected rows, joined by commas with no trailing comma, for example
     * "101,205".
     */
    private String deleteByPids() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(listAll.get(i).getPid());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Cart ids of the selected rows; unlike the other two builders it keeps the trailing comma,
     * for example "7,9,".
     */
    private String deleteByCartIds() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < listAll.size(); i++) {
            if (CartAdapter.getIsSelected().get(i)) {
                sb.append(listAll.get(i).getID());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Delivered on the main thread, and reloads the cart for whoever is currently logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CartActivityEvent event) {
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        // The server refresh runs only for a logged-in user, but selectCart is called either way,
        // with an empty id when no one is logged in.
        if (!userId.equals("")) {
            cartManageService.refreshCart(userId);
        }
        cartManageService.selectCart(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the screen returns to the foreground, for example after the
        // detail or order screens.
        if (!userId.equals("")) {
            cartManageService.refreshCart(userId);
        }
        cartManageService.selectCart(userId);
        MobclickAgent.onResume(this); //统计
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause, paired with the onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
