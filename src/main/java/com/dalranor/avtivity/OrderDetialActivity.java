/*
 * Shows the details of one order. onCreate reads the order id from the launching Intent, shows a
 * loading dialog, binds the views and posts the id to the order-detail endpoint. The callback
 * parses the reply into detailBean and copies its line items into list. It then picks the status
 * image and action rows from the order's status fields, fills the price breakdown, reveals the
 * scroll view and dismisses the loader. setData draws the first two goods rows and loadMore the
 * rest, with the flag field toggling between the two views. Paying requests a link code and opens
 * CashierActivity; cancelling goes through a confirm dialog, and the server's result code decides
 * between finishing with EventBus refresh events, a contact dialog or a failure toast.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.bean.LinkCodeBean;
import com.dalranor.bean.OrderDetailBean;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.OrderEvent;
import com.dalranor.event.RefreshOrderEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.OrderDetailView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener. Its state lives in fields that the detail callback fills
 * and the click handlers read later.
 */
public class OrderDetialActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout image_back;
    private RelativeLayout layout_pay;
    private RelativeLayout layout_cancel;
    private RelativeLayout layout_follow;
    private RelativeLayout layout_change;
    private RelativeLayout layout_more;
    private ImageView image_state;
    private TextView tv_orderId;
    private TextView tv_price;
    private TextView tv_data;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_more;
    private RelativeLayout layout_state;
    private LinearLayout layout_goods;
    private LinearLayout layout_adv;
    private ScrollView scrollView;
    private TextView tv_remark;
    private TextView tv_total_price;
    private TextView tv_balance;
    private TextView tv_install;
    private TextView tv_freight;
    private TextView tv_discount;
    private TextView tv_cash;
    private TextView tv_balance_pay;
    private TextView tv_over_pay;
    private TextView tv_should_pay;
    /**
     * Order id as a String from the launching Intent. It is sent as orderid by loadData and passed
     * on unchanged to OrderTrackActivity.
     */
    private String id;
    private ImageLoader imageLoader;
    /**
     * True while only the first two goods rows are shown; onClick flips it on each tap of the
     * more-goods text.
     */
    private Boolean flag=true;
    /**
     * Loading dialog shown in onCreate and dismissed on both result branches of the detail
     * callback.
     */
    private Dialog dialog ;
    private OrderDetailView detailView;
    /**
     * Line items of the current order. Each successful detail reply clears and refills it, and
     * setData and loadMore read it by index.
     */
    private List<OrderDetailBean.OrderBean.DetailsBean> list;
    /**
     * Last parsed detail reply. The pay click reads its amount and order id, so it holds data only
     * after a detail request has succeeded.
     */
    private OrderDetailBean detailBean;
    private LinkCodeBean codeBean;
    private DecimalFormat df;
    /**
     * One helper instance serves the detail, link-code and cancel requests.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Numeric order id taken from the detail reply; cancalOrder sends this value rather than the
     * String id.
     */
    private int orderId;
    private RegisterGid registerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
        // Read before loadData, which sends this value as the orderid parameter.
        id = getIntent().getStringExtra("orderId");
        list =  new ArrayList<>();
        imageLoader =ImageLoader.getInstance();
        // The loader is shown before the request starts so it covers the wait; only the detail
        // callback dismisses it.
        dialog =DialogUtils.creatLoadingDialog(this);
        dialog.show();
        // findView must run before loadData and initListener, because the callback and the
        // listener setup both use the view fields it assigns.
        findView();
        loadData();
        initListener();
    }



    /**
     * The six views registered here match the six view ids handled in onClick; layout_more and
     * layout_adv get no listener.
     */
    private void initListener() {
        tv_more.setOnClickListener(this);
        image_back.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);
        layout_pay.setOnClickListener(this);
        layout_change.setOnClickListener(this);
        layout_follow.setOnClickListener(this);

    }

    /**
     * Each cast must match the view type in activity_order_detial, or a ClassCastException is
     * thrown at startup.
     */
    private void findView() {
        image_back = (RelativeLayout)findViewById(R.id.order_detial_back) ;
        image_state = (ImageView) findViewById(R.id.order_detial_state_image);
        tv_orderId = (TextView) findViewById(R.id.order_detial_id);
        tv_price = (TextView) findViewById(R.id.order_detial_price);
        tv_data = (TextView) findViewById(R.id.order_detial_date);
        tv_name = (TextView) findViewById(R.id.order_detial_name);
        tv_phone = (TextView) findViewById(R.id.order_detial_phone);
        tv_address = (TextView) findViewById(R.id.order_detial_address);
        tv_more = (TextView) findViewById(R.id.order_detail_more_tv);
        tv_remark = (TextView) findViewById(R.id.order_detial_remark);
        tv_total_price = (TextView) findViewById(R.id.order_detial_total_price);
        tv_balance = (TextView) findViewById(R.id.order_detial_balance);
        tv_freight = (TextView) findViewById(R.id.order_detial_freight);
        tv_discount = (TextView) findViewById(R.id.order_detial_discount);
        tv_cash = (TextView) findViewById(R.id.order_detial_cash);
        tv_balance_pay= (TextView) findViewById(R.id.order_detial_blance_pay);
        tv_over_pay = (TextView) findViewById(R.id.order_detial_over_pay);
        tv_should_pay = (TextView) findViewById(R.id.order_detial_shold_pay);
        tv_install = (TextView) findViewById(R.id.order_detial_install);
        layout_pay = (RelativeLayout)findViewById(R.id.order_detial_to_pay);
        layout_cancel = (RelativeLayout)findViewById(R.id.order_detial_order_cancel);
        layout_goods = (LinearLayout)findViewById(R.id.order_detial_goods);

        layout_follow = (RelativeLayout) findViewById(R.id.order_detial_order_follw);
        layout_change = (RelativeLayout) findViewById(R.id.order_detial_to_change);
        layout_adv = (LinearLayout)findViewById(R.id.order_detial_adv);
        layout_state = (RelativeLayout) findViewById(R.id.order_detial_state);
        layout_more = (RelativeLayout)findViewById(R.id.order_deyial_more);
        scrollView = (ScrollView)findViewById(R.id.order_detial_sv);
    }

    private void loadData() {
        // Starts from the shared base parameters in MapUtils.getMap and adds only the order id.
        Map<String,String> map = MapUtils.getMap();
        map.put("orderid",id);
        Log.e("OrderDetialActivity",id);
        httpUtils.postMap("https://api.shop.example/api/Order/SelectUserOrderDetail/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // A result of 0 is treated as success. Any other value only dismisses the loader
                // and fills none of the views.
                detailBean = GsonUtils.json2bean(data, OrderDetailBean.class);
                if (detailBean.getResult() == 0){
                    orderId = detailBean.getOrder().getOrderid();
                    list.clear();
                    // The list is cleared first so a repeated reply replaces the items instead of
                    // appending to them.
                    list.addAll(detailBean.getOrder().getDetails());
                    // The expand row appears only when there are more than two items, matching
                    // setData's two-row limit. For example, 3 items show it and 2 items hide it.
                    if (detailBean.getOrder().getDetails().size() > 2){
                        layout_more.setVisibility(View.VISIBLE);
                    }else {
                        layout_more.setVisibility(View.GONE);
                    }
                    // Runs after the list refill because setData reads list, not the reply.
                    setData();
                    // The tracking row is hidden for status 0 or -1 and shown for any other
                    // status.
                    if (detailBean.getOrder().getStatus() == 0 || detailBean.getOrder().getStatus() == -1){
                        layout_follow.setVisibility(View.GONE);
                    }else {
                        layout_follow.setVisibility(View.VISIBLE);
                    }
                    // The pay row follows the boolean pay flag, independently of the state text
                    // checked below.
                    if (detailBean.getOrder().isOrderPayStatus()){
                        layout_pay.setVisibility(View.VISIBLE);
                    }else{
                        layout_pay.setVisibility(View.GONE);
                    }
                    // The state text chooses the status image and the visibility of the cancel,
                    // change, adv and state rows. Cancel shows only in this first branch and
                    // change only in the fourth, while the last branch hides all four. Text
                    // matching none of the five branches leaves these views as they were.
                    if (detailBean.getOrder().getOrderState().equals("等待支付")){
                        image_state.setImageResource(R.drawable.wanit_pay_big);
                        layout_cancel.setVisibility(View.VISIBLE);
                        layout_change.setVisibility(View.GONE);
                        layout_adv.setVisibility(View.VISIBLE);
                        layout_state.setVisibility(View.VISIBLE);
                    }else if (detailBean.getOrder().getOrderState().equals("等待发货")){
                        image_state.setImageResource(R.drawable.wait_send_big);
                        layout_cancel.setVisibility(View.GONE);
                        layout_change.setVisibility(View.GONE);
                        layout_adv.setVisibility(View.VISIBLE);
                        layout_state.setVisibility(View.VISIBLE);
                    }else if (detailBean.getOrder().getOrderState().equals("部分发货")){
                        image_state.setImageResource(R.drawable.little_send_big);
                        layout_cancel.setVisibility(View.GONE);
                        layout_change.setVisibility(View.GONE);
                        layout_adv.setVisibility(View.VISIBLE);
                        layout_state.setVisibility(View.VISIBLE);
                    }else if (detailBean.getOrder().getOrderState().equals("已发货")){
                        image_state.setImageResource(R.drawable.send_big);
                        layout_cancel.setVisibility(View.GONE);
                        layout_change.setVisibility(View.VISIBLE);
                        layout_adv.setVisibility(View.GONE);
                        layout_state.setVisibility(View.VISIBLE);
                    }else if (detailBean.getOrder().getOrderState().equals("订单取消")){
                        image_state.setImageResource(R.drawable.order_cancel_big);
                        layout_cancel.setVisibility(View.GONE);
                        layout_change.setVisibility(View.GONE);
                        layout_adv.setVisibility(View.GONE);
                        layout_state.setVisibility(View.GONE);
                    }

                    // Concatenating with "" turns the code into text, so setText gets a
                    // CharSequence whatever type the getter returns.
                    tv_orderId.setText( "" + detailBean.getOrder().getOrdercode());
                    // The header price and the total-price line below both show getTotal,
                    // formatted by DoubleUtils.getDouble.
                    tv_price.setText("￥" + DoubleUtils.getDouble(detailBean.getOrder().getTotal()));
                    tv_data.setText(detailBean.getOrder().getTime());
                    tv_name.setText(detailBean.getOrder().getContactName());
                    tv_phone.setText(detailBean.getOrder().getPhone());
                    tv_address.setText(detailBean.getOrder().getAddress());
                    tv_remark.setText(detailBean.getOrder().getRemark());
                    tv_total_price.setText("￥" + DoubleUtils.getDouble(detailBean.getOrder().getTotal()));
                    // The sign prefixes mark how each line affects the amount due. Diff price,
                    // installation fee and freight are added; discount, ticket, recharge and
                    // collect are subtracted.
                    tv_balance.setText("+￥" + DoubleUtils.getDouble(detailBean.getOrder().getDiffPrice()));
                    tv_install.setText("+￥" + DoubleUtils.getDouble(detailBean.getOrder().getInstallationfee()));
                    tv_freight.setText("+￥" + DoubleUtils.getDouble(detailBean.getOrder().getFreight()));
                    tv_discount.setText("-￥" + DoubleUtils.getDouble(detailBean.getOrder().getDiscount()));
                    tv_cash.setText("-￥" + DoubleUtils.getDouble(detailBean.getOrder().getTicket()));
                    tv_balance_pay.setText("-￥" + DoubleUtils.getDouble(detailBean.getOrder().getRecharge()));
                    tv_over_pay.setText("-￥" + DoubleUtils.getDouble(detailBean.getOrder().getCollect()));
                    // The amount due shows getDeelWith, the same value the pay click sends as
                    // total.
                    tv_should_pay.setText("￥" + DoubleUtils.getDouble(detailBean.getOrder().getDeelWith()));
                    // The content appears only after every field has been filled in this success
                    // branch.
                    scrollView.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * Rebuilds the goods container with at most two rows. One item gives one row with the currency
     * sign before its price; two or more give rows for items 0 and 1 only. With an empty list
     * neither branch runs, and the container keeps whatever children it had.
     */
    private void setData() {
        if (list.size() == 1){
            detailView = new OrderDetailView(this);
            // Clearing drops rows from an earlier call or from loadMore, so collapsing does not
            // duplicate items.
            layout_goods.removeAllViews();
            imageLoader.displayImage(list.get(0).getPicPath(),detailView.image, ImageUtils.getOptions(R.drawable.logo_fang));
            detailView.name.setText(list.get(0).getProductName());
            // The cast truncates toward zero, so a quantity of 2.0 shows as "2" and 2.7 also shows
            // as "2".
            int num =(int) list.get(0).getQuantity();
            detailView.num.setText( "" + num);
            detailView.price.setText("￥" + DoubleUtils.getDouble(list.get(0).getSalesprice()));
            detailView.title.setText(list.get(0).getCategory());
            // The banner line is shown only for a non-null, non-empty banner; otherwise it is
            // hidden so no blank line takes space.
            if (list.get(0).getBanner() == null || list.get(0).getBanner().equals("")){
                detailView.content.setVisibility(View.GONE);
            }else {
                detailView.content.setText(list.get(0).getBanner());
                detailView.content.setVisibility(View.VISIBLE);
            }
            // The per-item delivery marker follows isWhetherDelivery.
            if (list.get(0).isWhetherDelivery()){
                detailView.layout_state.setVisibility(View.VISIBLE);
            }else{
                detailView.layout_state.setVisibility(View.GONE);
            }
            layout_goods.addView(detailView);
        }
        if (list.size() > 1){
            layout_goods.removeAllViews();
            // The fixed bound of 2 cannot overrun, because this branch requires at least two
            // items.
            for (int i = 0; i < 2; i++){
                // Each row needs a new view, since a View can have only one parent and adding an
                // attached one throws IllegalStateException.
                detailView = new OrderDetailView(this);

                imageLoader.displayImage(list.get(i).getPicPath(),detailView.image,ImageUtils.getOptions(R.drawable.logo_fang));
                detailView.name.setText(list.get(i).getProductName());
                int num =(int) list.get(i).getQuantity();
                detailView.num.setText( "" + num);
                detailView.price.setText(DoubleUtils.getDouble(list.get(i).getSalesprice()));
                detailView.title.setText(list.get(i).getCategory());
                if (list.get(i).getBanner() == null || list.get(i).getBanner().equals("")){
                    detailView.content.setVisibility(View.GONE);
                }else {
                    detailView.content.setText(list.get(i).getBanner());
                    detailView.content.setVisibility(View.VISIBLE);
                }
                if (list.get(i).isWhetherDelivery()){
                    detailView.layout_state.setVisibility(View.VISIBLE);
                }else{
                    detailView.layout_state.setVisibility(View.GONE);
                }
                layout_goods.addView(detailView);
            }
        }
    }

    /**
     * Appends rows for items from index 2 onward after the two rows setData left, without
     * clearing. For example, 5 items add rows for 2, 3 and 4, giving 5 rows in all. onClick calls
     * it only while flag is true.
     */
    private void loadMore() {
        tv_more.setText("收起更多商品");
        for (int i = 2; i <list.size(); i++){
            detailView = new OrderDetailView(this);

            imageLoader.displayImage(list.get(i).getPicPath(),detailView.image,ImageUtils.getOptions(R.drawable.logo_fang));
            detailView.name.setText(list.get(i).getProductName());
            int num =(int) list.get(i).getQuantity();
            detailView.num.setText( "" + num);
            detailView.price.setText(DoubleUtils.getDouble(list.get(i).getSalesprice()));
            detailView.title.setText(list.get(i).getCategory());
            if (list.get(i).getBanner() == null || list.get(i).getBanner().equals("")){
                detailView.content.setVisibility(View.GONE);
            }else {
                detailView.content.setText(list.get(i).getBanner());
                detailView.content.setVisibility(View.VISIBLE);
            }
            if (list.get(i).isWhetherDelivery()){
                detailView.layout_state.setVisibility(View.VISIBLE);
            }else{
                detailView.layout_state.setVisibility(View.GONE);
            }
            layout_goods.addView(detailView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_detial_back:
                finish();
               break;
            case R.id.order_detail_more_tv:
                // First tap expands with loadMore. The next tap restores the label and calls
                // setData, which clears the container and redraws just the first two rows.
                if (flag){
                    loadMore();
                    flag = false;
                }else {
                    tv_more.setText("查看更多商品");
                    setData();
                    flag = true;
                }
                break;
            case R.id.order_detial_order_cancel:
                // Cancelling needs confirmation; the cancel request is sent only from the dialog's
                // OK button.
                showExitLoginDialog(this);

                break;
            case R.id.order_detial_order_follw:
                Intent intent_follow = new Intent(this,OrderTrackActivity.class);
                // The tracking screen receives the String id from the launching Intent, not the
                // numeric orderId.
                intent_follow.putExtra("orderId",id);
                startActivity(intent_follow);
                break;
            case R.id.order_detial_to_pay:
                   //跳转支付
                Map<String,String> map_pay = MapUtils.getMap();
                // Both values come from detailBean, so this click relies on the detail reply
                // having arrived.
                map_pay.put("total","" +detailBean.getOrder().getDeelWith());
                map_pay.put("orderid","" + detailBean.getOrder().getOrderid());
                httpUtils.postMap("https://api.shop.example/api/order/SelectLinkCode/", map_pay, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // The reply's result is not checked here; the parsed fields go straight
                        // into the order info.
                        codeBean = GsonUtils.json2bean(data,LinkCodeBean.class);
                        // Combines link-code reply fields with the order id from detailBean. The
                        // result is passed to CashierActivity as a Serializable extra under
                        // "orderinfo".
                        OrderInfoBean infoBean = new OrderInfoBean(codeBean.getOrdercode(),"示例商城订单",
                                            codeBean.getDealwith(),detailBean.getOrder().getOrderid(),codeBean.getNotifyURL(),0,
                                            codeBean.getLinkcode(),codeBean.getBalance());
                        Intent intent = new Intent(OrderDetialActivity.this,CashierActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderinfo",infoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        }
                });

                break;
            case R.id.order_detial_to_change:
                // ACTION_VIEW hands the page to whichever installed app handles web links.
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                intent_web.setData(Uri.parse("http://m.shop.example/home/OnlineServiceios"));
                startActivity(intent_web);
                break;
        }
    }

    /**
     * Sends the numeric orderId set by the detail reply. The result is compared as a String: "0"
     * succeeds, "-10" leads to the contact-support dialog, and anything else shows a failure
     * toast.
     */
    private void cancalOrder(){
        Map<String,String> map = MapUtils.getMap();
        map.put("orderid",""+orderId);
        httpUtils.postMap("https://api.shop.example/api/Order/CancelOrder/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                registerID = GsonUtils.json2bean(data, RegisterGid.class);
                if (registerID.getResult().equals("0")){
                    Toast.makeText(OrderDetialActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                    // Both events go to the default EventBus before finish(), so subscribers
                    // elsewhere can refresh their order data.
                    EventBus.getDefault().post(new OrderEvent());
                    EventBus.getDefault().post(new RefreshOrderEvent());

                    finish();
                }else if (registerID.getResult().equals("-10")){
                    showDialog(OrderDetialActivity.this);
                }else{
                    Toast.makeText(OrderDetialActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Confirmation dialog for cancelling. show() runs before setContentView so the custom layout
     * replaces the default alert content built during show.
     */
    private void showExitLoginDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.order_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        tv_title.setText("确定取消订单？");
        Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_btn_ok);
        Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout_order_dialog);
        LinearLayout layout_pay = (LinearLayout) window.findViewById(R.id.layout_order_pay_dialog);
        // order_dialog holds two button sections. This dialog shows the plain one and hides the
        // pay section, the opposite of showDialog.
        layout.setVisibility(View.VISIBLE);
        layout_pay.setVisibility(View.GONE);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                                // The dialog closes right away; the cancel outcome arrives later
                                // in cancalOrder's callback.
                                cancalOrder();
                dialog.dismiss();
            }
        });
    }
    /**
     * Contact dialog shown when cancellation returns "-10". It reuses order_dialog with the pay
     * section visible, and its OK button opens the dialer.
     */
    private void showDialog(Context context){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.order_dialog);
        TextView title = (TextView) window.findViewById(R.id.order_dialog_title);
        title.setText("请联系客服取消订单");
        Button dialog_button_ok = (Button) window.findViewById(R.id.order_dialog_btn_ok);
        Button dialog_button_cancel = (Button) window.findViewById(R.id.order_dialog_btn_cancel);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout_order_dialog);
        LinearLayout layout_pay = (LinearLayout) window.findViewById(R.id.layout_order_pay_dialog);
        layout.setVisibility(View.GONE);
        layout_pay.setVisibility(View.VISIBLE);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-0000-000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics can track the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
