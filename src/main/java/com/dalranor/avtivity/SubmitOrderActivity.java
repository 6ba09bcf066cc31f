/*
 * Builds an order confirmation screen from chosen cart rows and submits the order. On create it
 * shows a loading dialog and fetches the whole cart. It keeps the rows picked by the
 * comma-separated positions in the "shopIndex" extra in listAll, joins their IDs into sb and sums
 * their money into allPrice. Those IDs are then posted for a shipping fee, whose reply decides
 * whether an address exists, fills listPostage and drives showInfo and setData before the dialog
 * is dismissed. A SubmitEvent reruns the fee request, and the submit button sends the order only
 * while address_flag is set and commit_flag shows no request is pending.
 */
package com.dalranor.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.bean.PostageBean;
import com.dalranor.bean.SelectCart;
import com.dalranor.event.CartEvent;
import com.dalranor.event.SubmitEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.SubmitGoodView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout image_back;
    private TextView name;
    private TextView phone;
    private TextView address;
    private RelativeLayout layout_more_address;
    private RelativeLayout layout_no_address;
    private LinearLayout layout_goods;
    private RelativeLayout layout_more;
    private TextView tv_totalprice;
    private TextView tv_freight;
    private TextView tv_reality_price;
    private TextView tv_realityprice;
    private TextView tv_submit_more;
    private EditText et_business_message;
    private RelativeLayout tv_submit_commit;

    //自定义布局的对象
    private SubmitGoodView goodView;

    private SharedPreferences sp;
    /**
     * True while only the first two goods are listed; each tap on the more row flips it between
     * expanding with loadMore and collapsing with setData.
     */
    private Boolean flag = true;

    //选中购物车条目的ID，以逗号分隔
    private StringBuffer sb;

    private String userId;
    /**
     * Comma-separated positions into the list returned by the cart request, not cart IDs; each
     * must parse as an integer and fall inside that list, or the cart callback throws.
     */
    private String shopIndex;
    HttpUtils httpUtils = new HttpUtils();
    //存放解析得到的list
    private SelectCart selectCart;

    //解析得到的邮费
    private PostageBean postageBean;

    //解析得到的OrderInfoBean
    private OrderInfoBean infoBean;

    /**
     * Sum of getMoney over the chosen rows, accumulated once in the cart callback; freight is
     * added only when prices are displayed.
     */
    private float allPrice = 0;

    /**
     * Pattern "#.00" always keeps two decimals and drops a zero integer part, so 12.5 formats as
     * "12.50" and 0.5 as ".50".
     */
    private DecimalFormat df;
    //所有选择购物车的选择商品信息
    private List<SelectCart.ListBean> listAll;
    /**
     * Holds at most one PostageBean; empty means no usable address, so GoOrderInfo and setData
     * check the size before reading element 0.
     */
    private List<PostageBean> listPostage;
    private ImageLoader imageLoader;
    /**
     * Cleared when a submission starts and set again on a non-zero result or an error, so taps in
     * between only show a wait toast.
     */
    private boolean commit_flag = true;
    /**
     * Set false when the fee reply contains "result", which blocks the submit button with an
     * add-address toast.
     */
    private boolean address_flag = true;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // The dialog is dismissed only at the end of the fee callback, so it stays up until both
        // requests have answered.
        dialog = DialogUtils.creatLoadingDialog(this);
        dialog.show();
        // Registered before the requests start and unregistered in onDestroy, so SubmitEvent
        // refreshes reach this screen only while it exists.
        EventBus.getDefault().register(this);
        // Views are looked up before initData sends requests whose callbacks write to them.
        findView();
        initData();
        initListener();
    }

    private void initListener() {
        layout_more.setOnClickListener(this);
        image_back.setOnClickListener(this);
        tv_submit_commit.setOnClickListener(this);
    }

    private void initData() {
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Empty string when no user ID is stored; it is still sent as memberid.
        userId = sp.getString("USER_ID", "");
        df = new DecimalFormat("#.00");
        sb = new StringBuffer();
        imageLoader = ImageLoader.getInstance();
        shopIndex = getIntent().getStringExtra("shopIndex");
        initAddress();
        listAll = new ArrayList<SelectCart.ListBean>();
        listPostage = new ArrayList<PostageBean>();
    }

    private void initAddress() {
        Map<String, String> map = MapUtils.getMap();
        map.put("PageIndex", "1");
        map.put("memberid", userId);
        // Asks for the first page of the member's cart; the positions in shopIndex index into this
        // reply's list.
        httpUtils.postMap("https://api.shop.example/api/Product/SelectCart/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                selectCart = GsonUtils.json2bean(data, SelectCart.class);

                // Example: shopIndex "0,2", with rows 0 and 2 having IDs 11 and 15 and money 20
                // and 5.5, gives sb ",11,15", allPrice 25.5 and two rows in listAll.
                String[] shopIndexs = shopIndex.split(",");
                for (String s : shopIndexs) {
                    int position = Integer.valueOf(s);
                    //添加到list里面
                    SelectCart.ListBean bean = selectCart.getList().get(position);
                    // A comma goes before every ID, so the joined string always starts with a
                    // comma.
                    sb.append(",");
                    sb.append(bean.getID());
                    allPrice += bean.getMoney();
                    listAll.add(bean);
                }
                // The fee request needs the collected IDs, so it is chained here rather than
                // started from onCreate.
                countPostage(sb, listAll);
            }
        });
    }

    /**
     * Confirms the order using the first postage entry's consignee, address, phone and fee plus
     * the trimmed remark; on success it opens the cashier screen and closes this one.
     */
    private void GoOrderInfo(StringBuffer sb) {
        // No postage entry means no address to ship to, so the submit lock is released and nothing
        // is sent.
        if (listPostage.size() == 0) {
            Toast.makeText(SubmitOrderActivity.this, "请添加地址", Toast.LENGTH_SHORT).show();
            commit_flag = true;
            return;
        }
        String membername = sp.getString("USER_NAME", "");
        String remark = et_business_message.getText().toString().trim();
        // An empty remark is replaced with a fixed placeholder text.
        if (remark == null || remark.equals("")) {
            remark = "无备注";
        }
        String channelId = "4";
        // Built as a new HashMap rather than from MapUtils.getMap(), so only the keys put below
        // are sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("SystemNum", "IOS");
        map.put("Version", "1.2.2");
        map.put("cartIDs", sb.toString());
        map.put("memberid", userId);
        map.put("membername", membername);
        map.put("contactName", listPostage.get(0).getAddress().getConsignee());
        map.put("address", listPostage.get(0).getAddress().getAddress());
        map.put("phone", listPostage.get(0).getAddress().getMobile());
        map.put("freight", listPostage.get(0).getFee() + "");
        map.put("channelId", channelId);
        map.put("remark", remark);
        httpUtils.postMap("https://api.shop.example/api/Order/ConfirmOrder/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                infoBean = GsonUtils.json2bean(data, OrderInfoBean.class);
                // Result 0 passes the serialized bean to the cashier screen; any other value shows
                // an error toast and reopens submission.
                if (infoBean.getResult() == 0) {
                    Intent intent = new Intent(SubmitOrderActivity.this, CashierActivity.class);
                    Bundle bundle = new Bundle();
                    // The name is set before the bean is put in the bundle so the cashier screen
                    // receives it.
                    infoBean.setName("示例商贸有限公司订单");
                    bundle.putSerializable("orderinfo", infoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SubmitOrderActivity.this, "生成订单错误，请联系客服400-000-0000", Toast.LENGTH_SHORT).show();
                    commit_flag = true;
                }
            }

            @Override
            public void onError(String msg) {
                commit_flag = true;
            }
        });
    }

    /**
     * Fills the price rows and redraws the goods list with its first one or two rows; it is used
     * on each fee reply and when the list is collapsed.
     */
    private void setData() {

        if (listPostage.size() != 0) {
            // Example: allPrice 25.5 and fee 6 format as "25.50" for goods, "6.00" for freight and
            // "31.50" in both payable rows.
            tv_totalprice.setText("￥" + DoubleUtils.Str2Double(df.format(allPrice)));
            tv_freight.setText("￥" + DoubleUtils.Str2Double(df.format(listPostage.get(0).getFee())));
            tv_reality_price.setText("￥" + DoubleUtils.Str2Double(df.format(listPostage.get(0).getFee() + allPrice)));
            tv_realityprice.setText("￥" + DoubleUtils.Str2Double(df.format(listPostage.get(0).getFee() + allPrice)));
        } else {
            tv_totalprice.setText("");
            tv_freight.setText("");
            tv_reality_price.setText("");
            tv_realityprice.setText("");
        }
        // A single row gets one view; clearing first keeps repeated calls from stacking
        // duplicates.
        if (listAll.size() == 1) {
            goodView = new SubmitGoodView(this);
            layout_goods.removeAllViews();
            imageLoader.displayImage(listAll.get(0).getPicture(), goodView.image, ImageUtils.getOptions(R.drawable.logo_fang));
            goodView.name.setText(listAll.get(0).getCname());
            goodView.num.setText("" + listAll.get(0).getQuantity());
            goodView.price.setText("￥" + DoubleUtils.getDouble(listAll.get(0).getMoney()));
            layout_goods.addView(goodView);
        }
        // With two or more rows only indexes 0 and 1 are shown; loadMore appends the rest on
        // demand.
        if (listAll.size() > 1) {
            layout_goods.removeAllViews();
            for (int i = 0; i < 2; i++) {
                goodView = new SubmitGoodView(this);
                imageLoader.displayImage(listAll.get(i).getPicture(), goodView.image, ImageUtils.getOptions(R.drawable.logo_fang));
                goodView.name.setText(listAll.get(i).getCname());
                goodView.num.setText("" + listAll.get(i).getQuantity());
                goodView.price.setText("￥" + DoubleUtils.getDouble(listAll.get(i).getMoney()));
                layout_goods.addView(goodView);
            }
        }
    }


    private void showInfo(String str) {
        // Uses the same "result" test as countPostage: such a reply means no address, and either
        // panel opens AddressActivity with the "address" extra.
        if (str.contains("result")) {
            layout_no_address.setVisibility(View.VISIBLE);
            layout_more_address.setVisibility(View.GONE);
            layout_no_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_no = new Intent(SubmitOrderActivity.this, AddressActivity.class);
                    intent_no.putExtra("address", "address");
                    startActivity(intent_no);
                }
            });
        } else {
            layout_more_address.setVisibility(View.VISIBLE);
            layout_no_address.setVisibility(View.GONE);
            layout_more_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_more = new Intent(SubmitOrderActivity.this, AddressActivity.class);
                    intent_more.putExtra("address", "address");
                    startActivity(intent_more);
                }
            });
            // Reached only when the reply lacks "result"; it reads element 0, which exists only if
            // the parsed PostageBean was non-null.
            name.setText(listPostage.get(0).getAddress().getConsignee());
            phone.setText(listPostage.get(0).getAddress().getMobile());
            address.setText(listPostage.get(0).getAddress().getAddress());
        }

    }

    /**
     * Runs once after the cart loads and again on every SubmitEvent, replacing listPostage and
     * redrawing address, prices and goods.
     */
    private void countPostage(StringBuffer sb, final List<SelectCart.ListBean> list) {
        Map<String, String> map = MapUtils.getMap();
        map.put("cartIDs", sb.toString());
        map.put("memberid", userId);
        httpUtils.postMap("https://api.shop.example/api/order/ShippingFee/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // A reply mentioning "result" is taken as no address: submission is blocked and
                // any earlier fee is dropped.
                if (data.contains("result")) {
                    address_flag = false;
                    listPostage.clear();
                } else {
                    address_flag = true;
                    postageBean = GsonUtils.json2bean(data, PostageBean.class);
                    if (postageBean != null) {
                        listPostage.clear();
                        listPostage.add(postageBean);
                    }
                }
                showInfo(data);
                if (list.size() != 0) {
                    setData();
                }
                // The more row appears only when there are rows beyond the two shown by default.
                if (list.size() > 2) {
                    layout_more.setVisibility(View.VISIBLE);

                } else {
                    layout_more.setVisibility(View.GONE);
                }
                // The scroll view stays hidden until the first fee reply has filled it.
                submit_sv.setVisibility(View.VISIBLE);

                dialog.dismiss();
            }
        });
    }

    private ScrollView submit_sv;

    private void findView() {
        image_back = (RelativeLayout) findViewById(R.id.submit_back);
        name = (TextView) findViewById(R.id.submit_title);
        phone = (TextView) findViewById(R.id.submit_phone);
        address = (TextView) findViewById(R.id.submit_address);
        layout_more_address = (RelativeLayout) findViewById(R.id.submit_more_address);
        layout_no_address = (RelativeLayout) findViewById(R.id.submit_no_address);
        layout_goods = (LinearLayout) findViewById(R.id.submit_goods);
        layout_more = (RelativeLayout) findViewById(R.id.submit_more);
        tv_totalprice = (TextView) findViewById(R.id.sunmit_total_price);

        tv_freight = (TextView) findViewById(R.id.submit_transport_price);
        tv_reality_price = (TextView) findViewById(R.id.submit_price);

        tv_realityprice = (TextView) findViewById(R.id.sunmit_true_price);
        tv_submit_more = (TextView) findViewById(R.id.submit_more_tv);
        et_business_message = (EditText) findViewById(R.id.submit_et);
        tv_submit_commit = (RelativeLayout) findViewById(R.id.submit_commit);

        submit_sv = (ScrollView) findViewById(R.id.submit_sv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_back:
                finish();
                break;
            case R.id.submit_more:
                // First tap expands; the next resets the label and lets setData rebuild the
                // two-row view.
                if (flag) {
                    loadMore();
                    flag = false;
                } else {
                    tv_submit_more.setText("查看更多商品");
                    setData();
                    flag = true;
                }
                break;
            case R.id.submit_commit:
                if (address_flag) {
                    if (commit_flag == true) {
                        // The result code and CartEvent are sent before the order request, so they
                        // go out even if ordering later fails.
                        setResult(1, null);
                        EventBus.getDefault().post(new CartEvent());
                        commit_flag = false;
                        // commit_flag is cleared before the call, so a fast second tap reaches the
                        // wait toast instead of a second order.
                        GoOrderInfo(sb);
                    } else {
                        Toast.makeText(SubmitOrderActivity.this, "正在生成订单，请稍候", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SubmitOrderActivity.this, "请添加地址", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //查看更多按钮的功能
    private void loadMore() {
        // Called only after setData has shown indexes 0 and 1, so appending from index 2 completes
        // the list without duplicates.
        tv_submit_more.setText("收起更多商品");
        //功能主要是添加数据到goods
        for (int i = 2; i < listAll.size(); i++) {
            goodView = new SubmitGoodView(this);
            imageLoader.displayImage(listAll.get(i).getPicture(), goodView.image, ImageUtils.getOptions(R.drawable.logo_fang));
            goodView.name.setText(listAll.get(i).getCname());
            goodView.num.setText("" + listAll.get(i).getQuantity());
            goodView.price.setText("￥" + DoubleUtils.getDouble(listAll.get(i).getMoney()));
            layout_goods.addView(goodView);
        }
    }

    /**
     * Delivered on the main thread because countPostage's callback updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitEvent event) {
        //重新调用邮费接口，请求数据
        countPostage(sb, listAll);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are reset as the screen is destroyed.
        commit_flag = true;
        address_flag = true;
        EventBus.getDefault().unregister(this);
    }
}
