/*
 * Shows the signed-in user's delivery addresses and lets the user delete one, edit one, make one
 * the default, or add a new one. The list is fetched from the server in initData and copied into
 * listAddress. Row positions from the adapter index into that copy for every later request and
 * local change. Other screens report saved or edited addresses through EventBus, and each report
 * clears the list and fetches it again. The "address" intent extra switches the screen into
 * pick-an-address mode, which changes the title and each row's label.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.AddressBean;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.AddAddressEvent;
import com.dalranor.event.AddRessEvent;
import com.dalranor.event.ReviseAddressEvent;
import com.dalranor.event.SubmitEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.CityGidUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.AdressView;
import com.dalranor.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends AppCompatActivity {

    /**
     * Page number sent with the list request; nothing here changes it, so only page 1 is ever
     * requested.
     */
    private int page = 1;
    private AddressBean addressBean;
    private HttpUtils httpUtils;
    private AddressAdapter adapter;
    /**
     * Working copy of the fetched rows. Delete, default-change and the ID lookups all index into
     * this list by the adapter's row position, so its order must match what the adapter shows.
     */
    private List<AddressBean.ListBean> listAddress;
    private RegisterGid registerID;
    private String userId;
    private SharedPreferences sp;
    private RelativeLayout iv_back;
    private MyListView lv_address;
    private RelativeLayout iv_add_newAddress;
    /**
     * Mode flag from the launching intent: "address" means picking a delivery address, and null
     * means managing addresses.
     */
    private String address;
    /**
     * One-slot holder used by updateAddress to keep the old first row while two rows are swapped.
     */
    private List<AddressBean.ListBean> list;
    /**
     * Row whose default circle was tapped last; updateAddress's callback reads this field when the
     * reply arrives, not the position it was called with.
     */
    private int editPostion;
    /**
     * Row picked for deletion; the delete callback removes this index from listAddress.
     */
    private int delPosition;
    private TextView address_titile_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Registration happens before the first load, so add and edit events are received from the
        // start; onDestroy undoes it.
        EventBus.getDefault().register(this);
        findView();//初始化控件
        address = getIntent().getStringExtra("address");

        httpUtils = new HttpUtils();
        CityGidUtils.getBean();
        //改变标题显示
        if (address != null) {
            if ("address".equals(address)) {  //(选择地址)
                address_titile_tv.setText("选择地址");
            }
        } else {
            address_titile_tv.setText("收货地址");
        }
        initData();
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //添加新地址
        iv_add_newAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });


        // Going back first posts SubmitEvent and AddRessEvent so that subscribers on other screens
        // can refresh, and then closes this screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SubmitEvent());
                EventBus.getDefault().post(new AddRessEvent());
                finish();
            }
        });
    }

    private void initData() {
        Map<String, String> map = MapUtils.getMap();
        // userId is read in findView, which must run before this method. A missing login gives the
        // empty string.
        map.put("MemberID", userId);
        map.put("PageIndex", page + "");
        httpUtils.postMap("https://api.shop.example/api/user/SelectAddress/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                addressBean = GsonUtils.json2bean(data, AddressBean.class);
                // A new adapter is built on every successful load. It holds the parsed bean's own
                // list, not listAddress, until addData later swaps in listAddress.
                adapter = new AddressAdapter(addressBean.getList());
                lv_address.setAdapter(adapter);
                // An empty reply leaves listAddress as it was. The event handlers clear it before
                // reloading, so a reload that returns nothing still leaves it empty.
                if (addressBean.getList().size() != 0) {
                    List<AddressBean.ListBean> list = addressBean.getList();
                    listAddress.clear();
                    listAddress.addAll(list);
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void findView() {
        iv_back = (RelativeLayout) findViewById(R.id.address_back);
        lv_address = (MyListView) findViewById(R.id.lv_address);
        iv_add_newAddress = (RelativeLayout) findViewById(R.id.iv_add_newAddress);
        address_titile_tv = (TextView) findViewById(R.id.address_titile_tv);
        // Both lists are created here, so findView must run before initData or any callback
        // touches them.
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        listAddress = new ArrayList<>();
        list = new ArrayList<>();
    }

    /**
     * Binds one AdressView per row and wires the default, delete and edit buttons of that row to
     * the activity.
     */
    public class AddressAdapter extends MBaseAdapter<AddressBean.ListBean> {

        public AddressAdapter(List<AddressBean.ListBean> mList) {
            super(mList);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Recycled rows are reused, so every text, image and listener below is set again for
            // each position.
            if (contentView == null) {
                contentView = new AdressView(parent.getContext());
            }
            AdressView view = (AdressView) contentView;
            view.tv_name.setText("联系人："+mList.get(position).getConsignee());
            view.tv_phone.setText("电话："+mList.get(position).getMobile());
            view.tv_address.setText("地址："+mList.get(position).getAddress());
            //适配不同情况
            if (Integer.parseInt(mList.get(position).getIsDefault()) == 1) {
                view.iv_voluntarily_address.setImageResource(R.drawable.circle2);
                // In pick mode both branches show the same "deliver here" label; in manage mode
                // the label tells the user whether the row is the default.
                if (address != null) {
                    if ("address".equals(address)) {  //(选择地址)
                        view.tv_isdefault_addressmanager.setText("送到这里");
                    }
                } else {
                    view.tv_isdefault_addressmanager.setText(R.string.DefaultAddress);
                }
            } else {
                view.iv_voluntarily_address.setImageResource(R.drawable.circle1);
                if (address != null) {
                    if ("address".equals(address)) {  //(选择地址)
                        view.tv_isdefault_addressmanager.setText("送到这里");
                    }
                } else {
                    view.tv_isdefault_addressmanager.setText(R.string.setDefault);
                }
            }
            //加载数据的时候点击默认圆点
            view.iv_voluntarily_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the request because the network callback reads
                    // editPostion rather than the argument.
                    editPostion = position;
                    updateAddress(position);
                }
            });
            //删除
            view.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    delPosition = position;
                    showAddressDialog(AddressActivity.this, position);
                }
            });
            //编辑
            view.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(AddressActivity.this, ReviseAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole row object goes to ReviseAddressActivity, and the
                    // ReviseAddressEvent posted after saving triggers a full reload here.
                    bundle.putSerializable("AddressItem", (Serializable) mList.get(position));
                    intent.putExtras(bundle);
                    intent.putExtra("editPosition", position);
                    startActivity(intent);
                }
            });
            return contentView;
        }

        /**
         * Replaces the list reference and redraws. After the first delete or default change the
         * adapter shares listAddress, so later edits to that list show on the next redraw.
         */
        public void addData(List<AddressBean.ListBean> mData) {
            mList = mData;
            notifyDataSetChanged();
        }
    }

    /**
     * 弹出地址删除的对话框
     *
     * @param context
     *
     */
    private void showAddressDialog(Context context, final int position) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs first so the custom layout set next replaces the built-in alert content
        // instead of being overwritten when the dialog builds itself.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exitlogin);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("确定删除收货人？");
        Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_btn_ok);
        Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Map<String, String> map = MapUtils.getMap();
                // The server ID comes from listAddress at the tapped position, which depends on
                // listAddress being in adapter order.
                map.put("ID", Integer.toString(listAddress.get(position).getID()));
                httpUtils.postMap("https://api.shop.example/api/user/DelAddress/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        registerID = GsonUtils.json2bean(data, RegisterGid.class);
                        // Result 0 means deleted. Both -10 and -2 show the failure toast, and any
                        // other code changes nothing.
                        switch (Integer.parseInt(registerID.getResult())) {
                            case -10:
                                Toast.makeText(AddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 0://删除成功
                                // Removing at delPosition shifts later rows up by one, so every
                                // following position is one less after the redraw.
                                listAddress.remove(delPosition);
                                adapter.addData(listAddress);
                                break;
                            case -2:
                                Toast.makeText(AddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // The dialog closes as soon as the request is sent and does not wait for the
                // reply.
                dialog.dismiss();
            }
        });
    }

    /**
     * 改变默认地址
     *
     * @param position
     */
    private void updateAddress(final int position) {
        // Every field of the row is sent back unchanged except isDefault, which is forced to "1".
        // The server then treats the request as an update that makes this row the default.
        Map<String, String> map = MapUtils.getMap();
        map.put("ID", listAddress.get(position).getID() + "");
        map.put("address", listAddress.get(position).getAddress());
        map.put("tel", listAddress.get(position).getTel());
        map.put("city", listAddress.get(position).getCity());
        map.put("consignee", listAddress.get(position).getConsignee());
        map.put("mobile", listAddress.get(position).getMobile());
        map.put("isDefault", "1");
        map.put("province", listAddress.get(position).getProvince());
        map.put("street", listAddress.get(position).getStreet());
        httpUtils.postMap("https://api.shop.example/api/user/UpdateAddress/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                registerID = GsonUtils.json2bean(data, RegisterGid.class);
                switch (Integer.parseInt(registerID.getResult())) {
                    case 0: //修改成功

                        // The server keeps one default, so every local flag is cleared before the
                        // chosen row is marked.
                        for (int i = 0; i < listAddress.size(); i++) {
                            listAddress.get(i).setIsDefault("0");
                        }
                        //把选中的条目设为默认，并移到第一位
                        listAddress.get(editPostion).setIsDefault("1");

                        // For example, with rows [A default, B, C] and C tapped (editPostion 2),
                        // the list becomes [C, B, A] with only C flagged. A tap on row 0 only
                        // moves the flag.
                        if (editPostion == 0) {

                            listAddress.set(0, listAddress.get(0));

                        } else {
                            // The old first row is held in list because the next set overwrites
                            // index 0 before it can be read.
                            list.clear();
                            list.add(listAddress.get(0));
                            listAddress.set(0, listAddress.get(editPostion));
                            listAddress.set(editPostion, list.get(0));
                        }

                        adapter.addData(listAddress);
                        break;
                }
            }
        });
    }

    /**
     * 接收 addAddressEvent事件（添加地址成功的事件）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAddressEvent addAddressEvent) {
        // The list is emptied and redrawn before the fetch so no stale rows remain once initData
        // refills it. The adapter is null if no load has finished yet.
        listAddress.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the back button: it posts both events and
        // finishes. super still runs afterwards.
        if (keyCode == event.KEYCODE_BACK) {
            EventBus.getDefault().post(new SubmitEvent());
            EventBus.getDefault().post(new AddRessEvent());
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReviseAddressEvent reviseAddressEvent) {
        // An edit saved on ReviseAddressActivity is handled like an added address, with a full
        // clear and reload, so the list reflects server order and default flags.
        listAddress.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that a destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics page session; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
