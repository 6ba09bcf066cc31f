/*
 * Lists the current user's bus bookings fetched from the server. init reads the stored user id and
 * downData posts it as "memberid". The success callback parses the reply into SubscribeBean, then
 * either shows a toast when there are no bookings or sets a SubscribeAdapter on the list. The back
 * button passes a back key to the activity.
 */
package com.dalranor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.adapter.SubscribeAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.SubscribeBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_subscribe)
public class SubscribeFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.subscribe_lv)
    private ListView listView;
    private SubscribeAdapter adapter;
    @ViewInject(R.id.subscribe_back)
    private RelativeLayout subscribe_back;
    private SubscribeBean bean;
    private SharedPreferences sp;
    private String userId;
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void init() {
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // When no user id is stored, an empty string is sent as memberid.
        userId = sp.getString("USER_ID","");
        downData();
    }

    private void downData() {
        Map<String,String> map = MapUtils.getMap();
        map.put("memberid",userId);
        httpUtils.postMap("https://api.shop.example/api/Service/GetInfoByUserAplyBusMsage/",map,new HttpUtils.HttpCallBack(){
            @Override
            public void onSusscess(String data) {
                bean = GsonUtils.json2bean(data,SubscribeBean.class);
                // An empty booking list gets a short toast and no adapter, so the list stays
                // blank.
                if(bean.getBusOrderInfo().size()==0){
                    Toast.makeText(listView.getContext(), "暂无班车预约信息", Toast.LENGTH_SHORT).show();
                }else {
                    // Each response builds a new adapter over that response's booking list.
                    adapter = new SubscribeAdapter(bean.getBusOrderInfo());
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void initLintener() {
        subscribe_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.subscribe_back:
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null); // 返回
                break;
        }
    }

}
