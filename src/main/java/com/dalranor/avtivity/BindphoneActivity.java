/*
 * Binds a phone number to the stored member. The user enters a number and requests a code, which
 * starts a two-minute countdown on the button, then submits the number and code for verification.
 * The numeric result picks one of three dialogs. Each dialog is closed two seconds later by a
 * Handler message: success finishes the screen, and both failure codes clear the inputs. Success
 * also posts a BindPhoneEvent.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.bean.BindPhoneEvent;
import com.dalranor.entity.RegisterGid;
import com.dalranor.entity.UserId;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机
 */

public class BindphoneActivity extends AppCompatActivity implements View.OnClickListener {

    private Button bt_getcode;
    private TextView tv_next;
    private EditText et_phone;
    private EditText et_code;
    /**
     * Created once in initView and restarted on each code request.
     */
    private TimeCount mTiemTimeCount;
    private RelativeLayout iv_bind_back;
    private RegisterGid registerID;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Only the latest dialog is kept, and the handler dismisses whatever this field holds when its
     * message arrives.
     */
    private AlertDialog dialog;
    private String boundPhone;
    private String userId;
    private SharedPreferences sp;
    private UserId userID;
    private LinearLayout ll_bind_phone;
    /**
     * Built on the main thread, so messages run there. what 0 dismisses and finishes; what 1 and 2
     * dismiss and clear both inputs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    finish();
                    break;
                case 1:
                    dialog.dismiss();
                    et_phone.setText("");
                    et_code.setText("");
                    break;
                case 2:
                    dialog.dismiss();
                    et_phone.setText("");
                    et_code.setText("");
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private TextView tv_bind_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);

        initView();
        regisiter();
    }

    private void initView() {
        bt_getcode = (Button) findViewById(R.id.bt_getcode);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code_bindphone);
        iv_bind_back = (RelativeLayout) findViewById(R.id.bindphone_back);
        ll_bind_phone= (LinearLayout) findViewById(R.id.ll_bind_phone);
        // 120000 ms total with a tick every 1000 ms gives a 120-second lockout.
        mTiemTimeCount = new TimeCount(120000, 1000);
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");

    }

    private void regisiter() {
        iv_bind_back.setOnClickListener(this);
        bt_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindphone_back:
                finish();
                break;
            case R.id.bt_getcode:
                getCode();
                break;
            case R.id.tv_next:
                goNext();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the phone number first, then the code, and sends nothing if either is empty.
     * Otherwise it posts both on top of MapUtils' base map. Only results 0, -2 and -3 produce a
     * dialog; any other number is ignored.
     */
    private void goNext() {
        String phonenum = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phonenum)) {
            et_phone.setText("");
            et_phone.requestFocus();
            Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(code)) {
            et_code.setText("");
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

        } else {

            Map<String, String> map = MapUtils.getMap();
            map.put("Mobile", phonenum);
            map.put("type", "Photo");
            map.put("MemberID", userId);
            map.put("Email", "");
            map.put("yard", code);
            httpUtils.postMap("https://api.shop.example/api/user/unifyverification/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    registerID = GsonUtils.json2bean(data, RegisterGid.class);

                    // A non-numeric result makes parseInt throw NumberFormatException inside the
                    // callback.
                    switch (Integer.parseInt(registerID.getResult())) {
                        case -2:
                            showDialog(BindphoneActivity.this, -2);
                            break;
                        case -3:
                            showDialog(BindphoneActivity.this, -3);
                            break;
                        case 0:
                            showDialog(BindphoneActivity.this, 0);
                            break;
                        default:
                            break;
                    }

                }
            });

        }
    }

    /**
     * Only checks that the number is non-empty. The countdown starts before the request, and the
     * reply is ignored.
     */
    private void getCode() {
        String phonenum = et_phone.getText().toString().trim();
        if (phonenum.length() == 0) {
            Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();

        } else {
            mTiemTimeCount.start();
            Map<String, String> map = MapUtils.getMap();
            map.put("Mobile", phonenum);
            map.put("type", "Photo");
            map.put("MemberID", userId);
            httpUtils.postMap("https://api.shop.example/api/user/MobileSendMSG/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                }
            });
        }
    }


    /**
     * Disables the button and shows the remaining seconds each tick, then restores the label and
     * clickability at the end.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            bt_getcode.setText("获取验证码");
            bt_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_getcode.setClickable(false);
            // Integer division truncates, so a tick at 119500 ms shows 119.
            bt_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");

        }
    }


    /**
     * The dialog is shown before its layout is set, so the custom layout replaces the content the
     * dialog installs on show. The result code chooses the layout and the handler message.
     */
    private void showDialog(Context context, int result) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        if (result == 0) {
            EventBus.getDefault().post(new BindPhoneEvent());
            dialog.getWindow().setContentView(R.layout.dialog_bind_true);
            android.os.Message msg = handler.obtainMessage();
            msg.what = 0;
            // Delays the dismissal by 2000 ms so the dialog stays visible for two seconds.
            handler.sendMessageDelayed(msg, 2000);
        }
        if (result == -2) {
            dialog.getWindow().setContentView(R.layout.dialog_bind_over);
            android.os.Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 2000);
        }
        if (result == -3) {
            dialog.getWindow().setContentView(R.layout.dialog_bind_false);
            android.os.Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessageDelayed(msg, 2000);

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Passing null removes every pending message, so no delayed dismiss or finish runs after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        mTiemTimeCount.cancel();
    }
}
