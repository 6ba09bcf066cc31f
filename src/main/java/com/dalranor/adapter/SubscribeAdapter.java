/*
 * Shows reservation records in SubscribeView rows with their id, line, date, update time and seat
 * count. The status text is coloured by comparing it with one fixed string. Tapping a row posts a
 * FragmentEvent on the default EventBus, carrying a new SubscribeDetailFragment and the whole
 * record serialized under "subscribe". Showing the fragment is left to whatever subscriber handles
 * the event.
 */
package com.dalranor.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.SubscribeBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.SubscribeDetailFragment;
import com.dalranor.view.SubscribeView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 线上商家查询，我的预约适配器
 */
public class SubscribeAdapter extends MBaseAdapter<SubscribeBean.BusOrderInfoBean> {


    /**
     * Both fields are overwritten on each getView call and hold only the values from the last
     * bind.
     */
    private ColorStateList csl;
    private Resources resource;

    public SubscribeAdapter(List<SubscribeBean.BusOrderInfoBean> mList) {
        super(mList);

    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // The Resources object is fetched again from the parent's context on every bind.
        resource = parent.getContext().getResources();
        if (contentView == null) {
            contentView = new SubscribeView(parent.getContext());
        }
        SubscribeView view = (SubscribeView) contentView;
        // 预约成功 is shown in its own colour and every other status in grey; a null status throws
        // here.
        if (mList.get(position).getStatus().equals("预约成功")) {
            csl = resource.getColorStateList(R.color.subscribe_yes);
            view.subscribe_status.setTextColor(csl);
            view.subscribe_status.setText(mList.get(position).getStatus());
        } else {
            csl = resource.getColorStateList(R.color.darkgray);
            view.subscribe_status.setTextColor(csl);
            view.subscribe_status.setText(mList.get(position).getStatus());
        }
        view.subscribe_id.setText(mList.get(position).getOrderCode());//预约ID
        view.subscribe_line.setText(mList.get(position).getOperationLines());//商家线路
        view.subscribe_cal.setText(mList.get(position).getCalendar());//日期
        view.subscribe_time.setText(mList.get(position).getTime());//更新时间
        // The seat count is shown with a unit suffix, for example 3 is shown as "3个".
        view.subscribe_seat.setText(mList.get(position).getSite() + "个");//预约座位
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The record is cast to Serializable when tapped, so a record type that does not
                // implement it fails with ClassCastException at that moment.
                bundle.putSerializable("subscribe",(Serializable) mList.get(position));
                // A new detail fragment is created for each tap.
                EventBus.getDefault().post(new FragmentEvent(new SubscribeDetailFragment(),bundle));
            }
        });
        return contentView;
    }
}
