/*
 * Shows the signed-in member's balance. init reads USER_ID from the "userinfo" preferences and
 * posts it as MemberID together with the map from MapUtils.getMap. It also wires the back button.
 * The callback either toasts an error or writes the balance into the price label.
 */
package com.dalranor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.GetBanlanceBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的余额
 */
@ContentView(R.layout.fragment_balance)
public class BalanceFragment extends BaseFragment {
    @ViewInject(R.id.fragment_balance_back)
    private RelativeLayout  balance_back;
    @ViewInject(R.id.balance_price)
    private TextView        balance_price;//显示价钱
    private SharedPreferences sp;
    private String          userId;
    private GetBanlanceBean bean;
    HttpUtils httpUtils=new HttpUtils();

    @Override
    protected void init() {
        sp=getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id is stored, and that value is still sent
        // with the request.
        userId=sp.getString("USER_ID","");
        downDate();
        balance_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the back key to the host activity's onKeyDown, the same way
                // AnswerFragment's back button does.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
    }

    /**
     * 网络数据下载
     */
    private void downDate() {
        Map<String,String> map=MapUtils.getMap();
        map.put("MemberID",userId);
        httpUtils.postMap("https://api.shop.example/api/order/GetMemberBalanceInfo/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Any response text containing "Error" anywhere is treated as a failure and is
                // never parsed into the bean.
                if(data.contains("Error")){
                    Toast.makeText(getContext(), "读取余额错误", Toast.LENGTH_SHORT).show();
                }else{
                    bean= GsonUtils.json2bean(data, GetBanlanceBean.class);
                    // The raw balance goes through DoubleUtils.getDouble before the currency sign
                    // is prefixed.
                    balance_price.setText("￥"+ DoubleUtils.getDouble(bean.getResult().getSuccessful().getUserBalence()));
                }

            }
        });
    }

    @Override
    protected void initLintener() {

    }
}
