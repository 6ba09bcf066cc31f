/*
 * Runs phone registration in three network steps: asking for an SMS code for the typed number,
 * submitting number, password and code to the registration endpoint, and on success logging
 * straight in with the same credentials. A single onClick handles the back, get-code, protocol and
 * register controls. The get-code control is locked by a TimeCount countdown, and showDialog can
 * cancel it early when the SMS request is rejected. After login succeeds, the phone number, the
 * gid from the registration reply and an auto-login flag go into the "userinfo" preferences. The
 * activity then returns result code 4 with the credentials.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.entity.RegisterGid;
import com.dalranor.entity.UserId;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PassWordValidatorUtil;
import com.dalranor.utils.PhonelValidatorUtil;

import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    HttpUtils httpUtils=new HttpUtils();
    private RelativeLayout image_back;
    private EditText et_register_phone;
    private EditText et_register_code;
    private EditText et_register_password;
    private EditText et_register_confirm;
    private TextView tv_register_getcode, tv_protocol_register;
    /**
     * A new countdown is created on each SMS request that passes validation in getcode. It must
     * exist before showDialog is called with flag true.
     */
    private TimeCount mTiemTimeCount;
    private ImageView bt_register;
    private RegisterGid registerID;
    private String encrypted_password;
    /**
     * Preferences file "userinfo", written only after the automatic login succeeds.
     */
    private SharedPreferences sp;
    /**
     * Registration reply, kept in a field because the login callback later reads its gid.
     */
    private RegisterGid registerGid;
    private UserId userId;
    private int Gid = 0;
    private boolean isCancleRegister;
    private PhonelValidatorUtil phonelValidatorUtil;
    private PassWordValidatorUtil passWordValidatorUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findView();
        initListener();
        phonelValidatorUtil = new PhonelValidatorUtil();
        passWordValidatorUtil = new PassWordValidatorUtil();
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    private void initListener() {
        bt_register.setOnClickListener(this);
        tv_register_getcode.setOnClickListener(this);
        image_back.setOnClickListener(this);
        tv_protocol_register.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a dialog. An empty phone or
     * password field clears all four inputs. An empty code clears only the code field. A failed
     * password rule or a confirmation mismatch clears only the two password fields.
     */
    private void register() {

        String loginName = et_register_phone.getText().toString().trim();
        String passCode = et_register_password.getText().toString().trim();
        String repeat_passCode = et_register_confirm.getText().toString().trim();
        String code = et_register_code.getText().toString().trim();

        // validatePassWord takes no argument, so the current text must be set on the validator
        // before that check runs.
        passWordValidatorUtil.setPassWord(passCode);
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(passCode) || TextUtils.isEmpty(repeat_passCode)) {
            showDialog(this, "用户名密码不能为空", false);
            et_register_code.setText("");
            et_register_phone.setText("");
            et_register_password.setText("");
            et_register_confirm.setText("");
            et_register_phone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showDialog(this, "验证码不能为空", false);
            et_register_code.setText("");
            et_register_code.requestFocus();
            return;
        }

        if (!passWordValidatorUtil.validatePassWord()) {
            showDialog(this, "密码由6~16位数字和字母组成", false);
            et_register_password.setText("");
            et_register_confirm.setText("");
            et_register_password.requestFocus();
            return;
        }

        if (!passCode.equals(repeat_passCode)) {
            showDialog(this, "两次输入的密码不一致", false);
            et_register_password.setText("");
            et_register_confirm.setText("");
            et_register_password.requestFocus();
            return;
        }

        Map<String, String> map = MapUtils.getMap();
        map.put("Mobile", loginName);
        map.put("Passcode", passCode);
        map.put("MoblieCode", code);
        // The reply's result string goes through parseInt, which throws on a non-numeric value.
        // Codes outside -4..0 match no case and show nothing.
        httpUtils.postMap("https://api.shop.example/api/User/NewUserRegistByPhone",map,new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("RegisterActivity", data);
                registerGid = GsonUtils.json2bean(data, RegisterGid.class);
                switch (Integer.parseInt(registerGid.getResult())) {
                    case -4:
                        showDialog(RegisterActivity.this, "注册失败", false);
                        break;
                    case -3:
                        showDialog(RegisterActivity.this, "验证码不正确", false);
                        break;
                    case -2:
                        showDialog(RegisterActivity.this, "注册失败", false);
                        break;
                    case -1:
                        showDialog(RegisterActivity.this, "注册失败", false);
                        break;
                    case 0:
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // autoLogin reads the inputs again; at this point they still hold the
                        // values that just passed validation.
                        autoLogin();
                        break;
                }
            }

        });
    }

    //注册成功后自动登录新注册的账号
    private void autoLogin() {
        // The inputs are read here without trimming, unlike in register. The password characters
        // go through EncryptionUtil, and the result is sent as Passcode.
        final String loginName = et_register_phone.getText().toString();
        final String passCode = et_register_password.getText().toString();
        char[] passCodeArray = passCode.toCharArray();
        encrypted_password = EncryptionUtil.EncryptedPassWord(passCodeArray);
        Map<String, String> map = MapUtils.getMap();
        map.put("LoginName", loginName);
        map.put("Passcode", encrypted_password);
        httpUtils.postMap("https://api.shop.example/api/user/UserLogin/",map,new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                userId = GsonUtils.json2bean(data, UserId.class);
                // Only result 0 completes registration. Codes -1, -2, -3, 1 and -10 show a dialog,
                // and any other code does nothing.
                switch (Integer.parseInt(userId.getResult())) {
                    case 0:
                        //登录成功
                        SharedPreferences.Editor editor = sp.edit();
                        // Stores the trimmed phone number and the gid from the earlier
                        // registration reply, not from this login reply. commit writes
                        // synchronously before the activity finishes.
                        editor.putString("USER_NAME", et_register_phone.getText().toString().trim());
                        editor.putString("USER_ID", registerGid.getGid() + "");
                        editor.putBoolean("iv_voluntarily_login", true);
                        editor.commit();

                        Intent intent = new Intent();
                        intent.putExtra("userid", userId.getUserID());
                        intent.putExtra("loginName", loginName);
                        intent.putExtra("passcode", passCode);
                        // The caller receives result code 4 with the extras userid, loginName and
                        // passcode.
                        setResult(4, intent);
                        finish();
                        break;
                    case -1:
                        showDialog(RegisterActivity.this, "用户名不存在", false);
                        break;
                    case -2:
                        showDialog(RegisterActivity.this, "密码不正确", false);
                        break;
                    case -3:
                        showDialog(RegisterActivity.this, "登录失败", false);
                        break;
                    case 1:
                        showDialog(RegisterActivity.this, "登录失败", false);
                        break;
                    case -10:
                        showDialog(RegisterActivity.this, "登录失败", false);
                        break;
                }

            }

        });

    }

    /**
     * Validates the number first, then starts the countdown before the SMS request is sent, so the
     * control stays locked while the request is pending. time is in milliseconds, and onClick
     * passes 60000.
     */
    public void getcode(String phonenum, final int time) {

        String login = phonenum;
        phonelValidatorUtil.setPhone(login);
        if (TextUtils.isEmpty(login)){
            showDialog(this,"手机号不能为空",false);
            et_register_phone.setText("");
            et_register_phone.requestFocus();
            return;
        }

        //验证手机号是否正确
        if (!phonelValidatorUtil.validatePhone()) {
            showDialog(this, "手机号码不正确，请重新输入", false);
            et_register_phone.setText("");
            et_register_phone.requestFocus();
            return;
        }

        // Ticks every 1000 ms until time runs out; with 60000 the label counts down from about 59
        // seconds.
        mTiemTimeCount = new TimeCount(time, 1000);
        mTiemTimeCount.start();
        isCancleRegister = true;
        Map<String, String> map = MapUtils.getMap();
        map.put("LoginName", login);
        httpUtils.postMap("https://api.shop.example/api/User/NewUserRegisterSmsSend",map,new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {

                registerID = GsonUtils.json2bean(data, RegisterGid.class);
                // Codes -1, -3 and -4 open the dialog with flag true, so confirming it cancels the
                // countdown and unlocks the control. Code -2 leaves the countdown running.
                switch (Integer.parseInt(registerID.getResult())) {
                    case 0:
                        Gid = Integer.parseInt(registerID.getResult());
                        break;
                    case -1:
                        showDialog(RegisterActivity.this, "该用户名已注册过", true);
                        break;
                    case -2:
                        showDialog(RegisterActivity.this, "未知错误", false);
                        break;
                    case -3:
                        showDialog(RegisterActivity.this, "手机号码不正确，请重新输入", true);
                        et_register_phone.setText("");
                        et_register_phone.requestFocus();
                        break;
                    case -4:
                        showDialog(RegisterActivity.this, "该手机号码已绑定过其他号码", true);
                        break;
                }
            }
        });
    }


    /**
     * The custom layout is set on the window after show(), once the dialog has installed its own
     * content, so dialog_messager replaces it. flag decides whether the confirm button also resets
     * the get-code countdown.
     */
    private void showDialog(Context context, String content, final boolean flag) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_messager);
        TextView tv_dialog_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        tv_dialog_message.setText(R.string.dialog_message);
        tv_dialog_content.setText(content);
        tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
        tv_dialog_content.setTextSize(16);
        Button dialog_btn_sure = (Button) window.findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (flag) {
                    mTiemTimeCount.cancel();
                    tv_register_getcode.setText("获取验证码");
                    tv_register_getcode.setClickable(true);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * While it runs, the get-code control stays unclickable and shows the seconds left. onFinish
     * restores the original label and makes the control clickable again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_register_getcode.setText("获取验证码");
            tv_register_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_register_getcode.setClickable(false);
            // Integer division rounds down, so 59400 ms remaining shows as 59.
            tv_register_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

    }

    private void findView() {
        image_back = (RelativeLayout) findViewById(R.id.register_back);
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_register_confirm = (EditText) findViewById(R.id.et_register_confirm);
        tv_register_getcode = (TextView) findViewById(R.id.tv_register_getcode);
        tv_protocol_register=(TextView)findViewById(R.id.tv_protocol_register);
        bt_register = (ImageView) findViewById(R.id.bt_register);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.tv_register_getcode:
                // Passes the trimmed phone number and a 60-second countdown.
                getcode(et_register_phone.getText().toString().trim(), 60000);
                break;
            case R.id.tv_protocol_register:
                Intent intent=new Intent(this,ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_register:
                register();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics agent; it is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
