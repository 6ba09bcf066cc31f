/*
 * Sets a new password for a member who proved ownership of a phone number earlier. The fields are
 * checked in order: first the rule of PassWordValidatorUtil, then equality with the confirmation.
 * Only after both checks is the request sent. Success posts ChangePasscodeEvent and closes the
 * page; failure leaves the entered text in place for another try.
 */
package com.dalranor.avtivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.ChangePasscodeEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.url.URL;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PassWordValidatorUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The new password after a forgotten one: entered twice, then set for the phone and member that
 * FindPassCodeActivity verified (Bundle "bundle" with "Mobile" and "MemberID").
 */
public class ChangePasscodeActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_new;
    private EditText et_confirm;
    /**
     * Must carry "Mobile" and "MemberID"; both go into the request unchanged.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        bundle = getIntent().getBundleExtra("bundle");
        et_new = (EditText) findViewById(R.id.et_change_password);
        et_confirm = (EditText) findViewById(R.id.et_change_confirm);
        findViewById(R.id.change_passcode_back).setOnClickListener(this);
        findViewById(R.id.tv_change_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit views have this listener, so any other id reaching this point
        // is the submit button.
        if (v.getId() == R.id.change_passcode_back) {
            finish();
            return;
        }
        // Trimmed, so " abc123 " counts as abc123 both for the rule and for the comparison with
        // the confirmation.
        String passCode = et_new.getText().toString().trim();
        PassWordValidatorUtil validator = new PassWordValidatorUtil();
        validator.setPassWord(passCode);
        if (!validator.validatePassWord()) {
            Toast.makeText(this, "密码由6~16位数字和字母组成", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!passCode.equals(et_confirm.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = MapUtils.getMap();
        map.put("Mobile", bundle.getString("Mobile"));
        map.put("MemberID", bundle.getString("MemberID"));
        map.put("Passcode", passCode);
        new HttpUtils().postMap(URL.UserModifyPwdBymoblie, map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Result "0" is success; any other value keeps the page open with a toast.
                if (GsonUtils.json2bean(data, RegisterGid.class).getResult().equals("0")) {
                    EventBus.getDefault().post(new ChangePasscodeEvent());
                    finish();
                } else {
                    Toast.makeText(ChangePasscodeActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
