/*
 * Password recovery by SMS: the user enters a phone number, asks for a code, then sends the phone
 * and code to the server. Asking for a code starts a 120-second countdown at once, before the
 * server replies. The countdown disables the button and shows the seconds left. A successful check
 * opens ChangePasscodeActivity with the phone and the returned member ID and closes this screen;
 * the other handled result codes show a message dialog. Clicks on the back area, the code button
 * and the next button all go through one onClick switch, and onDestroy cancels the countdown.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.entity.RegisterGid;
import com.dalranor.entity.UserId;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PassWordValidatorUtil;

import java.util.Map;

/**
 * Description : 忘记密码
 */
public class FindPassCodeActivity extends FragmentActivity implements
		View.OnClickListener {
	// 输入手机号
	private EditText et_forget_phone;
	// 输入验证码
	private EditText et_forget_code;
	// 获取验证码
	private Button bt_forget_getcode;
	// 下一步
	private TextView tv_forget_next;
	private HttpUtils httpUtils;
	private RegisterGid registerID;
	private TimeCount mTiemTimeCount;
	private PassWordValidatorUtil passWordValidatorUtil;
	private UserId userID;
	private UserId userId;
	private RelativeLayout image_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass_code);
		findView();
		initListener();
		// The timer must exist before a click reaches getcode, which starts it; 120000 ms with
		// 1000 ms steps gives one tick per second.
		mTiemTimeCount = new TimeCount(120000, 1000);// 其中第一个参数为总时间
														// 毫秒为单位，第二个参数为间隔时间
		passWordValidatorUtil = new PassWordValidatorUtil();
		httpUtils = new HttpUtils();
	}

	private void initListener() {
		bt_forget_getcode.setOnClickListener(this);
		tv_forget_next.setOnClickListener(this);
		image_back.setOnClickListener(this);
	}

	// 初始化控件
	private void findView() {
		et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
		et_forget_code = (EditText) findViewById(R.id.et_forget_code);
		bt_forget_getcode = (Button) findViewById(R.id.bt_forget_getcode);
		tv_forget_next = (TextView) findViewById(R.id.tv_forget_next);
		image_back = (RelativeLayout) findViewById(R.id.find_passcode_back);
	}

	/**
	 * Message dialog with one confirm button that dismisses it; the content text is set to black
	 * at 16 sp.
	 */
	private void showDialog(Context context, String dialogCont) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_messager);
		TextView tv_dialog_message = (TextView) window
				.findViewById(R.id.tv_dialog_message);
		TextView tv_dialog_content = (TextView) window
				.findViewById(R.id.tv_dialog_content);
		tv_dialog_message.setText(R.string.dialog_message);
		tv_dialog_content.setText(dialogCont);
		tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
		tv_dialog_content.setTextSize(16.0f);
		Button dialog_btn_sure = (Button) window
				.findViewById(R.id.dialog_btn_sure);
		dialog_btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	// 获取验证码
	protected void getcode() {
		// Mobile 用户手机号
		final String mobile = et_forget_phone.getText().toString().trim();
		// The text is trimmed first, so a number made only of spaces also stops here.
		if (TextUtils.isEmpty(mobile)) {
			showDialog(this, "请输入手机号码");
			et_forget_phone.setText("");
			et_forget_phone.setFocusable(true);
		} else {
			// 倒计时开始
			mTiemTimeCount.start();
			Map<String, String> map = MapUtils.getMap();
			map.put("Mobile", mobile);
			httpUtils.postMap("https://api.mallhost.example/api/user/UserRetrievepPwd", map,
					new HttpUtils.HttpCallBack() {

						@Override
						public void onSusscess(String data) {
							registerID = GsonUtils.json2bean(data,
									RegisterGid.class);
							// Codes -1, -2 and -5 show a dialog; any other code, success included,
							// shows nothing, and the countdown keeps running.
							switch (Integer.parseInt(registerID.getResult())) {
							case -1:
								showDialog(FindPassCodeActivity.this, "用户不存在");
								break;
							case -2:
								showDialog(FindPassCodeActivity.this, "短信发送失败");
								break;
							case -5:
								showDialog(FindPassCodeActivity.this,
										"120秒内不能重复获取验证码");
								break;
							default:
								break;
							}
						}
					});
		}
	}

	// 进行接口调用存储用户手机号和验证码下一步，然后进入下一页面
	protected void goNext() {
		// Both fields are trimmed, and the phone is checked before the code, so only one prompt
		// shows at a time.
		final String code = et_forget_code.getText().toString().trim();
		final String mobile = et_forget_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showDialog(this, "请输入手机号码");
			et_forget_phone.setText("");
			et_forget_code.setText("");
			et_forget_phone.setFocusable(true);
		} else if (TextUtils.isEmpty(code)) {
			showDialog(this, "请输入验证码");
			et_forget_code.setText("");
			et_forget_code.setFocusable(true);
		} else {
			Map<String, String> map = MapUtils.getMap();
			map.put("Mobile", mobile);
			map.put("MoblieCode", code);
			httpUtils.postMap("https://api.mallhost.example/api/user/UserSubmitPwdCod", map,
					new HttpUtils.HttpCallBack() {

						@Override
						public void onSusscess(String data) {
							userID = GsonUtils.json2bean(data, UserId.class);
							switch (Integer.parseInt(userID.getResult())) {
							case 0:
								Intent intent = new Intent(
										FindPassCodeActivity.this,
										ChangePasscodeActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("Mobile", mobile);
								bundle.putString("MemberID", userID.getUserID());
								// The values travel inside a Bundle stored under the extra key
								// bundle, so the next screen must read that Bundle and not
								// top-level extras.
								intent.putExtra("bundle", bundle);
								startActivity(intent);
								// finish removes this screen, so pressing back on the
								// change-password screen does not come back here.
								finish();
								break;
							case -1:
								showDialog(FindPassCodeActivity.this, "超过验证时间");
								break;
							case -3:
								showDialog(FindPassCodeActivity.this, "用户不存在");
								break;
							case -5:
								showDialog(FindPassCodeActivity.this, "验证码不正确");
								break;
							default:
								break;
							}
						}
					});
		}
	}

	// 处理点击事件
	@Override
	public void onClick(View v) {
		// Dispatches by view id; initListener registers this activity as the listener on all three
		// views.
		switch (v.getId()) {
		case R.id.find_passcode_back:
			finish();
			break;
		case R.id.bt_forget_getcode:
			getcode();
			break;
		case R.id.tv_forget_next:
			goNext();
			break;
		}
	}

	// 获取验证码倒计时
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the count ends, the label is restored and the button takes clicks again.
			bt_forget_getcode.setText("获取短信验证码");
			bt_forget_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Every tick disables the button again and shows whole seconds left: 119500 ms left
			// shows 119 because of integer division.
			bt_forget_getcode.setClickable(false);
			bt_forget_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
	// 页面恢复
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	// 页面暂停
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from updating the button after the activity is destroyed.
		mTiemTimeCount.cancel();
	}
}
