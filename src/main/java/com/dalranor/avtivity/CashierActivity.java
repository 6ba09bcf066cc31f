/*
 * Shows the order passed in the "orderinfo" extra with its total fee and the member's available
 * balance. It sends the order's code, link code and id on to BalanceActivity for payment by
 * balance. The page stays open meanwhile and closes itself when a BalanceEvent or OrderEvent
 * reaches it on the main thread; registration in onCreate and unregistration in onDestroy bound
 * that window.
 */
package com.dalranor.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.event.BalanceEvent;
import com.dalranor.event.OrderEvent;
import com.dalranor.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收银台: the order to pay and the member's balance; pays by balance in BalanceActivity and
 * closes when that payment, whole or part, is over.
 */
public class CashierActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled in onCreate and read again by the pay button.
     */
    private OrderInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        EventBus.getDefault().register(this);
        infoBean = (OrderInfoBean) getIntent().getExtras().getSerializable("orderinfo");
        ((TextView) findViewById(R.id.cashier_ordercode)).setText("订单编号：" + infoBean.getOrdercode());
        ((TextView) findViewById(R.id.cashier_name)).setText(infoBean.getName());
        ((TextView) findViewById(R.id.cashier_price)).setText("￥" + DoubleUtils.getDouble(infoBean.getTotolFee()));
        ((TextView) findViewById(R.id.cashier_balance)).setText("可用余额：￥" + DoubleUtils.getDouble(infoBean.getBalance()));
        findViewById(R.id.cashier_back).setOnClickListener(this);
        findViewById(R.id.cashier_balance_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashier_back:
                finish();
                break;
            case R.id.cashier_balance_pay:
                Intent intent = new Intent(this, BalanceActivity.class);
                intent.putExtra("ordercode", infoBean.getOrdercode());
                intent.putExtra("linkcode", infoBean.getLinkcode());
                // Sent as a String, not an int extra, so it can only be read back as a string
                // extra.
                intent.putExtra("orderId", String.valueOf(infoBean.getOrderid()));
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalanceEvent event) {
        finish();
    }

    /** A part payment is over too: the balance page offers the rest in a new cashier. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
