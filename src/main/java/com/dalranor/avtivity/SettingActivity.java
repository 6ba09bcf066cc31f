/*
 * Settings screen that shows the app version and cache size and lets the user clear caches, open
 * the about page, log in, or log out. Login state is read once from the "userinfo" preferences in
 * initData and decides which of the login and logout buttons is shown. Logging out goes through a
 * confirmation dialog that sets result 0x02, posts a CartNumEvent whose bundle is tagged with this
 * class name, and closes. A login that returns result 0x01 is passed straight back to this
 * screen's caller with the same code.
 */
package com.dalranor.avtivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.base.BaseApplication;
import com.dalranor.event.CartNumEvent;
import com.dalranor.utils.AndroidUtil;
import com.dalranor.utils.DataCleanManager;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends AppCompatActivity {

	private RelativeLayout image_back;
	private ImageView bt_exitlogin;// 退出登录
	private ImageView bt_loginnow;// 马上登录

	private TextView tv_clear_cache;// 展示缓存
	private TextView tv_version;// 版本信息
	private RelativeLayout llayout_clear_cache;// 清除缓存
	private RelativeLayout rl_about_dalranor;// 关于
	private BaseApplication app;
	private ImageLoader imageLoader;
	private String userId;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		imageLoader = ImageLoader.getInstance();// 初始化图片加载
		findView();// 初始化资源id并且绑定
		// Must run after findView, because it writes to tv_version and to both button views.
		initData();// 初始化资源
		regisiter();// 设置点击事件
	}

	/**
	 * 初始化id
	 */
	private void findView() {
		image_back = (RelativeLayout) findViewById(R.id.setting_back);
		bt_exitlogin = (ImageView) findViewById(R.id.bt_exitlogin);
		bt_loginnow = (ImageView) findViewById(R.id.bt_loginnow);
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
		tv_version = (TextView) findViewById(R.id.tv_version);
		llayout_clear_cache = (RelativeLayout) findViewById(R.id.llayout_clear_cache);
		rl_about_dalranor = (RelativeLayout) findViewById(R.id.rl_about_dalranor);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		app = (BaseApplication) getApplication();
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		userId = sp.getString("USER_ID", "");
		tv_version.setText("V " + AndroidUtil.getAppVersionName(app));
		// A non-empty id shows logout and hides login, and otherwise the reverse, so exactly one
		// of the two is visible.
		if (userId != null && !userId.equals("")) {
			bt_exitlogin.setVisibility(View.VISIBLE);
			bt_loginnow.setVisibility(View.GONE);
		} else {
			bt_exitlogin.setVisibility(View.GONE);
			bt_loginnow.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置点击事件
	 */
	private void regisiter() {
		// 展示缓存大小
		try {
			// The size lookup may throw; on failure the label keeps the text from the layout.
			tv_clear_cache.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 清除缓存
		llayout_clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除缓存
				try {
					// Clears the app caches and both image-loader caches, then reads the size
					// again so the label shows what is left; an exception skips the remaining
					// steps.
					DataCleanManager.clearAllCache(SettingActivity.this);
					imageLoader.clearDiskCache();
					imageLoader.clearMemoryCache();
					tv_clear_cache.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 关于页面
		rl_about_dalranor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_about = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent_about);
			}
		});
		// 回退
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 登录
		bt_loginnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				// Request code 5; onActivityResult checks only the result code, not this request
				// code.
				startActivityForResult(intent, 5);
			}
		});
		// 退出登录
		bt_exitlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showExitLoginDialog(SettingActivity.this);

			}
		});
	}

	/**
	 * 退出登录对话框
	 * 
	 * @param context
	 */
	private void showExitLoginDialog(Context context) {
		// The dialog is shown first and then given the custom layout, and both buttons are looked
		// up inside that layout.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_exitlogin);
		Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_btn_ok);
		Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);

		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result 0x02 is set before finish so the caller receives it when this screen
				// closes.
				SettingActivity.this.setResult(0x02, null);
				Bundle bundle = new Bundle();
				bundle.putString("SettingActivity","SettingActivity");
				// The bundle entry keyed and valued "SettingActivity" lets subscribers tell this
				// event came from logging out here.
				EventBus.getDefault().post(new CartNumEvent(bundle));
				dialog.dismiss();
				SettingActivity.this.finish();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 0x01 from the login screen is forwarded: it is set on this activity and the
		// screen closes. Any other result leaves settings open.
		if (resultCode == 0x01) {
			this.setResult(0x01, null);
			this.finish();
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
