/*
 * Binds each order record to a reused OrderView row, showing its state text and icon, formatted
 * prices, and the pay and follow panels, which are shown or hidden by the record's flags. getView
 * stores the row in the shared view field first and then calls judgeState, judgeToPay and
 * judgeToFollow. Those three methods write only into that field, so they must run after the
 * assignment and within the same getView call. Tapping the row or the check area opens order
 * details, and the follow area opens tracking. The pay area posts the total and order id, and a
 * reply without "-10" is turned into an OrderInfoBean that is handed to the cashier screen.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.avtivity.CashierActivity;
import com.dalranor.avtivity.OrderDetialActivity;
import com.dalranor.avtivity.OrderTrackActivity;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.LinkCodeBean;
import com.dalranor.bean.MyOrderBean;
import com.dalranor.bean.OrderInfoBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.OrderView;

import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends MBaseAdapter<MyOrderBean.ResultBean> {

    /**
     * Holds the row bound by the most recent getView call; the judge methods read it, so it always
     * refers to whichever row was bound last.
     */
    private OrderView view;
    private SharedPreferences sp;
    private String userId;
    private StringBuffer buffer;
    private HttpUtils httpUtils;
    /**
     * Holds the last parsed link-code reply; each pay tap that succeeds overwrites it.
     */
    private LinkCodeBean codeBean;
    private Context context;

    public MyOrderAdapter(List<MyOrderBean.ResultBean> mList, Context context) {
        super(mList);
        this.context = context;
        // The user id is read once from the private "userinfo" preferences at construction, so
        // later changes to that entry are not seen by this adapter.
        sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        buffer = new StringBuffer();
        httpUtils = new HttpUtils();
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // A recycled OrderView passed in by the list is reused; a new one is built only when none
        // is offered.
        if (contentView == null) {
            contentView = new OrderView(parent.getContext());
        }
        view = (OrderView) contentView;
        MyOrderBean.ResultBean result = mList.get(position);
        view.state.setText(result.getOrderState());
        judgeState(result.getOrderState());
        judgeToPay(result.isOrderPayStatus());
        judgeToFollow(result.getStatus());
        view.title.setText(result.getCategory());//商品标题
        view.orderId.setText(result.getOrdercode());//订单号
        view.price.setText("￥" + DoubleUtils.getDouble(result.getDeelWith()));//商品单价
        view.channl.setText(result.getChannel());//订单来源
        view.remark.setText(result.getRemark());
        // The cast drops any fraction, so a count of 2.9 is shown as 2.
        int num = (int) result.getOrdercount();
        view.num.setText("共" + num);//订单数量
        view.total_price.setText("￥" + DoubleUtils.getDouble(result.getOrderPrice()));//订单总价
        view.freight.setText("(含运费￥" + DoubleUtils.getDouble(result.getFreight()) + ")");//运费
        // Listeners are set again on every bind, so a recycled row's clicks use the final position
        // captured for its current record rather than the one it showed before.
        view.layout.setOnClickListener(new View.OnClickListener() {
            //整个LinearLayout的点击事件
            @Override
            public void onClick(View v) {
                Intent intent_layout = new Intent(parent.getContext(), OrderDetialActivity.class);//跳转订单详情
                intent_layout.putExtra("orderId", mList.get(position).getOrderid() + "");
                parent.getContext().startActivity(intent_layout);
            }
        });
        view.layout_check.setOnClickListener(new View.OnClickListener() {
            //查看更多的点击事件
            @Override
            public void onClick(View v) {
                Intent intent_check = new Intent(parent.getContext(), OrderDetialActivity.class);
                intent_check.putExtra("orderId", mList.get(position).getOrderid() + "");
                parent.getContext().startActivity(intent_check);
            }
        });
        view.layout_pay.setOnClickListener(new View.OnClickListener() {
            //去支付的跳转
            @Override
            public void onClick(View v) {
                Map<String, String> map = MapUtils.getMap();
                map.put("total", "" + mList.get(position).getOrderPrice());
                map.put("orderid", "" + mList.get(position).getOrderid());
                // The reply arrives through onSusscess; only the success path is handled here.
                httpUtils.postMap("https://api.shop.example/api/order/SelectLinkCode/", map, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {

                        // A reply that contains "-10" anywhere in its text is treated as a failure
                        // and only shows the toast; any other reply is parsed as a LinkCodeBean.
                        if (data.contains("-10")) {
                            Toast.makeText(context, "支付失败，请联系客服400-000-0000", Toast.LENGTH_SHORT).show();
                        } else {
                            codeBean = GsonUtils.json2bean(data, LinkCodeBean.class);
                            // The order code, amount due, notify URL, link code and balance come
                            // from the server reply, the order id comes from the list record, and
                            // the subject text and the 0 are fixed.
                            OrderInfoBean infoBean = new OrderInfoBean(codeBean.getOrdercode(),
                                    "示例网络科技有限公司订单", codeBean.getDealwith(),
                                    mList.get(position).getOrderid(), codeBean.getNotifyURL(), 0, codeBean.getLinkcode(), codeBean.getBalance());
                            // The order info travels to the cashier screen as a Serializable extra
                            // under "orderinfo".
                            Intent intent = new Intent(parent.getContext(), CashierActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderinfo", infoBean);
                            intent.putExtras(bundle);
                            parent.getContext().startActivity(intent);
                        }
                    }
                });

            }
        });
        view.layout_follow.setOnClickListener(new View.OnClickListener() {
            //跟踪订单跳转
            @Override
            public void onClick(View v) {
                Intent intent_follow = new Intent(parent.getContext(), OrderTrackActivity.class);
                intent_follow.putExtra("orderId", mList.get(position).getOrderid() + "");
                parent.getContext().startActivity(intent_follow);
            }
        });
        return contentView;
    }

    /**
     * 判断跟踪订单区域是否显示
     *
     * @param status 物流状态，0和-1时隐藏
     */
    private void judgeToFollow(int status) {
        if (status == 0 || status == -1) {
            view.layout_follow.setVisibility(View.GONE);
        } else {
            view.layout_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断支付区域是否显示
     *
     * @param orderPayStatus 为true时显示支付区域
     */
    private void judgeToPay(boolean orderPayStatus) {
        if (orderPayStatus) {
            view.layout_pay.setVisibility(View.VISIBLE);
        } else {
            view.layout_pay.setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态：等待支付，等待发货，部分发货，已发货，订单取消
     */
    private void judgeState(String orderState) {
        // orderState is compared with equals, so a null state throws. A state outside these five
        // leaves whatever icon this recycled row showed before.
        if (orderState.equals("等待支付")) {
            view.image_state.setImageResource(R.drawable.wait_pay);
        } else if (orderState.equals("等待发货")) {
            view.image_state.setImageResource(R.drawable.wait_send);
        } else if (orderState.equals("部分发货")) {
            view.image_state.setImageResource(R.drawable.little_send);
        } else if (orderState.equals("已发货")) {
            view.image_state.setImageResource(R.drawable.send);
        } else if (orderState.equals("订单取消")) {
            view.image_state.setImageResource(R.drawable.oeder_cancel);
        }
    }

    /**
     * New records are appended after the existing ones without any duplicate check, and
     * notifyDataSetChanged makes the list rebind its visible rows.
     */
    public void addData(List<MyOrderBean.ResultBean> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }
}
