/*
 * Walks the user through changing the bound phone number in three on-screen stages. The current
 * number arrives in the launching Intent and is shown masked. The user requests an SMS code for it
 * and submits it; result 0 hides the first layout and shows the second. There the user enters a
 * new number, requests and submits its code. On success the third layout appears and the change is
 * committed, after which a ChangePhoneEvent is posted and the screen closes two seconds later.
 * Each code button drives its own countdown timer that blocks repeat taps.
 */
package com.dalranor.avtivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.ChangePhoneEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EncryptionUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号码页面
 * 
 */
public class RevisePhoneActivity extends AppCompatActivity implements View.OnClickListener {
	HttpUtils httpUtils;
	/**
	 * Holds the parsed reply of whichever request answered last; each callback overwrites it and
	 * reads its result code at once.
	 */
	private RegisterGid registerID;
	/**
	 * Number taken from the Intent, used for sending and for verifying the first code; stays null
	 * if the extra is absent.
	 */
	private String phoneNum;
	private SharedPreferences sp;
	/**
	 * Read from the "userinfo" preferences in onCreate; empty string when no user is stored. It is
	 * sent as MemberID by getcode, goNext and commit.
	 */
	private String userId;
	private RelativeLayout iv_revise_back;// 返回
	private LinearLayout ll_test_status_new;// 第一个布局
	private ImageView iv_test_status;// 第一个布局中的状态图
	private TextView tv_current_num;// 展示当前手机号码
	private EditText et_this_code;// 编辑框-用户输入验证码
	private Button bt_this_getcode;// 按钮-获取验证码(旧)
	private TextView tv_this_next;// 按钮-下一步(旧)
	private LinearLayout ll_new_num;// 第二个布局
	private ImageView iv_revise_password;// 第二个布局中的状态图
	private EditText et_new_phonenum;// 编辑框-用户输入新手机号
	private Button bt_new_getcode;// 按钮-获取验证码(新)
	private EditText et_fill_code;// 编辑框-用户输入新验证码
	private TextView tv_next_newnext;// 按钮-下一步(新)
	private ImageView iv_revise_sucess;// 第三个布局中的状态图
	private LinearLayout ll_revise_phone_sucess;// 第三个布局
	private String phoneRevised;
	/**
	 * Countdown for the first-step code button; a new instance is made on every tap.
	 */
	private TimeCount mTiemTimeCount;
	/**
	 * Countdown for the second-step code button; a new instance is made on every successful tap.
	 */
	private TimeSecondCount  timeSecondCount;
	public RevisePhoneActivity() {
		httpUtils = new HttpUtils();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise_phone);
		// 初始化用户id
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Must be set before any click can fire, since the first-step requests and the commit put
		// it into their maps.
		userId = sp.getString("USER_ID", "");
		// Order matters: initView fills the view fields that regisiter attaches listeners to and
		// getData writes into, so swapping them would reach null views.
		initView();
		regisiter();
		getData();
	}

	/**
	 * 获取界面数据
	 */
	private void getData() {
		phoneNum = getIntent().getStringExtra("phoneNum_Revise");
		if (!TextUtils.isEmpty(phoneNum)) {
			// Only a masked form is displayed; the raw number stays in phoneNum for the requests.
			tv_current_num.setText(EncryptionUtil.EncryptedPhone(phoneNum));
		}
	}

	/**
	 * 初始化布局数据
	 */
	private void initView() {
		// 标题栏返回-回退
		iv_revise_back = (RelativeLayout) findViewById(R.id.revise_phone_back);
		// 第一个布局
		ll_test_status_new = (LinearLayout) findViewById(R.id.ll_test_status_new);
		iv_test_status = (ImageView) findViewById(R.id.iv_test_status);// 状态图
		tv_current_num = (TextView) findViewById(R.id.tv_current_num);// 展示当前手机号码
		et_this_code = (EditText) findViewById(R.id.et_this_code);// 验证码
		bt_this_getcode = (Button) findViewById(R.id.bt_this_getcode);// 获取验证码
		tv_this_next = (TextView) findViewById(R.id.tv_this_next);// 页面跳转
		
		// 第二个布局
		iv_revise_password = (ImageView) findViewById(R.id.iv_revise_password);// 状态图
		ll_new_num = (LinearLayout) findViewById(R.id.ll_new_num);
		et_new_phonenum = (EditText) findViewById(R.id.et_new_phonenum);// 新手机号码
		bt_new_getcode = (Button) findViewById(R.id.bt_new_getcode);// 获取验证码
		et_fill_code = (EditText) findViewById(R.id.et_fill_code);// 用户填写验证码
		tv_next_newnext = (TextView) findViewById(R.id.tv_next_newnext);// 页面跳转
		
		// 第三个布局
		iv_revise_sucess = (ImageView) findViewById(R.id.iv_revise_sucess);// 状态图
		ll_revise_phone_sucess = (LinearLayout) findViewById(R.id.ll_revise_phone_sucess);// 手机修改成功布局  
	}

	/**
	 * 给条目设置点击事件
	 */
	private void regisiter() {
		// Only these five views share this listener; onClick dispatches on the view id.
		iv_revise_back.setOnClickListener(this);
		bt_this_getcode.setOnClickListener(this);
		tv_this_next.setOnClickListener(this);
		tv_next_newnext.setOnClickListener(this);
		bt_new_getcode.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_phone_back:
			finish();
			break;
		// 获取验证码----老电话号码
		case R.id.bt_this_getcode:
		    // 60 * 1000 = 60000 ms with a 1000 ms interval, so the button counts down in
		    // one-second steps for about a minute before it reenables.
		    getcode(phoneNum,60 * 1000);
			break;
		//下一步
		case R.id.tv_this_next:
			// trim makes a code of only spaces count as empty, so goNext shows a toast instead of
			// sending.
			String code=et_this_code.getText().toString().trim();
			goNext(phoneNum, code);
			break;
		//获取新验证码
		case R.id.bt_new_getcode:
			String newPhone=et_new_phonenum.getText().toString().trim();
			// Empty input is reset and rejected locally, so no timer starts and no request is
			// sent.
			if (TextUtils.isEmpty(newPhone)) {
				et_new_phonenum.setText("");
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else {
				getSecondcode(newPhone, 60 * 1000);
			}
			break;
		//下一步第二步
		case R.id.tv_next_newnext:
			String newphone=et_new_phonenum.getText().toString().trim();
			String newcode=et_fill_code.getText().toString().trim();
			goSecondNext(newphone, newcode);
			break;
		default:
			break;
		}

	}

	/**
	 * 第一步，验证手机
	 */
   private void goNext(String phoneNum, String code) {
	   //是否为空的验证
	   if (TextUtils.isEmpty(code)) {
		   Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
	   } else {
			// Verifies the code for the old number; the type "updatephone" and MemberID match what
			// getcode sent when requesting it.
			Map<String, String> map = MapUtils.getMap();
			//判断验证码是否正确
			map.put("Mobile", phoneNum);
			map.put("type", "updatephone");
			map.put("MemberID", userId);
			map.put("yard", code);
			map.put("Email", "");
			httpUtils.postMap("https://api.shop.example/api/user/unifyverification/", map, new HttpUtils.HttpCallBack() {
				@Override
				public void onSusscess(String data) {
					registerID = GsonUtils.json2bean(data, RegisterGid.class);
					// The result is a numeric string: 0 advances to step two, -2 and -3 both show
					// the wrong-code toast, and any other value does nothing.
					switch (Integer.parseInt(registerID.getResult())) {
					case 0:
						ll_test_status_new.setVisibility(View.GONE);
						ll_new_num.setVisibility(View.VISIBLE);
						// Swaps the step indicators: step one shown as done, step two as current.
						iv_test_status.setBackgroundResource(R.drawable.one_g);
						iv_revise_password.setBackgroundResource(R.drawable.two_o);
						break;
					case -2:
						Toast.makeText(RevisePhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						break;
					case -3:
						Toast.makeText(RevisePhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
						break;
					}

				}

			});
		}
	}
   
  /**
   * 提交去服务端修改手机号
   * @param phoneNum
   */
	private void commit(String phoneNum) {
		// Runs only from goSecondNext after result 0 for the new number and its code.
		Map<String, String> map = MapUtils.getMap();
		map.put("Mobile", phoneNum);
		map.put("MemberID", userId);
		httpUtils.postMap("https://api.shop.example/api/user/UpdateMobile/", map, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				registerID = GsonUtils.json2bean(data, RegisterGid.class);
				// Only 0 and -1 are handled; any other code leaves the success layout on screen
				// and the activity open.
				switch (Integer.parseInt(registerID.getResult())) {
				case 0:
					// Notifies subscribers that the number changed before this screen closes.
					EventBus.getDefault().post(new ChangePhoneEvent());
					// Posting on a view runs the finish on the UI thread 2000 ms later, leaving
					// the success layout visible meanwhile.
					ll_revise_phone_sucess.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 2000);
					break;
				case -1:
					Toast.makeText(RevisePhoneActivity.this, "版本错误", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		});
		
	}

	/**
	 * 	第二步验证填写的短信验证码
	 */
   private void goSecondNext(String phoneNum, String code) {
	   //是否为空进行验证
	   if (TextUtils.isEmpty(phoneNum)) {
		   // Checks run in order: an empty number is reset and its field refocused first, and only
		   // then is an empty code reported.
		   et_new_phonenum.setText("");
			et_new_phonenum.requestFocus();
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
	   }else if (TextUtils.isEmpty(code)) {
		   et_fill_code.setText("");
		   Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
	   }else {
		   Map<String, String> map = MapUtils.getMap();
		   map.put("Mobile", phoneNum);
		   map.put("MoblieCode", code);
		   httpUtils.postMap("https://api.shop.example/api/user/GetModofyMemberCodeByPone/",map, new HttpUtils.HttpCallBack() {
			
			@Override
			public void onSusscess(String data) {
				registerID = GsonUtils.json2bean(data, RegisterGid.class);
				// -1 means the SMS expired, -5 a wrong code, -10 a version error. On 0 both input
				// layouts are hidden, steps one and two are marked done and step three current,
				// the success layout is shown, and the commit is sent.
				switch (Integer.parseInt(registerID.getResult())) {
				case -1:
					Toast.makeText(RevisePhoneActivity.this, "短信过期", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					Toast.makeText(RevisePhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
					break;
				case -10:
					Toast.makeText(RevisePhoneActivity.this, "版本错误", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ll_test_status_new.setVisibility(View.GONE);
					ll_new_num.setVisibility(View.GONE);
					iv_test_status.setBackgroundResource(R.drawable.one_g);
					iv_revise_password.setBackgroundResource(R.drawable.two_g);
					iv_revise_sucess.setBackgroundResource(R.drawable.three_o);
					ll_revise_phone_sucess.setVisibility(View.VISIBLE);
					// Commits the number that was just verified in this request, not whatever the
					// field holds later.
					commit(phoneNum);
					break;
				}
			}
		});
		
	}

	}
   
	/**
	 * 在NEW手机号进行验证
	 */
	private void getSecondcode(String phoneNum, int time) {
		// The timer starts before the request, so the button stays locked for the full period
		// whatever the reply is.
		timeSecondCount = new TimeSecondCount(time, 1000);
		timeSecondCount.start();// 开始计时
		Map<String, String> map = MapUtils.getMap();
		map.put("Mobile", phoneNum);
		httpUtils.postMap("https://api.shop.example/api/user/GetModifyMemberPhone/", map, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				registerID = GsonUtils.json2bean(data, RegisterGid.class);
				// Each result code maps to a toast: -3 reports that the new number is already
				// bound, and 0 confirms the SMS was sent.
				switch (Integer.parseInt(registerID.getResult())) {
				case -2:
					Toast.makeText(RevisePhoneActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
					break;
				case -3:
					Toast.makeText(RevisePhoneActivity.this, "手机被绑定", Toast.LENGTH_SHORT).show();
					break;
				case -4:
					Toast.makeText(RevisePhoneActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					Toast.makeText(RevisePhoneActivity.this, "已经发送短信", Toast.LENGTH_SHORT).show();
					break;
				case -10:
					Toast.makeText(RevisePhoneActivity.this, "版本错误", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(RevisePhoneActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

	}
	/**
	 * 获取验证码网络请求
	 */
	private void getcode(String phoneNum, int time) {
		// The button is made unclickable on each tick, so repeat taps are blocked until onFinish
		// restores it.
		mTiemTimeCount = new TimeCount(time, 1000);
		mTiemTimeCount.start();// 开始计时
		Map<String, String> map = MapUtils.getMap();
		map.put("Mobile", phoneNum);
		map.put("type", "updatephone");
		map.put("MemberID", userId);
		// The reply is not examined; only the countdown reflects the tap.
		httpUtils.postMap("https://api.shop.example/api/user/MobileSendMSG/", map, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				
			}

		});

	}
  /**
   * Countdown bound to the first-step code button: each tick disables it and shows the whole
   * seconds left, and the end restores the label and clickability.
   */
  private  class TimeCount extends CountDownTimer{

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	@Override
	public void onFinish() {
		bt_this_getcode.setText("获取验证码");
		bt_this_getcode.setClickable(true);
		
	}
	@Override
	public void onTick(long millisUntilFinished) {
		bt_this_getcode.setClickable(false);
		// Integer division drops the fraction, so 59400 ms shows as 59.
		bt_this_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		
	}
	  
  }
/**
 *  第二步获取短信的时间
 */
  private class TimeSecondCount extends CountDownTimer{
	  /**
	   * Works like TimeCount, but drives bt_new_getcode for the new-number step.
	   */
	  public TimeSecondCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	@Override
	public void onFinish() {
		bt_new_getcode.setText("获取验证码");
		bt_new_getcode.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		bt_new_getcode.setClickable(false);
		bt_new_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}
	  
  }
  @Override
	protected void onResume() {
		super.onResume();
	    // Paired with the call in onPause so the analytics library sees both ends of this screen's
	    // visible time.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
