/*
 * Drives the sign-in screen: a name and password form that is checked locally, encrypted and
 * posted to the user login endpoint, plus third-party sign-in through the share SDK, where
 * authorization leads to a profile fetch and then a channel login post. Each successful path
 * writes the account into the "userinfo" SharedPreferences, sets result code 1, posts cart
 * EventBus events and finishes. Registration is started for a result, and result code 4 coming
 * back counts as a completed sign-in. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so the password-change notice is received only while it exists.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalranor.R;
import com.dalranor.bean.YouMengLoginBean;
import com.dalranor.entity.UserId;
import com.dalranor.event.CartActivityEvent;
import com.dalranor.event.CartEvent;
import com.dalranor.event.CartNumEvent;
import com.dalranor.event.ChangePasscodeEvent;
import com.dalranor.event.LoginNormalEvent;
import com.dalranor.event.TitleImageEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GetGoodPidUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.utils.PassWordValidatorUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view wired in initListener is routed by its id to the single onClick below.
 */
public class LoginActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_register;
	private TextView tv_loginnow;
	private EditText et_login_nickname;
	private EditText et_login_password;
	private CheckBox cb_login_eyes;
	private RelativeLayout image_back;
	private TextView tv_forget_password;
	/**
	 * Preferences file "userinfo", which all three sign-in paths write and refreshCart reads back.
	 */
	private SharedPreferences sp;
	private UserId userId;
	private String encrypted_password;
	private String loginName;
	/**
	 * Raw password text as typed; it goes to the validator and, as a char array, to the encryption
	 * step.
	 */
	private String passCode;
	private PassWordValidatorUtil passWordValidatorUtil;
	private LinearLayout layout_qq;
	private LinearLayout layout_weixin;
	private LinearLayout layout_weibo;
	private TextView tv;
	/**
	 * Channel label "QQ", "Wechat" or "Web", set in onClick after authorization starts;
	 * getUserInfo picks the openId key from it and otherLogin sends it to the server.
	 */
	private String type = null;
	private String image_url = null;
	/**
	 * Filled by the profile callback in getUserInfo and read by otherLogin for the "openid"
	 * parameter.
	 */
	private String openId = null;
	private UMShareAPI mShareAPI = null;
	/**
	 * Non-null once authorization completes, which blocks further third-party clicks; it goes back
	 * to null on profile failure or cancel, server rejection, or request error, so the user can
	 * retry.
	 */
	private SHARE_MEDIA loginPlatForm = null;
	private YouMengLoginBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findView, since findViewById searches it.
		setContentView(R.layout.activity_login);

		//获得分享对象
		mShareAPI = UMShareAPI.get(this);

		findView();
		passWordValidatorUtil = new PassWordValidatorUtil();
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		initListener();
		// registe eventbus
		EventBus.getDefault().register(this);
	}

	private void initListener() {
		tv_register.setOnClickListener(this);
		tv_loginnow.setOnClickListener(this);
		image_back.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		layout_qq.setOnClickListener(this);
		layout_weixin.setOnClickListener(this);
		layout_weibo.setOnClickListener(this);

		cb_login_eyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password as plain text, unchecked masks it; both branches then
				// move the cursor to the end of the text.
				if (isChecked) {
					et_login_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					et_login_password.setSelection(et_login_password.getText()
							.toString().length());// 使光标始终在字符串的尾部
				} else {
					et_login_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					et_login_password.setSelection(et_login_password.getText()
							.toString().length());

				}
			}
		});

		// et listener
		et_login_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The styling of the login button follows only the nickname length; the button
				// stays clickable either way, and empty input is caught in login().
				if (s.length() > 0) {

					tv_loginnow.setTextColor(Color.WHITE);
					tv_loginnow.setBackgroundResource(R.color.myellow);
				} else {
					tv_loginnow.setTextColor(Color.BLACK);
					tv_loginnow.setBackgroundResource(R.color.gray_bg);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 独立登录
	 */
	protected void login() {
		// 获取用户填写的信息
		loginName = et_login_nickname.getText().toString();
		passCode = et_login_password.getText().toString();
		// Captured before validation because the encryption helper takes a char array, not the
		// String.
		char[] passCodeArray = passCode.toCharArray();
		// set Param
		passWordValidatorUtil.setPassWord(passCode);
		// 判断两者不为空
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(passCode)) {
			// An empty name or password clears both fields, refocuses the name and returns before
			// any request is made.
			showDialog(LoginActivity.this, "用户名密码不能为空");
			et_login_nickname.setText("");
			et_login_password.setText("");
			et_login_nickname.requestFocus();
			return;

		} else {
			// The rules live in PassWordValidatorUtil; failing them clears only the password
			// field.
			if (!passWordValidatorUtil.validatePassWord()) {
				showDialog(LoginActivity.this, "密码不正确");
				et_login_password.setText("");
				et_login_password.requestFocus();
				return;
			}
			// EncryptionUtil
			encrypted_password = EncryptionUtil.EncryptedPassWord(passCodeArray);
			// http
			Map<String, String> map = MapUtils.getMap();
			// The password is sent only in encrypted form under "Passcode".
			map.put("LoginName", loginName);
			map.put("Passcode", encrypted_password);

			httpUtils.postMap("https://api.shop.example/api/user/UserLogin/", map,
					new HttpUtils.HttpCallBack() {
						@Override
						public void onSusscess(String data) {
							userId = GsonUtils.json2bean(data, UserId.class);
							// Result is a numeric string: -10, -3 and 1 show a generic failure, -2
							// clears the password, -1 clears both fields, 0 signs in, and any
							// other value does nothing.
							switch (Integer.parseInt(userId.getResult())) {
							case -10:

								showDialog(LoginActivity.this, "登录失败");
								break;

							case -3:// 登陆错误

								showDialog(LoginActivity.this, "登录失败");
								break;

							case -2:// 密码不正确

								showDialog(LoginActivity.this, "密码不正确");
								et_login_password.setText("");
								et_login_password.requestFocus();
								break;

							case -1:// 用户名不存在

								showDialog(LoginActivity.this, "用户名不存在");
								et_login_nickname.setText("");
								et_login_password.setText("");
								et_login_nickname.requestFocus();
								break;

							case 0:// 成功
								// sp保存用户信息
								SharedPreferences.Editor editor = sp.edit();
								// On success the name, the user id as a string, a blank avatar and
								// the auto-login flag are stored.
								editor.putString("USER_NAME", loginName);
								editor.putString("USER_ID", userId.getUserID()+"");
								editor.putString("USER_TITLE_IMG", "");
								editor.putBoolean("iv_voluntarily_login", true);

								// commit is synchronous, so refreshCart, which reads USER_ID back
								// from preferences, sees the id just written.
								editor.commit();
								// Result code 1 tells the calling screen that a sign-in happened.
								setResult(1, null);
								EventBus.getDefault().post(new CartEvent());
								EventBus.getDefault().post(
										new CartActivityEvent());
								EventBus.getDefault().post(
										new LoginNormalEvent());
								//异步
								refreshCart();
								Bundle args0 = new Bundle();
								args0.putString("LoginActivity", "LoginActivity");
								EventBus.getDefault().post(new CartNumEvent());
								// The cart upload runs asynchronously and is not awaited before
								// the activity closes.
								finish();
								break;

							case 1:// 登陆错误
								showDialog(LoginActivity.this, "登录失败");
								break;

							default:

								break;
							}
						}
					});
		}

	}

	/**
	 * 登录后需要提交购物车中的商品pid和num给后台
	 */
	private void refreshCart() {
		// Reloads the same preferences and takes the id saved by the login that just succeeded.
		sp = LoginActivity.this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String userId = sp.getString("USER_ID", "");
		// With no stored id, nothing is sent and the local cart is left alone.
		if (!userId.equals("")) {
			Map<String, String> map = MapUtils.getMap();
			map.put("memberid", userId);
			// The product ids and quantities come from GetGoodPidUtils for this context.
			map.put("strPids", GetGoodPidUtils.getGoodPid(this));

			httpUtils.postMap("https://api.shop.example/api/Product/AddCart2/", map, new HttpUtils.HttpCallBack() {

				@Override
				public void onSusscess(String data) {
					// The local cart table is emptied only when the upload succeeds, so items stay
					// on the device if it fails.
					new MySQLiteOpenHelper(LoginActivity.this).operateTable("delete from local_cart", null);
				}
			});
		}
	}

	private void showDialog(Context context, final String content) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView on the window, so the custom layout replaces the
		// dialog content once the window exists.
		dialog.show();
		// 需在设置属性前定义
		Window window = dialog.getWindow();

		window.setContentView(R.layout.dialog_messager);// 设置窗口里的布局
		TextView tv_dialog_message = (TextView) window
				.findViewById(R.id.tv_dialog_message);
		TextView tv_dialog_content = (TextView) window
				.findViewById(R.id.tv_dialog_content);
		tv_dialog_message.setText(R.string.dialog_message);
		tv_dialog_content.setText(content);
		// The caller's text is always drawn in black at 16sp under the fixed title string.
		tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
		tv_dialog_content.setTextSize(16);

		Button dialog_btn_sure = (Button) window
				.findViewById(R.id.dialog_btn_sure);
		dialog_btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent_find;
		Intent intent_register;
		switch (v.getId()) {
		// The back area's id is login_back, held in the image_back field.
		case R.id.login_back:
			finish();
			break;
		case R.id.tv_forget_password:
			intent_find = new Intent(this, FindPassCodeActivity.class);
			startActivity(intent_find);
			break;
		case R.id.tv_loginnow:
			login();
			break;
		case R.id.tv_register:
			intent_register = new Intent(this, RegisterActivity.class);
			// Request code 13 is not checked later; onActivityResult switches on the result code
			// alone.
			startActivityForResult(intent_register, 13);
			break;

		case R.id.login_qq:
			// Each third-party button only starts authorization when no platform is in use;
			// otherwise it shows a toast.
			if (null == loginPlatForm) {
				youmengLogin(SHARE_MEDIA.QQ);
				type = "QQ";
				break;
			} else {
				Toast.makeText(LoginActivity.this, "您已经登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		case R.id.login_weixin:
			if (null == loginPlatForm) {
				youmengLogin(SHARE_MEDIA.WEIXIN);
				type = "Wechat";
				break;
			} else {
				Toast.makeText(LoginActivity.this, "您已经登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		case R.id.login_weibo:
			if (null == loginPlatForm) {
				youmengLogin(SHARE_MEDIA.SINA);
				type = "Web";
				break;
			} else {
				Toast.makeText(LoginActivity.this, "您已经登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Starts OAuth for the given platform; only onComplete records the platform and moves on to
	 * the profile fetch, while error and cancel just show a toast and leave loginPlatForm null.
	 */
	private void youmengLogin(SHARE_MEDIA share_media) {
		mShareAPI.doOauthVerify(LoginActivity.this, share_media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
				loginPlatForm = share_media;
				getUserInfo(share_media);
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getUserInfo(SHARE_MEDIA share_media) {
		mShareAPI.getPlatformInfo(LoginActivity.this, share_media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// QQ and Wechat profiles supply the id under "openid" and Web under "id"; any
				// other type leaves openId unchanged.
				image_url = map.get("profile_image_url");
				 if (type.equals("QQ")) {
					openId = map.get("openid");
				} else if (type.equals("Wechat")) {
					openId = map.get("openid");
				} else if (type.equals("Web")) {
					 openId = map.get("id");
				}
				// The platform's screen name becomes the LoginName sent to the server.
				String name = map.get("screen_name");
				otherLogin(name,type);
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				// Clearing the platform lets the user press a sign-in button again.
				loginPlatForm = null;
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				loginPlatForm = null;
			}
		});
	}

	/**
	 * Posts the channel type, screen name and openId; the stored name and avatar depend on the
	 * reply and on the type passed in.
	 */
	private void otherLogin(final String name, final String type) {
		Map<String, String> map = MapUtils.getMap();
		map.put("type",type);
		map.put("LoginName", name);
		map.put("openid",openId);

		httpUtils.postMap("https://api.shop.example/api/user/OtherChannelUserLogin/", map,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						bean = GsonUtils.json2bean(data, YouMengLoginBean.class);
						// Only the result string "0" counts as success.
						if (bean.getResult().equals("0")) {
							// sp保存用户信息
							SharedPreferences.Editor editor = sp.edit();
							// The stored name is prefixed per channel: screen name Tom is stored
							// as "Q_q_Tom" for QQ, "W_w_Tom" for Web, and plain "Tom" for Wechat.
							if (type.equals("QQ")) {
								editor.putString("USER_NAME", "Q_q_"+name);
							} else if (type.equals("Web")) {
								editor.putString("USER_NAME", "W_w_"+name);
							} else if (type.equals("Wechat")) {
								editor.putString("USER_NAME", name);
							}

							editor.putString("USER_ID", bean.getUserID());
							// The profile image URL is stored and also broadcast through
							// TitleImageEvent.
							editor.putString("USER_TITLE_IMG", image_url);
							editor.putBoolean("iv_voluntarily_login", true);

							// Unlike the password path, this path neither uploads the local cart
							// nor posts CartNumEvent.
							editor.commit();
							setResult(1, null);
							EventBus.getDefault().post(new CartEvent());
							EventBus.getDefault().post(new CartActivityEvent());
							EventBus.getDefault().post(new TitleImageEvent(image_url));

							finish();
						} else {
							Toast.makeText(LoginActivity.this, "登录错误", Toast.LENGTH_SHORT).show();
							// Reset so a failed server login can be retried with any platform.
							loginPlatForm = null;
						}

					}

					@Override
					public void onError(String msg) {
						loginPlatForm = null;
					}
				});
	}

	/**
	 * Must run after setContentView; it binds every field that initListener wires.
	 */
	private void findView() {
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_loginnow = (TextView) findViewById(R.id.tv_loginnow);
		et_login_nickname = (EditText) findViewById(R.id.et_login_nickname);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		cb_login_eyes = (CheckBox) findViewById(R.id.cb_login_eyes);
		image_back = (RelativeLayout) findViewById(R.id.login_back);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		layout_qq = (LinearLayout) findViewById(R.id.login_qq);
		layout_weixin = (LinearLayout) findViewById(R.id.login_weixin);
		layout_weibo = (LinearLayout) findViewById(R.id.login_weibo);
		tv = (TextView) findViewById(R.id.tv);
	}

	// 修改密码成功后的提示
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChangePasscodeEvent event) {
		// Delivered on the main thread, so the dialog can be built directly; the dialog confirms a
		// password change.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// 需在设置属性前定义
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_change);// 设置窗口里的布局

		TextView change_dialog_title = (TextView) window
				.findViewById(R.id.change_dialog_title);
		change_dialog_title.setText("更新密码成功");
		Button dialog_btn_sure = (Button) window
				.findViewById(R.id.change_dialog_btn_ok);
		dialog_btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded first so that authorization flows started by the share SDK get their results,
		// whatever the result code.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// Only result code 4 is handled, for any request code.
		switch (resultCode) {
		case 4:
			// sp保存用户信息
			SharedPreferences.Editor editor = sp.edit();
			// The loginName, passcode and userid extras are copied into preferences; this path
			// then finishes like the others but without a cart upload.
			editor.putString("USER_NAME", data.getStringExtra("loginName"));
			editor.putString("PASSZ_WORD", data.getStringExtra("passcode"));
			editor.putString("USER_ID", data.getStringExtra("userid"));
			editor.putBoolean("iv_voluntarily_login", true);
			editor.commit();
			setResult(1, null);
			EventBus.getDefault().post(new CartEvent());
			EventBus.getDefault().post(new CartActivityEvent());
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are kept in pairs with the lifecycle.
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
		// unregister eventbus
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Field initializers run at construction, so this instance exists before any click triggers a
	 * request.
	 */
	HttpUtils httpUtils = new HttpUtils();

}
