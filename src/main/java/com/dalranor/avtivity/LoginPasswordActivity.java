/*
 * Runs a two-step password reset: the user requests an SMS code for the phone number passed in the
 * intent, submits that code for verification, and on success enters a new password twice, which is
 * checked locally and then posted. After the password update succeeds, a confirmation panel
 * appears and the activity closes two seconds later. The member ID and login name come from the
 * "userinfo" shared preferences. A 60-second countdown locks the get-code button after each
 * request, and a dropdown fed from a string-array resource shows the chosen status text.
 */
package com.dalranor.avtivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.adapter.AbstractSpinerAdapter;
import com.dalranor.adapter.CustemSpinerAdapter;
import com.dalranor.entity.CustemObject;
import com.dalranor.entity.RegisterGid;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PassWordValidatorUtil;
import com.dalranor.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for five views and the item listener for the dropdown pop-up.
 */
public class LoginPasswordActivity extends AppCompatActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	private LinearLayout ll_xiugai_mima;
	private LinearLayout ll_test_status;
	private ImageView iv_test_status;
	private LinearLayout ll_imageview_tab;
	private ImageView iv_revise_password;
	private TextView tv_commit;
	private EditText et_code;
	private TextView btn_next;
	private LinearLayout ll_revise_password;
	private TextView bt_getcode;
	private TextView tv_Verified;
	private EditText et_newPassWord_again;
	private EditText et_newPassWord;
	private RelativeLayout iv_revise_back;
	private ImageButton bt_dropdown;
	private LinearLayout ll_revise_passcode_sucess;
	/**
	 * Holds the most recently parsed server response; both the verification callback and the
	 * update callback overwrite it.
	 */
	private RegisterGid registerGid;
	private SharedPreferences sp;
	private TextView tv_value;
	/**
	 * Stays null when the intent has no "phoneNum_password" extra, in which case the masked number
	 * label is left unset.
	 */
	private String phoneNum;
	/**
	 * Read once in initView; it is an empty string when the preference is missing.
	 */
	private String userID;
	private PassWordValidatorUtil passWordValidatorUtil;
	private AbstractSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Filled once in regisiter, so list indices match the adapter positions that the pop-up
	 * reports to onItemClick.
	 */
	private List<CustemObject> nameList = new ArrayList<>();
	private TimeCount mTiemTimeCount;

	/**
	 * One client instance is shared by the code request, the verification request and the password
	 * update.
	 */
	HttpUtils httpUtils = new HttpUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password);
		// initView must run first because initData and regisiter dereference the views it looks
		// up.
		initView();
		initData();
		regisiter();
	}
	private void initData() {
		phoneNum = getIntent().getStringExtra("phoneNum_password");
		if(!TextUtils.isEmpty(phoneNum)){
			// Only the masked form is displayed; the raw number is kept for the request maps.
			String mPhonenum = EncryptionUtil.EncryptedPhone(phoneNum);
			tv_Verified.setText(mPhonenum);
		}
	}
	private void initView() {
		iv_revise_back = (RelativeLayout) findViewById(R.id.reset_pw_back);
		iv_test_status = (ImageView) findViewById(R.id.iv_updatepassword_status);
		iv_revise_password = (ImageView) findViewById(R.id.iv_update_password);
		bt_getcode = (TextView) findViewById(R.id.btn_getcode);
		ll_test_status = (LinearLayout) findViewById(R.id.ll_test_status);
		tv_Verified = (TextView) findViewById(R.id.tv_Verified);
		tv_value = (TextView)findViewById(R.id.tv_value);
		bt_dropdown = (ImageButton)findViewById(R.id.bt_dropdown);
		ll_revise_password = (LinearLayout) findViewById(R.id.ll_update_password);
		ll_revise_passcode_sucess = (LinearLayout) findViewById(R.id.ll_update_passcode_sucess);
		btn_next = (TextView) findViewById(R.id.btn_next_updatepassword);
		et_code = (EditText) findViewById(R.id.et_code_password);
		tv_commit = (TextView) findViewById(R.id.tv_updatepassword_commit);
		et_newPassWord = (EditText) findViewById(R.id.et_revise_newpassword);
		et_newPassWord_again = (EditText) findViewById(R.id.et_again_newpassword);
		ll_imageview_tab = (LinearLayout) findViewById(R.id.ll_tab_xiugaimima);
		// Total of 60000 ms with a tick every 1000 ms, so the button label counts down in whole
		// seconds.
		mTiemTimeCount = new TimeCount(60000, 1000);
		passWordValidatorUtil = new PassWordValidatorUtil();
		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userID = sp.getString("USER_ID","");
	}
	private void regisiter() {
		iv_revise_back.setOnClickListener(this);
		bt_dropdown.setOnClickListener(this);
		bt_getcode.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_commit.setOnClickListener(this);

		String[] names = getResources().getStringArray(R.array.status_name);
		for(int i=0;i<names.length;i++){
			CustemObject object = new CustemObject();
			object.data=names[i];
			nameList.add(object);
		}

		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(nameList, 0);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
	}
	//修改弹出框位置
	protected void showSpinWindow() {
		// Matches the pop-up width to the value label so the list lines up directly under it.
		mSpinerPopWindow.setWidth(tv_value.getWidth());
		mSpinerPopWindow.showAsDropDown(tv_value);
	}
	protected void getcode() {
		// The countdown starts before the request is sent, so the button locks even if the send
		// fails; the callback ignores the response.
		mTiemTimeCount.start();
		Map<String,String> map = MapUtils.getMap();
		map.put("Mobile",phoneNum);
		map.put("type","yardPhoto");
		map.put("MemberID",userID);
		httpUtils.postMap("https://api.service-host.example/api/user/MobileSendMSG/", map, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
			}
		});
	}
	protected void goNext() {
		String code = et_code.getText().toString().trim();
		// Input that trims to empty is cleared and a toast is shown; no request is made.
		if(TextUtils.isEmpty(code)){
			et_code.setText("");
			Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
		}else{
			Map<String,String> map = MapUtils.getMap();
			map.put("Mobile",phoneNum);
			map.put("type","yardPhoto");
			map.put("MemberID",userID);
			// Sends the same Mobile, type and MemberID values as getcode, plus the entered code
			// under "yard".
			map.put("yard",code);

			httpUtils.postMap("https://api.service-host.example/api/user/unifyverification/", map, new HttpUtils.HttpCallBack() {

				@Override
				public void onSusscess(String data) {
					registerGid = GsonUtils.json2bean(data,RegisterGid.class);
					// A result of -3 means a wrong code and shows a toast. A result of 0 moves to
					// step two by showing the password panel, swapping the step indicator images
					// and hiding the verification panel. Any other value changes nothing.
					switch (Integer.parseInt(registerGid.getResult())){
						case  -3://验证码不正确
							Toast.makeText(LoginPasswordActivity.this,"验证码不正确",Toast.LENGTH_SHORT).show();
							break;
						case 0:
							ll_revise_password.setVisibility(View.VISIBLE);
							iv_revise_password.setBackgroundResource(R.drawable.two_o);
							iv_test_status.setBackgroundResource(R.drawable.one_g);
							ll_test_status.setVisibility(View.GONE);
							break;
					}
				}
			});
		}

	}
	protected void updatePassword() {
		// The login name is sent as LoginName and is an empty string if it was never stored.
		String userName= sp.getString("USER_NAME", "");
		sp.getString("PASSZ_WORD", "");

		String newPassWord = et_newPassWord.getText().toString().trim();
		String newPassWordAgain = et_newPassWord_again.getText().toString().trim();

		// The validator receives the new password before the empty check, but its result is
		// consulted only in the second branch.
		passWordValidatorUtil.setPassWord(newPassWord);
		// Every failing check clears both fields and refocuses the first one, so the user must
		// retype both.
		if(TextUtils.isEmpty(newPassWord) || TextUtils.isEmpty(newPassWordAgain)){
			et_newPassWord.setText("");
			et_newPassWord_again.setText("");
			et_newPassWord.requestFocus();
		}else if(!passWordValidatorUtil.validatePassWord()){
			Toast.makeText(getApplicationContext(),"密码由6~16位数字和字母组成",Toast.LENGTH_SHORT).show();
			et_newPassWord.setText("");
			et_newPassWord_again.setText("");
			et_newPassWord.requestFocus();
		}else if(!newPassWord.equals(newPassWordAgain)){
			Toast.makeText(getApplicationContext(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
			et_newPassWord.setText("");
			et_newPassWord_again.setText("");
			et_newPassWord.requestFocus();
		}else{
			Map<String,String> map = MapUtils.getMap();
			map.put("LoginName",userName);
			map.put("NewPassword",newPassWord);

			httpUtils.postMap("https://api.service-host.example/api/user/UpdatePassword/", map, new HttpUtils.HttpCallBack() {
				@Override
				public void onSusscess(String data) {
					registerGid = GsonUtils.json2bean(data,RegisterGid.class);
					// Results -1 and -10 share the failure toast. A result of 0 hides the step
					// tabs and the form, shows the success panel, and finishes the activity after
					// 2000 ms. Other values give no feedback.
					switch (Integer.parseInt(registerGid.getResult())){
						case -1:
						case -10:
							Toast.makeText(LoginPasswordActivity.this,"修改密码失败",Toast.LENGTH_SHORT).show();
							break;
						case 0:
							ll_imageview_tab.setVisibility(View.GONE);
							ll_revise_password.setVisibility(View.GONE);
							ll_revise_passcode_sucess.setVisibility(View.VISIBLE);
							// Posting through the success panel runs finish on the UI thread after
							// the delay.
							ll_revise_passcode_sucess.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 2000);
							break;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The ids here match the five views given this listener in regisiter; any other id is
		// ignored.
		switch (v.getId()){
			case  R.id.reset_pw_back://返回
				finish();
				break;
			case  R.id.bt_dropdown://显示下拉框
				showSpinWindow();
				break;
			case  R.id.btn_getcode://获取验证码
				getcode();
				break;
			case  R.id.btn_next_updatepassword://下一步
				goNext();
				break;
			case R.id.tv_updatepassword_commit://完成
				updatePassword();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(int pos) {
		setStatus(pos);
	}
	//显示选中的状态
	private void setStatus(int pos) {
		// Writes the selected object's toString into the value label.
		if(pos >= 0 && pos <= nameList.size()){
			CustemObject value = nameList.get(pos);
			tv_value.setText(value.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's onResume and onPause calls are paired so the analytics session for this screen
		// is timed.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * The timer is an inner class so it can update bt_getcode directly.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the original label and makes the button clickable again once the 60 seconds
			// are over.
			bt_getcode.setText("获取验证码");
			bt_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disables the button on every tick and shows the remaining seconds; for example,
			// 45500 ms left shows as 45.
			bt_getcode.setClickable(false);
			bt_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
}
