/*
 * Shows a startup ad with a six-second countdown, then hands control to the main screen. init
 * starts a POST for the ad data and the countdown at the same time. The response fills bean and
 * the image, and each tick updates the seconds label. Navigation works by posting a FragmentEvent
 * on the default EventBus, from the timer, the skip button or the image. The last two cancel the
 * timer so it cannot post a second switch afterwards.
 */
package com.dalranor.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.ADBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.UtilCalendar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动页面
 */
@ContentView(R.layout.fragment_ad)
public class ADFragment extends BaseFragment {

    private HttpUtils       httpUtils;
    @ViewInject(R.id.fragment_ad_image)
    private ImageView       imageView;//广告图片
    @ViewInject(R.id.fragment_ad_tv_next)
    private TextView        tv_next;//跳过
    private UtilCalendar    calendar;//时间工具

    /**
     * Stays null until the ad response is parsed, so taps on the image before then do nothing.
     */
    private ADBean          bean;
    private TimeCount       mTiemTimeCount;
    @ViewInject(R.id.fragment_ad_tv_second)
    private TextView        tv_second;
    @Override
    protected void init() {
        calendar=new UtilCalendar();
        httpUtils=new HttpUtils();

        Map<String,String> map= MapUtils.getMap();
        httpUtils.postMap("https://api.shop.example/api/product/startUpInfo/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                bean= GsonUtils.json2bean(data, ADBean.class);
                x.image().bind(imageView,bean.getStartPage().getImgurl());//加入广告图片
            }
        });

        // Started alongside the request rather than after it, so the countdown runs whether or not
        // the ad image ever loads.
        mTiemTimeCount=new TimeCount(6000,1000);
        mTiemTimeCount.start();

    }
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_second.setText(millisUntilFinished/1000+"s");
            // With 6000 ms total and 1000 ms steps, the label shows whole seconds by integer
            // division. A remaining time from 1000 to 1999 ms divides to 1, so the main screen is
            // posted about five seconds in, before onFinish.
            if(millisUntilFinished/1000==1){
                EventBus.getDefault().post(new FragmentEvent(new MainFragment(),null));
            }
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    protected void initLintener() {
        tv_next.setOnClickListener(new View.OnClickListener() {//跳过
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(new MainFragment(),null));
                // Cancelled after posting so the countdown cannot reach its 1-second tick and post
                // MainFragment again.
                mTiemTimeCount.cancel();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a loaded ad with a non-empty link opens the web page; "url" and "title" are
                // the keys ADWebFragment reads in its init.
                if(bean!=null&&bean.getStartPage().getLinkUrl()!=null&&!bean.getStartPage().getLinkUrl().equals("")){
                    Bundle bundle=new Bundle();
                    bundle.putString("url",bean.getStartPage().getLinkUrl());
                    bundle.putString("title","活动详情");
                    EventBus.getDefault().post(new FragmentEvent(new ADWebFragment(),bundle));
                    mTiemTimeCount.cancel();
                }
            }
        });
    }

    @Override
    public boolean onFinish() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is gone, so no label updates or navigation posts
        // follow.
        mTiemTimeCount.cancel();
    }
}
