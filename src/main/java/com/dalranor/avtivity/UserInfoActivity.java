/*
 * Shows the signed-in user's profile (login name, nickname, masked phone, first saved address and
 * avatar) and sends taps on those rows to editing screens. onCreate reads the user id and avatar
 * URL from the "userinfo" preferences and binds the views. It then starts two separate POSTs,
 * whose callbacks fill infoBean and addressBean and write the rows. onClick relies on infoBean for
 * the nickname, phone and password rows. Screens opened from here report changes over EventBus,
 * from registration in onCreate to unregistration in onDestroy; the subscribers either patch the
 * nickname text or re-run the matching request.
 */
package com.dalranor.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.bean.AddressBean;
import com.dalranor.bean.BindPhoneEvent;
import com.dalranor.bean.UserInfoBean;
import com.dalranor.event.AddRessEvent;
import com.dalranor.event.ChangePhoneEvent;
import com.dalranor.event.NickNameEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.UtilString;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView username_name, nickname_name, cellphone_name,user_info_address_tv,user_info_reset_tv;
    private RelativeLayout user_info_nickname, user_info_address, user_info_cellphone, user_info_reset_pw, image_back;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Null until the SelectUserInfo reply is parsed; onClick checks it before using it.
     */
    private UserInfoBean infoBean;
    private AddressBean addressBean;
    private SharedPreferences sp;
    private String userId;
    private CircleImageView imageView;
    private ImageLoader imageLoader;
    private ImageView image_dalranor;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registered before any request starts, so events posted by child screens reach the
        // subscribers below for as long as this activity lives.
        EventBus.getDefault().register(this);
        imageLoader = ImageLoader.getInstance();
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // With no stored id this is the empty string, and that value is still sent as MemberID in
        // both requests.
        userId = sp.getString("USER_ID", "");
        findView();
        Intent intent = getIntent();
        // getBundleExtra returns null when the launching intent has no bundle under "intent", so
        // callers must always supply one containing "url".
        Bundle bundle = intent.getBundleExtra("intent");
        url = bundle.getString("url");
        // An empty stored avatar URL shows the fixed local image; otherwise the circular view
        // loads the URL through ImageLoader, with options built from the nologin_headicon
        // drawable.
        if (sp.getString("USER_TITLE_IMG","").equals("")||sp.getString("USER_TITLE_IMG","")==null){
            image_dalranor.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            image_dalranor.setVisibility(View.GONE);
            imageLoader.displayImage(sp.getString("USER_TITLE_IMG", ""), imageView, ImageUtils.getOptions(R.drawable.nologin_headicon));
        }
        // The two requests are independent and may complete in either order; each callback touches
        // only its own rows.
        initUserInfo();
        initAddress();
        initListener();
    }

    /**
     * Asks for page 1 of the member's addresses and shows only the first entry's address text. An
     * empty list shows the "添加地址" (add address) prompt instead. AddRessEvent calls this again, so
     * the row refreshes after addresses change.
     */
    private void initAddress() {
        Map<String, String> map = MapUtils.getMap();
        map.put("MemberID", userId);
        map.put("PageIndex","1");
        httpUtils.postMap("https://api.shop.example/api/user/SelectAddress/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                addressBean = GsonUtils.json2bean(data, AddressBean.class);
                if (addressBean.getList().size()!=0) {
                    user_info_address_tv.setText(addressBean.getList().get(0).getAddress());
                } else {
                    user_info_address_tv.setText("添加地址");
                }
            }
        });
    }

    private void initListener() {
        image_back.setOnClickListener(this);
        user_info_nickname.setOnClickListener(this);
        user_info_address.setOnClickListener(this);
        user_info_cellphone.setOnClickListener(this);
        user_info_reset_pw.setOnClickListener(this);

    }

    /**
     * Fetches the member record and fills the name, nickname, phone and password rows. A reply
     * containing the text "result" anywhere is not treated as a user record and leaves the rows
     * unchanged. Because infoBean is assigned before that check, the guard in onClick still opens.
     * BindPhoneEvent and ChangePhoneEvent re-run this.
     */
    private void initUserInfo() {
        Map<String, String> map = MapUtils.getMap();
        map.put("MemberID", userId);
        httpUtils.postMap("https://api.shop.example/api/user/SelectUserInfo/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                infoBean = GsonUtils.json2bean(data, UserInfoBean.class);
                if (!data.contains("result")) {
                    username_name.setText(infoBean.getUser().getLoginName());
                    nickname_name.setText(infoBean.getUser().getNickName());
                    // A null or empty mobile shows "未设置" (not set); otherwise the number is shown
                    // as masked by EncryptionUtil.EncryptedPhone.
                    if (infoBean.getUser().getMobile()!=null&&!infoBean.getUser().getMobile().equals("")) {
                        cellphone_name.setText(EncryptionUtil.EncryptedPhone(infoBean.getUser().getMobile()));
                    }else {
                        cellphone_name.setText("未设置");
                    }
                    // Same test for the password row, whose placeholder says a phone must be bound
                    // first, because password reset is keyed on the phone number.
                    if (infoBean.getUser().getMobile()!=null&&!infoBean.getUser().getMobile().equals("")) {
                        user_info_reset_tv.setText(EncryptionUtil.EncryptedPhone(infoBean.getUser().getMobile()));
                    }else{
                        user_info_reset_tv.setText("需要先绑定手机");
                    }
                }
            }
        });
    }

    private void findView() {
        username_name = (TextView) findViewById(R.id.user_info_username_name);
        user_info_nickname = (RelativeLayout) findViewById(R.id.user_info_nickname);
        nickname_name = (TextView) findViewById(R.id.user_info_nickname_name);
        user_info_address = (RelativeLayout) findViewById(R.id.user_info_address);
        user_info_cellphone = (RelativeLayout) findViewById(R.id.user_info_cellphone);
        cellphone_name = (TextView) findViewById(R.id.user_info_cellphone_name);
        user_info_reset_pw = (RelativeLayout) findViewById(R.id.user_info_reset_pw);
        user_info_reset_tv = (TextView) findViewById(R.id.user_info_reset_tv);
        image_back = (RelativeLayout) findViewById(R.id.user_info_back);
        user_info_address_tv = (TextView) findViewById(R.id.user_info_address_tv);
        imageView = (CircleImageView) findViewById(R.id.user_info_title_image);
        image_dalranor = (ImageView) findViewById(R.id.user_info_title_image_dalranor);

    }

    /**
     * Every branch that reads infoBean needs initUserInfo to have completed. Before the reply
     * arrives infoBean is null, and those rows do nothing.
     */
    @Override
    public void onClick(View v) {
        // Back and address never read infoBean, so they stay usable while the user-info request is
        // still pending.
        if (infoBean == null && v.getId() != R.id.user_info_back && v.getId() != R.id.user_info_address) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_info_back:
                    finish();
                break;
            case R.id.user_info_nickname:
                Intent intent_nick = new Intent(this, UpdateNickNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", infoBean);
                intent_nick.putExtras(bundle);
                startActivity(intent_nick);
                break;
            case R.id.user_info_address:
                Intent intent_address = new Intent(this, AddressActivity.class);
                startActivity(intent_address);
                break;
            case R.id.user_info_cellphone:
                // When UtilString.isEmpty reports no mobile, the user is sent to bind one.
                // Otherwise the current number goes to the revise screen under "phoneNum_Revise".
                if (UtilString.isEmpty(infoBean.getUser().getMobile())) {
                    Intent intent_bindphone = new Intent(this, BindphoneActivity.class);
                    startActivity(intent_bindphone);
                } else {
                    Intent intent_revise = new Intent(this, RevisePhoneActivity.class);
                    intent_revise.putExtra("phoneNum_Revise",infoBean.getUser().getMobile());
                    startActivity(intent_revise);
                }
                break;
            case R.id.user_info_reset_pw:
                // Without a bound phone only a "未绑定手机" (phone not bound) toast appears. Otherwise
                // the number goes to the password screen under "phoneNum_password".
                if (UtilString.isEmpty(infoBean.getUser().getMobile())){
                    Toast.makeText(getApplicationContext(),"未绑定手机",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent_pw = new Intent(this,LoginPasswordActivity.class);
                    intent_pw.putExtra("phoneNum_password",infoBean.getUser().getMobile());
                    startActivity(intent_pw);
                }
            default:
                break;
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the text views can be set directly. The
     * nickname is taken from the event bundle without refetching, so infoBean keeps the old
     * nickname until the next initUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickNameEvent nickNameEvent){
        Bundle bundle = nickNameEvent.getBundle();
        nickname_name.setText(bundle.getString("NickName"));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddRessEvent addRessEvent){
        initAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneEvent event){
        initUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePhoneEvent event){
        initUserInfo();
    }

    /**
     * Unregisters so EventBus stops delivering to this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for the analytics session; both calls must stay together.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
