/*
 * Shows one bus booking handed in through the fragment arguments, with two rows of fixed time
 * labels below it. init reads the "subscribe" argument and copies its order code, date, time,
 * route, seat count and plate number into the text views. It then adds one TimeView per time
 * string to each row, and the back button passes a back key to the activity.
 */
package com.dalranor.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.SubscribeBean;
import com.dalranor.view.TimeView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_subscribe_detail)
public class SubscribeDetailFragment extends BaseFragment {

    private Bundle bundle;

    @ViewInject(R.id.subscribe_detail_id)
    private TextView subscribe_detail_id;
    @ViewInject(R.id.subscribe_detail_cal)
    private TextView subscribe_detail_cal;
    @ViewInject(R.id.subscribe_detail_time)
    private TextView subscribe_detail_time;
    @ViewInject(R.id.subscribe_detail_line)
    private TextView subscribe_detail_line;
    @ViewInject(R.id.subscribe_detail_seat)
    private TextView subscribe_detail_seat;
    @ViewInject(R.id.subscribe_detail_car_num)
    private TextView subscribe_detail_cat_num;
    @ViewInject(R.id.subscribe_detail_first)
    private LinearLayout subscribe_detail_first;
    /**
     * Half-hour times for the first row, eight entries from 9:30 to 16:30.
     */
    private String[] str1 = {"9:30","10:30","11:30","12:30","13:30","14:30","15:30","16:30"};
    @ViewInject(R.id.subscribe_detail_second)
    private LinearLayout subscribe_detail_second;
    /**
     * On-the-hour times for the second row, eight entries from 10:00 to 17:00.
     */
    private String[] str2 = {"10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00"};

    @ViewInject(R.id.subscribe_detail_back)
    private RelativeLayout subscribe_detail_back;
    private SubscribeBean.BusOrderInfoBean infoBean;

    @Override
    protected void init() {
        bundle =getArguments();
        // The arguments must hold a SubscribeBean.BusOrderInfoBean under "subscribe"; both the
        // bundle and the bean are used without a null check.
        infoBean = (SubscribeBean.BusOrderInfoBean) bundle.getSerializable("subscribe");
        subscribe_detail_id.setText(infoBean.getOrderCode());
        subscribe_detail_cal.setText(infoBean.getCalendar());
        subscribe_detail_time.setText(infoBean.getTime());
        subscribe_detail_line.setText(infoBean.getOperationLines());
        // The seat count gets the "个" suffix, so 3 shows as "3个".
        subscribe_detail_seat.setText(infoBean.getSite()+"个");
        subscribe_detail_cat_num.setText(infoBean.getNumberPlate());
        for (int i=0;i<str1.length;i++){
            TimeView timeView = new TimeView(getContext());
            // Sets the text on the TimeView's time field before adding it, so each row grows in
            // array order.
            timeView.time.setText(str1[i]);
            subscribe_detail_first.addView(timeView);
        }
        for (int i=0;i<str2.length;i++){
            TimeView timeView = new TimeView(getContext());
            timeView.time.setText(str2[i]);
            subscribe_detail_second.addView(timeView);
        }
    }

    @Override
    protected void initLintener() {
        subscribe_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null); // 返回


            }
        });
    }
}
