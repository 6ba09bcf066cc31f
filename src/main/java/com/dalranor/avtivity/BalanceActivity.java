/*
 * Runs a pay-by-balance screen for one order. It takes the order identifiers from the launching
 * intent and the member id from stored user info, then fetches the amount due and the available
 * balance. The user can request a code and submit it to pay. Screen state lives in the views: the
 * title text and the keep button's label decide what the back button, the back key and the keep
 * button do, so comitPay must switch them together. Server replies are matched by substring before
 * being parsed into bean types, and results are broadcast as EventBus events.
 */
package com.dalranor.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.MainActivity;
import com.dalranor.R;
import com.dalranor.bean.BalanceBean;
import com.dalranor.bean.ContiuPayBean;
import com.dalranor.bean.ErrorBean;
import com.dalranor.bean.GetBanlanceBean;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.event.BalanceEvent;
import com.dalranor.event.OrderEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BalanceActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_should_pay, tv_use_pay;
    private LinearLayout balance_state, balance_over_state;
    private LinearLayout balance_layout_over_pay;
    private EditText et_getcode;
    private TextView tv_getcode, tv_phone, tv_title, tv_ordercode, balance_pay_money, balance_change_tv, balance_need_pay_money;
    private RelativeLayout layout_back, layout_pay, balance_layout_myorder, balance_keep, balance_layout_to_pay;
    /**
     * Holds the most recent countdown, created anew by each getcode call; it stays null until
     * then, which is why onDestroy checks it.
     */
    private TimeCount mTiemTimeCount;
    /**
     * orderCode is only displayed on the result panel, while linkcode is the value sent as
     * ordercode in every request.
     */
    private String orderCode, linkcode;
    private ErrorBean errorBean;
    private BalanceBean balanceBean;
    /**
     * Filled only by comitPay's partial-payment branch; the keep button's continue path reads its
     * order fields.
     */
    private ContiuPayBean payBean;
    private GetBanlanceBean bean;
    /**
     * Passed unchanged to the order detail screen.
     */
    private String orderId;
    /**
     * Empty string when no USER_ID has been stored.
     */
    private String userId;
    private SharedPreferences sp;
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not supply.
        orderCode = intent.getStringExtra("ordercode");
        linkcode = intent.getStringExtra("linkcode");
        orderId = intent.getStringExtra("orderId");
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        // Must run before the visibility calls and initListener, which use the fields it assigns.
        findView();


        // The screen starts on the to-pay panel; comitPay swaps to the result panel.
        balance_layout_to_pay.setVisibility(View.VISIBLE);
        balance_layout_over_pay.setVisibility(View.GONE);

        // Besides labelling the screen, this title acts as the state flag that the back handlers
        // compare against.
        tv_title.setText("示例商城余额支付");
        initListener();
        // Runs last because its callback writes into the views bound above.
        initData();
    }


    /**
     * Posts the member id and linkcode, then handles the reply on callback. The "Error" check
     * comes first, so a reply containing both words counts as an error; that shows the message and
     * closes the screen. A reply with neither word leaves the fields blank.
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Version", "1.2.2");
        map.put("SystemNum", "IOS");
        map.put("memberid", userId);
        map.put("ordercode", linkcode);
        httpUtils.postMap("https://api.shop.example/api/order/GetpayOrderByBalance/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (data.contains("Error")) {
                    errorBean = GsonUtils.json2bean(data, ErrorBean.class);
                    Toast.makeText(BalanceActivity.this, errorBean.getResult().getError(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (data.contains("successful")) {
                    balanceBean = GsonUtils.json2bean(data, BalanceBean.class);
                    // Prefixes the currency sign to the raw value from the reply.
                    tv_should_pay.setText("￥"+balanceBean.getResult().getSuccessful().getDealwith());
                    tv_use_pay.setText("￥"+balanceBean.getResult().getSuccessful().getAvailableBalance());
                    // The phone number passes through EncryptionUtil.EncryptedPhone before it is
                    // shown.
                    tv_phone.setText(EncryptionUtil.EncryptedPhone(balanceBean.getResult().getSuccessful().getUserMoblie()));
                }
            }
        });

    }

    /**
     * Only these five views react to clicks, and all of them route into onClick.
     */
    private void initListener() {
        tv_getcode.setOnClickListener(this);
        layout_pay.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        balance_layout_myorder.setOnClickListener(this);
        balance_keep.setOnClickListener(this);
    }

    private void findView() {
        tv_should_pay = (TextView) findViewById(R.id.balance_should_pay);
        tv_use_pay = (TextView) findViewById(R.id.balance_use_pay);
        et_getcode = (EditText) findViewById(R.id.balance_et);
        tv_getcode = (TextView) findViewById(R.id.blance_tv_getcode);
        tv_phone = (TextView) findViewById(R.id.blance_phone);
        layout_back = (RelativeLayout) findViewById(R.id.balance_back);
        layout_pay = (RelativeLayout) findViewById(R.id.balance_layout_pay);
        tv_title = (TextView) findViewById(R.id.balance_title);
        tv_ordercode = (TextView) findViewById(R.id.balance_ordercode);
        balance_over_state = (LinearLayout) findViewById(R.id.balance_over_state);
        balance_state = (LinearLayout) findViewById(R.id.balance_state);
        balance_pay_money = (TextView) findViewById(R.id.balance_pay_money);
        balance_layout_myorder = (RelativeLayout) findViewById(R.id.balance_layout_myorder);
        balance_keep = (RelativeLayout) findViewById(R.id.balance_keep);
        balance_change_tv = (TextView) findViewById(R.id.balance_change_tv);
        balance_need_pay_money = (TextView) findViewById(R.id.balance_need_pay_money);
        balance_layout_to_pay = (RelativeLayout) findViewById(R.id.balance_layout_to_pay);
        balance_layout_over_pay = (LinearLayout) findViewById(R.id.balance_layout_over_pay);
    }

    /**
     * Dispatches on view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.balance_back:
                // The title decides the target. After completion it only opens the order list. In
                // the payment state it first posts BalanceEvent. Any other title does nothing.
                if (tv_title.getText().toString().equals("订购完成")) {
                    Intent intent_back = new Intent(this, MyOrderActivity.class);
                    startActivity(intent_back);
                    finish();
                } else if (tv_title.getText().toString().equals("示例商城余额支付")) {
                    EventBus.getDefault().post(new BalanceEvent());
                    Intent intent_back = new Intent(this, MyOrderActivity.class);
                    startActivity(intent_back);
                    finish();
                }
                break;
            case R.id.blance_tv_getcode:
                // 120000 ms gives a countdown of 120 seconds, ticking once per second.
                getcode(120000);
                break;
            case R.id.balance_layout_pay:
                comitPay();
                break;
            case R.id.balance_layout_myorder:
                Intent intent_check = new Intent(this, OrderDetialActivity.class);
                intent_check.putExtra("orderId", orderId);
                startActivity(intent_check);
                break;
            // The label set by comitPay selects the action: after full payment it returns to the
            // main screen, and after partial payment it continues at the cashier.
            case R.id.balance_keep:
                if (balance_change_tv.getText().toString().equals("继续购物")) {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    // CLEAR_TOP removes the activities above an existing MainActivity instead of
                    // stacking a new one on top.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("main", "main");
                    startActivity(intent1);
                } else if (balance_change_tv.getText().equals("继续支付")) {
                    // Fetches the member's balance first, then combines it with the pending order
                    // data held in payBean to open the cashier.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Version", "1.2.2");
                    map.put("SystemNum", "IOS");
                    map.put("MemberID", userId);
                    httpUtils.postMap("https://api.shop.example/api/order/GetMemberBalanceInfo/", map, new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String data) {
                            if (data.contains("Error")) {
                                errorBean = GsonUtils.json2bean(data, ErrorBean.class);
                                Toast.makeText(BalanceActivity.this, errorBean.getResult().getError(), Toast.LENGTH_SHORT).show();
                                // An error keeps this screen open, so the user can retry.
                                return;
                            }
                            bean = GsonUtils.json2bean(data, GetBanlanceBean.class);
                            Intent intent = new Intent(BalanceActivity.this, CashierActivity.class);
                            Bundle bundle = new Bundle();
                            // The order code, price, order id, callback URL and order number come
                            // from payBean. The description and the 0 are fixed. The balance comes
                            // from this reply.
                            OrderInfoBean infoBean = new OrderInfoBean(payBean.getResult().getContiudPay().getOrdercode(),
                                    "示例网络科技有限公司订单",
                                    payBean.getResult().getContiudPay().getPrice(),
                                    payBean.getResult().getContiudPay().getOrderid(),
                                    payBean.getResult().getContiudPay().getSyntonyURL(), 0,
                                    payBean.getResult().getContiudPay().getOrderNumber(),
                                    bean.getResult().getSuccessful().getUserBalence());
                            // OrderInfoBean travels as a Serializable under the key "orderinfo",
                            // which the cashier must read back.
                            bundle.putSerializable("orderinfo", infoBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends the trimmed code together with linkcode. The reply leads to one of three outcomes: an
     * error toast; full payment, which shows the result panel and sets the completion title and
     * shopping label; or any other reply, treated as partial payment. Both non-error outcomes post
     * OrderEvent.
     */
    private void comitPay() {
        String code = et_getcode.getText().toString().trim();
        if (code != null) {
            Map<String, String> map = new HashMap<>();
            map.put("Version", "1.2.2");
            map.put("SystemNum", "IOS");
            map.put("Code", code);
            map.put("ordercode", linkcode);
            httpUtils.postMap("https://api.shop.example/api/order/PayForTheOrderByBalance/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    if (data.contains("Error")) {
                        errorBean = GsonUtils.json2bean(data, ErrorBean.class);
                        Toast.makeText(BalanceActivity.this, errorBean.getResult().getError(), Toast.LENGTH_SHORT).show();
                    } else if (data.contains("支付完成")) {
                        EventBus.getDefault().post(new BalanceEvent());
                        balance_layout_over_pay.setVisibility(View.VISIBLE);
                        balance_layout_to_pay.setVisibility(View.GONE);
                        tv_ordercode.setText(orderCode);
                        tv_title.setText("订购完成");
                        balance_state.setVisibility(View.GONE);
                        balance_over_state.setVisibility(View.VISIBLE);
                        balance_change_tv.setText("继续购物");
                        EventBus.getDefault().post(new OrderEvent());
                    } else {
                        balance_layout_over_pay.setVisibility(View.VISIBLE);
                        balance_layout_to_pay.setVisibility(View.GONE);
                        tv_ordercode.setText(orderCode);
                        tv_title.setText("示例商城余额支付");
                        balance_state.setVisibility(View.VISIBLE);
                        balance_over_state.setVisibility(View.GONE);
                        balance_change_tv.setText("继续支付");
                        payBean = GsonUtils.json2bean(data, ContiuPayBean.class);
                        // Concatenating with an empty string turns the numeric fields into text
                        // for setText.
                        balance_pay_money.setText("" + payBean.getResult().getContiudPay().getPaybalance());
                        balance_need_pay_money.setText("" + payBean.getResult().getContiudPay().getPrice());
                        EventBus.getDefault().post(new OrderEvent());
                    }
                }
            });
        }
    }

    /**
     * time is in milliseconds. The countdown starts before the request, so the button is disabled
     * whatever the server replies.
     */
    public void getcode(int time) {
        mTiemTimeCount = new TimeCount(time, 1000);
        mTiemTimeCount.start();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Version", "1.2.2");
        map.put("SystemNum", "IOS");
        map.put("memberid", userId);
        map.put("ordercode", linkcode);
        httpUtils.postMap("https://api.shop.example/api/order/GetpayCodeByMoblie/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (data.contains("Error")) {
                    errorBean = GsonUtils.json2bean(data, ErrorBean.class);
                    Toast.makeText(BalanceActivity.this, errorBean.getResult().getError(), Toast.LENGTH_SHORT).show();
                } else if (data.contains("successful")) {
                    Toast.makeText(BalanceActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Locks the code button and shows the seconds left, then unlocks it when the time runs out.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("获取验证码");
            tv_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);
            // Integer division truncates, so a tick at 119500 ms shows 119.
            tv_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");

        }
    }

    /**
     * Mirrors the back button's title-based routing. It returns true for the back key so the
     * default back handling does not run, and passes every other key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tv_title.getText().toString().equals("订购完成")) {
                Intent intent_back = new Intent(this, MyOrderActivity.class);
                startActivity(intent_back);
                finish();
            } else if (tv_title.getText().toString().equals("示例商城余额支付")) {
                EventBus.getDefault().post(new BalanceEvent());
                Intent intent_back = new Intent(this, MyOrderActivity.class);
                startActivity(intent_back);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent sees each visit to the screen.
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
        if (mTiemTimeCount != null) {
            mTiemTimeCount.cancel();
        }
    }
}
