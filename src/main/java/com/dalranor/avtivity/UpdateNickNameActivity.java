/*
 * Lets the user edit their nickname and saves it on leaving. The UserInfoBean from the "userInfo"
 * extra fills the field, and its starting trimmed text is kept for comparison. On the back row or
 * the back key, a changed nickname is posted along with the profile's other fields, and the screen
 * finishes without waiting. A reply of 0 posts a NickNameEvent carrying the name.
 */
package com.dalranor.avtivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.bean.UserInfoBean;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.NickNameEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateNickNameActivity extends AppCompatActivity {
    private EditText et_nickname;
    private RelativeLayout iv_back;
    /**
     * Trimmed nickname as first shown; leaving compares against it to decide whether to send an
     * update.
     */
    private String beforeNickName;
    private UserInfoBean userInfo;
    private RegisterGid registerID;
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        findView();
        // The extra must hold a bean with a user, since initData and updateInfo read getUser()
        // without checks.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String afterNickname = et_nickname.getText().toString().trim();
                // Both sides are trimmed, so adding only spaces sends no update.
                if (!beforeNickName.equals(afterNickname)) {
                    updateInfo(afterNickname);
                    // The page closes right after the request is sent; the result toast and event
                    // come from the callback afterwards.
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Posts the whole profile with the new nickname; each of the five other fields goes as its
     * value, or "" when null or empty, so every key is always present.
     */
    private void updateInfo(String nick) {
        Map<String, String> map = MapUtils.getMap();

        if (userInfo.getUser().getLoginName()!=null&&!userInfo.getUser().getLoginName().equals("")){
            map.put("LoginName", userInfo.getUser().getLoginName());
        }else {
            map.put("LoginName", "");
        }
        if (userInfo.getUser().getSex()!=null&&!userInfo.getUser().getSex().equals("")){
            map.put("sex", userInfo.getUser().getSex());
        }else {
            map.put("sex", "");
        }
        if (userInfo.getUser().getBirthday()!=null&&!userInfo.getUser().getBirthday().equals("")){
            map.put("birthday", userInfo.getUser().getBirthday().toString());
        }else {
            map.put("birthday", "");
        }
        if (userInfo.getUser().getMobile() != null && !userInfo.getUser().getMobile().equals("")) {
            map.put("Telephone", userInfo.getUser().getMobile());
        } else {
            map.put("Telephone", "");
        }
        if (userInfo.getUser().getEmail() != null && !userInfo.getUser().getEmail().equals("")) {
            map.put("Email", userInfo.getUser().getEmail().toString());
        } else {
            map.put("Email", "");
        }
        map.put("NickName", nick);
        httpUtils.postMap("https://api.shop.example/api/user/UpdateUserInfo/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                registerID = GsonUtils.json2bean(data, RegisterGid.class);
                // The result string is parsed as an integer: -2 and 1 show failure, 0 shows
                // success and posts the event, and any other value does nothing.
                switch (Integer.parseInt(registerID.getResult())) {
                    case -2:
                        Toast.makeText(UpdateNickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 0:
                        Toast.makeText(UpdateNickNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        // The name is read from the field again at reply time rather than taken
                        // from the nick argument.
                        bundle.putString("NickName", et_nickname.getText().toString().trim());
                        EventBus.getDefault().post(new NickNameEvent(bundle));
                        finish();
                        break;
                    case 1:
                        Toast.makeText(UpdateNickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void findView() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_back = (RelativeLayout) findViewById(R.id.nickname_back);
    }

    private void initData() {
        et_nickname.setText(userInfo.getUser().getNickName());
        // Puts the cursor after the existing text so typing appends.
        et_nickname.setSelection(et_nickname.getText().toString().length());
        beforeNickName = et_nickname.getText().toString().trim();
    }

    // 返回键：昵称有改动时先提交修改，再关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed here so a changed name is sent first; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String afterNickName = et_nickname.getText().toString().trim();
            if (!beforeNickName.equals(afterNickName)) {
                updateInfo(afterNickName);
                finish();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
