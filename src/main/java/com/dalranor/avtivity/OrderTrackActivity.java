/*
 * Shows the tracking history of one order. The order id comes from the launching intent and is
 * posted to the order tracking endpoint. The parsed reply fills the two header texts and builds
 * one AmongStackView row per note inside a vertical container. onCreate must bind the views
 * through findView before loadData runs, because the network callback writes straight into those
 * fields. Each reply rebuilds the rows from scratch, drawing the entry at index 0 as the current
 * step and the others as earlier ones, and the back control only finishes the activity.
 */
package com.dalranor.avtivity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.bean.OrderTrackBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DisplayUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.view.AmongStackView;

import java.util.Map;

public class OrderTrackActivity extends AppCompatActivity {
    HttpUtils httpUtils=new HttpUtils();
    private LinearLayout layout;
    private OrderTrackBean trackBean;
    private TextView tv_orderId, tv_state;
    private Resources resource;
    private ColorStateList csl;
    private RelativeLayout image_back;
    private String orderId;
    private LinearLayout order_track_order;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);
        // May be null if the launcher put no "orderId" extra; it is posted exactly as received.
        orderId = getIntent().getStringExtra("orderId");
        // Kept so the callback can look up the text colour for the highlighted row later.
        resource = this.getBaseContext().getResources();
        findView();
        loadData();
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void findView() {
        tv_orderId = (TextView) findViewById(R.id.order_track_id);
        tv_state = (TextView) findViewById(R.id.order_track_state);
        image_back = (RelativeLayout) findViewById(R.id.order_track_back);
        layout = (LinearLayout) findViewById(R.id.order_track_layout);
        order_track_order=(LinearLayout)findViewById(R.id.order_track_order);

    }

    private void loadData() {
        // Starts from the base parameter map that MapUtils supplies and adds the order id under
        // the lowercase key "orderid".
        Map<String, String> map = MapUtils.getMap();
        map.put("orderid", orderId);
        httpUtils.postMap("https://api.shop.example/api/order/OrderTrackingStatus/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                trackBean = GsonUtils.json2bean(data, OrderTrackBean.class);
                // The header block keeps its layout-defined visibility until a reply parses, and
                // it is made visible only here.
                if (trackBean!=null){
                    tv_orderId.setText(trackBean.getOrdercode());
                    tv_state.setText(trackBean.getOrderStatus());
                    order_track_order.setVisibility(View.VISIBLE);
                }
                // Clearing happens before the null check, so a reply that fails to parse also
                // removes the rows left by an earlier load.
                layout.removeAllViews();
                csl = resource.getColorStateList(R.color.black);
                if (trackBean == null) {
                    return;
                }
                // A single note gets no connector lines at all and is drawn as the current step,
                // with the yellow icon and black text.
                if (trackBean.getListNotes().size() == 1) {//只有一条订单跟踪信息
                    AmongStackView view = new AmongStackView(OrderTrackActivity.this);
                    view.topline.setVisibility(View.GONE);
                    view.line.setVisibility(View.GONE);
                    view.more_line.setVisibility(View.GONE);
                    view.tv.setText(trackBean.getListNotes().get(0).getNotes());
                    view.tv.setTextColor(csl);
                    view.imageView.setImageResource(R.drawable.yellow_true);
                    layout.addView(view);
                } else if (trackBean.getListNotes().size() > 1) {
                    for (int i = 0; i < trackBean.getListNotes().size(); i++) {
                        AmongStackView stackView = new AmongStackView(OrderTrackActivity.this);
                        // The entry at index 0 is drawn as the current step: no line above, a line
                        // and an extra line below, the yellow icon and black text.
                        if (i == 0) {
                            stackView.topline.setVisibility(View.GONE);
                            stackView.line.setVisibility(View.VISIBLE);
                            stackView.more_line.setVisibility(View.VISIBLE);
                            stackView.tv.setText(trackBean.getListNotes().get(i).getNotes());
                            stackView.tv.setTextColor(csl);
                            stackView.imageView.setImageResource(R.drawable.yellow_true);

                            // To size the connector below this row, the note is laid into a
                            // separate view_tv layout. Its text view is forced to the screen width
                            // minus the dip2px value for 50, so measuring it gives the height of
                            // the wrapped note.
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View headView = inflater.inflate(R.layout.view_tv, null);
                            TextView tv = (TextView) headView.findViewById(R.id.view_tv);
                            int width = DisplayUtils.getWidthPx(OrderTrackActivity.this);
                            int width1 = DisplayUtils.dip2px(OrderTrackActivity.this, 50);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                            lp.width = width - width1;
                            tv.setLayoutParams(lp);
                            tv.setText(trackBean.getListNotes().get(i).getNotes());
                            // measure(0, 0) passes UNSPECIFIED specs, so only the fixed width set
                            // on the layout params limits the text. This view is never attached to
                            // the screen.
                            headView.measure(0, 0);

                            int height_title = DisplayUtils.dip2px(OrderTrackActivity.this, 10);
                            RelativeLayout.LayoutParams lp_tv = (RelativeLayout.LayoutParams) stackView.line.getLayoutParams();
                            // Worked example: if the measurement is 120 px and dip2px gives 30 for
                            // 10, the line becomes 120 - 30 + 1 = 91 px. The connector therefore
                            // grows with longer notes.
                            lp_tv.height = headView.getMeasuredHeight() - height_title + 1;
                            stackView.line.setLayoutParams(lp_tv);

                            layout.addView(stackView);
                        } else if (i == trackBean.getListNotes().size() - 1) {
                            stackView.topline.setVisibility(View.VISIBLE);
                            stackView.line.setVisibility(View.GONE);
                            stackView.more_line.setVisibility(View.GONE);
                            stackView.tv.setText(trackBean.getListNotes().get(trackBean.getListNotes().size() - 1).getNotes());
                            stackView.imageView.setImageResource(R.drawable.gray_true);
                            layout.addView(stackView);
                        } else {
                            stackView.topline.setVisibility(View.VISIBLE);
                            stackView.line.setVisibility(View.VISIBLE);
                            stackView.more_line.setVisibility(View.VISIBLE);
                            stackView.tv.setText(trackBean.getListNotes().get(i).getNotes());
                            stackView.imageView.setImageResource(R.drawable.gray_true);

                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View headView = inflater.inflate(R.layout.view_tv, null);
                            TextView tv = (TextView) headView.findViewById(R.id.view_tv);
                            int width = DisplayUtils.getWidthPx(OrderTrackActivity.this);
                            int width1 = DisplayUtils.dip2px(OrderTrackActivity.this, 50);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                            lp.width = width - width1;
                            tv.setLayoutParams(lp);
                            tv.setText(trackBean.getListNotes().get(i).getNotes());
                            headView.measure(0, 0);

                            int height_title = DisplayUtils.dip2px(OrderTrackActivity.this, 10);
                            RelativeLayout.LayoutParams lp_tv = (RelativeLayout.LayoutParams) stackView.line.getLayoutParams();
                            lp_tv.height = headView.getMeasuredHeight() - height_title + 1;
                            stackView.line.setLayoutParams(lp_tv);
                            layout.addView(stackView);
                        }
                    }
                }
            }
        });
    }
}
