/*
 * Lists the member's shipping addresses and lets the user delete one, edit one, pick one as
 * default or open the add screen. The addresses come from posting MemberID to the SelectAddress
 * endpoint. The response builds the adapter, and a copy goes into listAddress. Deletion and
 * default selection change listAddress and then hand it back to the adapter. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; add and revise events clear
 * the list and fetch again. Leaving by the back button or the back key posts SubmitEvent and
 * AddRessEvent before finishing.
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

/**
 * Description :   选择收货地址
 * 接受到EventBus来自
 * 1：新增收货地址的信息
 * 2：修改地址的信息
 * 手动刷新本页面数据
 *
 */
public class ChoiceActivity extends AppCompatActivity {

    /**
     * Read from the userinfo preferences in findView; it is an empty string when no USER_ID is
     * stored.
     */
    private String userId;
    private SharedPreferences sp;
    private AddressBean addressBean;
    private RelativeLayout iv_back;
    private RelativeLayout iv_add_newAddress;
    HttpUtils httpUtils = new HttpUtils();
    private RegisterGid registerID;
    /**
     * Row index saved when delete is tapped; the delete success callback removes this index from
     * listAddress.
     */
    private int delPosition;
    /**
     * Working copy of the fetched addresses: filled by initData, reordered by updateAddress,
     * shrunk on a successful delete.
     */
    private List<AddressBean.ListBean> listAddress;
    private AddressAdapter adapter;
    private MyListView lv_address;
    private TextView address_title_tv;
    private String address;
    /**
     * Row chosen as the new default; the row click sets it just before updateAddress reads it.
     */
    private int editPostion;
    /**
     * Single-slot holder that updateAddress uses while swapping two rows.
     */
    private List<AddressBean.ListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        //注册EventBus
        EventBus.getDefault().register(this);
        // findView must run before initData, because it reads userId and creates listAddress, and
        // initData needs both.
        findView();
        initData();
        initListener();
    }

    private void initListener() {
        iv_add_newAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChoiceActivity.this,AddAddressActivity.class);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The events are posted before finish so their subscribers hear about the exit;
            // onKeyDown does the same for the hardware back key.
            EventBus.getDefault().post(new SubmitEvent());
            EventBus.getDefault().post(new AddRessEvent());
            ChoiceActivity.this.finish();
            }
        });
    }
    private void initData() {
        Map<String, String> map = MapUtils.getMap();
        map.put("MemberID", userId);
        httpUtils.postMap("https://api.mallhost.example/api/user/SelectAddress/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                addressBean = GsonUtils.json2bean(data, AddressBean.class);
                // Each fetch builds a new adapter around the server's list, not listAddress; the
                // two hold the same items until addData swaps in listAddress.
                adapter = new AddressAdapter(addressBean.getList());
                lv_address.setAdapter(adapter);
                // On an empty result listAddress keeps what it held, so the event handlers clear
                // it before they fetch again.
                if (addressBean.getList().size() != 0) {
                    List<AddressBean.ListBean> list = addressBean.getList();
                    listAddress.clear();
                    listAddress.addAll(list);
                }
            }
        });
    }

    private void findView() {
        iv_back = (RelativeLayout) findViewById(R.id.choice_address_back);
        lv_address = (MyListView) findViewById(R.id.lv_choice_address);
        iv_add_newAddress = (RelativeLayout) findViewById(R.id.choice_iv_add_newAddress);
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        listAddress = new ArrayList<>();
        list = new ArrayList<AddressBean.ListBean>();
    }

    /**
     * Binds each address bean to an AdressView row and wires the row's default, delete and edit
     * controls back to the activity.
     */
    public class AddressAdapter extends MBaseAdapter<AddressBean.ListBean> {

        public AddressAdapter(List<AddressBean.ListBean> mList) {
            super(mList);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Rows are recycled: a new AdressView is built only when the list view passes in no
            // old one.
            if (contentView == null) {
                contentView = new AdressView(parent.getContext());
            }
            final AdressView view = (AdressView) contentView;
            view.tv_name.setText("联系人：" + mList.get(position).getConsignee());
            view.tv_phone.setText("电话：" + mList.get(position).getMobile());
            view.tv_address.setText("地址：" + mList.get(position).getAddress());
            // IsDefault is a numeric string; 1 gets the circle2 image and any other number gets
            // circle1, and a non-numeric value makes parseInt throw.
            if(Integer.parseInt(mList.get(position).getIsDefault())==1){
                view.iv_voluntarily_address.setImageResource(R.drawable.circle2);
                view.tv_isdefault_addressmanager.setText("送到这里");
            }else{
                view.iv_voluntarily_address.setImageResource(R.drawable.circle1);
                view.tv_isdefault_addressmanager.setText("送到这里");
            }
            view.iv_voluntarily_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps this row's position; updateAddress reads it through
                    // editPostion.
                    editPostion = position;
                    /*设为默认地址*/
                    updateAddress();
                    }
            });
            view.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    delPosition = position;
                    showAddressDialog(ChoiceActivity.this, position);
                }
            });
            view.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(ChoiceActivity.this, ReviseAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean is cast to Serializable and sent as AddressItem, with its row index
                    // as editPosition, for the revise screen.
                    bundle.putSerializable("AddressItem", (Serializable) mList.get(position));//向ReviseAddressActivity携带数据
                    intent.putExtras(bundle);
                    intent.putExtra("editPosition", position);
                    startActivity(intent);

                }
            });
            return contentView;
        }

        /**
         * Replaces the backing list with the caller's list itself and redraws; afterwards the
         * adapter and listAddress share one list.
         */
        public void addData(List<AddressBean.ListBean> data) {
            mList = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows a delete confirmation in the dialog_exitlogin layout; the content is set after show so
     * that the dialog's window exists.
     */
    private void showAddressDialog(Context context, final int position) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exitlogin);
        TextView tt = (TextView) window.findViewById(R.id.tv_dialog_title);
        tt.setText("确定删除收货人？");
        final Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_btn_ok);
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
                //  请求后台删除地址
                Map<String, String> map = MapUtils.getMap();
                // The ID is taken from listAddress at the tapped row before the request is sent.
                map.put("ID", Integer.toString(listAddress.get(position).getID()));
                httpUtils.postMap("https://api.mallhost.example/api/user/DelAddress/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        registerID = GsonUtils.json2bean(data, RegisterGid.class);
                        // Result 0 removes the row locally without a new fetch; -10 and -2 show a
                        // failure toast; other codes do nothing.
                        switch (Integer.parseInt(registerID.getResult())) {
                            case 0:
                                //成功
                                listAddress.remove(delPosition);
                                adapter.addData(listAddress);
                                break;
                            case -10:
                                Toast.makeText(ChoiceActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                Toast.makeText(ChoiceActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // The dialog closes at once, before the server answers.
                dialog.dismiss();
            }
        });
    }

    /** 选中默认地址后，更改数据集合顺序 */
    private void updateAddress() {
        //选中的地址变为默认地址
        for (int i = 0; i < listAddress.size(); i++) {
            // Clears every default flag, so only the chosen row ends up marked 1.
            listAddress.get(i).setIsDefault("0");
        }
        listAddress.get(editPostion).setIsDefault("1");
        // Moves the chosen row to the top by swapping it with row 0: for [A,B,C] and editPostion
        // 2, C becomes default, list holds A, row 0 becomes C and row 2 becomes A, giving [C,B,A].
        if (editPostion != 0) {
            list.clear();
            list.add(listAddress.get(0));
            listAddress.set(0, listAddress.get(editPostion));
            listAddress.set(editPostion, list.get(0));
        }else{
            // Row 0 is already first, so the order stays as it is.
            listAddress.set(0, listAddress.get(0));
        }
        // Only the local list changes; no request is sent from here.
        adapter.addData(listAddress);
    }
    //在主线程接受添加收货地址消息，手动刷新本页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAddressEvent event) {
        // Clearing first means an empty fetch result leaves listAddress empty rather than holding
        // the old rows.
        listAddress.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData();
    }
    /*接受到修改地址的信息，
     * 手动刷新本页面数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReviseAddressEvent event){
        // Same refresh as for an added address: clear, redraw if an adapter exists, then fetch
        // again.
        listAddress.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData();
    }
    //将onKeyDown事件注册给手机上实体返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same two events as the back button; super.onKeyDown still runs after finish.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            //返回键的操作实现
            EventBus.getDefault().post(new SubmitEvent());
            EventBus.getDefault().post(new AddRessEvent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    // 页面恢复
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: the onResume call here pairs with the onPause call below.
        MobclickAgent.onResume(this);
    }

    //页面暂停
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
