/*
 * Drives the account tab. It reads the current user from the "userinfo" SharedPreferences and
 * shows either the logged-in header (name and avatar) or the login prompt. It also fills a cart
 * badge and four order-state badges from two HTTP calls. onClick sends each row to an activity, to
 * a fragment swap posted on EventBus as a FragmentEvent, or to LoginActivity when USER_ID is
 * empty. EventBus subscribers handle login, logout, avatar changes, order refreshes and cart-count
 * changes; init registers them and onDestroy unregisters, drops pending handler messages and stops
 * the location client. The sp and userId fields are shared and overwritten by many methods, so
 * most handlers re-read USER_ID from preferences before acting on it.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdu.didi.openapi.DIOpenSDK;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.avtivity.AddressActivity;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.MyOrderActivity;
import com.dalranor.avtivity.SettingActivity;
import com.dalranor.avtivity.UserInfoActivity;
import com.dalranor.avtivity.WebViewActivity;
import com.dalranor.base.BaseApplication;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.CartNumBean;
import com.dalranor.bean.HomePageSQBean;
import com.dalranor.bean.StateBean;
import com.dalranor.cache.ACache;
import com.dalranor.event.CartEvent;
import com.dalranor.event.CartNumEvent;
import com.dalranor.event.FragmentEvent;
import com.dalranor.event.LoginEvent;
import com.dalranor.event.LoginNormalEvent;
import com.dalranor.event.RefreshOrderEvent;
import com.dalranor.event.SettingEvent;
import com.dalranor.event.TitleImageEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.MySQLiteOpenHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation attaches fragment_mine, and each ViewInject field below is
 * resolved against that layout by view id, so a field name and its id need not match
 * (mine_tv_cart_num is bound to mine_point_num).
 */
@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.mine_cart)
    private ImageView mine_cart;
    @ViewInject(R.id.bt_setting)
    private RelativeLayout bt_setting;
    @ViewInject(R.id.mine_exhibition)
    private RelativeLayout mine_exhibition;
    @ViewInject(R.id.mine_look)
    private RelativeLayout mine_look;
    @ViewInject(R.id.mine_service_hotline)
    private RelativeLayout mine_service_hotline;
    /**
     * Cart badge: hidden when the cart count is 0, otherwise shows the count as text.
     */
    @ViewInject(R.id.mine_point_num)
    private TextView mine_tv_cart_num;
    /**
     * Login prompt header; the login and logout events toggle it against rlayout_login.
     */
    @ViewInject(R.id.rlayout_no_login)
    private RelativeLayout rlayout_no_login;
    @ViewInject(R.id.rlayout_login)
    private RelativeLayout rlayout_login;
    @ViewInject(R.id.tv_mine_username)
    private TextView tv_mine_username;
    @ViewInject(R.id.mine_order)
    private RelativeLayout mine_order;
    @ViewInject(R.id.mine_collect)
    private RelativeLayout mine_collect;
    @ViewInject(R.id.mine_online)
    private RelativeLayout mine_online;
    /**
     * Round avatar view, shown only when an avatar URL is known; it swaps visibility with
     * title_image_dalranor.
     */
    @ViewInject(R.id.iv_login_people)
    private CircleImageView title_image;
    @ViewInject(R.id.iv_login_title)
    private ImageView title_image_dalranor;
    @ViewInject(R.id.mine_balance)
    private RelativeLayout mine_balance;
    /**
     * Each order-state row has a clickable layout, a count TextView and a wrapper layout whose
     * visibility decides whether the count badge shows.
     */
    @ViewInject(R.id.mine_layout_over_send)
    private RelativeLayout mine_layout_over_send;
    @ViewInject(R.id.mine_layout_send)
    private RelativeLayout mine_layout_send;
    @ViewInject(R.id.mine_layout_wait_pay)
    private RelativeLayout mine_layout_wait_pay;
    @ViewInject(R.id.mine_wait_pay_num)
    private TextView mine_wait_pay_num;
    @ViewInject(R.id.mine_wait_send_num)
    private TextView mine_wait_send_num;
    @ViewInject(R.id.mine_wait_over_send_num)
    private TextView mine_wait_over_send_num;
    @ViewInject(R.id.mine_wait_pay_num_layout)
    private RelativeLayout mine_wait_pay_num_layout;
    @ViewInject(R.id.mine_wait_send_num_layout)
    private RelativeLayout mine_wait_send_num_layout;
    @ViewInject(R.id.mine_wait_over_send_num_layout)
    private RelativeLayout mine_wait_over_send_num_layout;
    @ViewInject(R.id.llayout_consignee_address)
    private LinearLayout llayout_consignee_address;
    @ViewInject(R.id.mine_vip)
    private RelativeLayout mine_vip;
    @ViewInject(R.id.mine_didicar)
    private RelativeLayout mine_didicar;
    @ViewInject(R.id.mine_my_subscribe)
    private RelativeLayout mine_my_subscribe;
    @ViewInject(R.id.mine_layout_little_send)
    private RelativeLayout mine_layout_little_send;
    @ViewInject(R.id.mine_little_send_num_layout)
    private RelativeLayout mine_little_send_num_layout;
    @ViewInject(R.id.mine_little_send_num)
    private TextView mine_little_send_num;

    /**
     * Points at the "userinfo" preferences; reassigned from getActivity() in many handlers before
     * reading USER_ID.
     */
    private SharedPreferences sp;
    /**
     * Cached USER_ID; an empty string means logged out, which is also what the logout handler
     * writes.
     */
    private String userId;
    /**
     * Static, so it is shared across instances; getCartNum replaces it with a new helper on each
     * call.
     */
    private static MySQLiteOpenHelper openHelper;
    /**
     * Only the first initFirstVisit call honours the auto-login flag; later calls go by USER_ID
     * alone.
     */
    private boolean isfirst = true;
    private boolean isAutoLogin = false;
    private ImageLoader imageLoader;
    /**
     * Static holder of the last cart count, written by both branches of getCartNum.
     */
    private static int num = 0;
    /**
     * Set by TitleImageEvent and reset to empty on logout and on LoginNormalEvent.
     */
    private String image_url;//用来携带修改的头像,传递给个人信息界面显示
    private List<HomePageSQBean> list_bean;
    private String mRequestParams;

    @Override
    protected void init() {
        // Without this registration none of the onEventMainThread subscribers receive events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        imageLoader = ImageLoader.getInstance();
        // Starts empty, so UserInfoActivity receives "" until a TitleImageEvent supplies a URL.
        image_url = "";
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Yields "" both for a user who never logged in and after the logout handler cleared the
        // key.
        userId = sp.getString("USER_ID", "");
        initFirstVisit();
        if (userId != null && !userId.equals("")) {
            // Order badges are fetched only for a logged-in user; otherwise they keep their layout
            // defaults.
            getOrderState(userId);
        }
        // A stored avatar URL replaces the default header image, with nologin_headicon passed as
        // the image option for the avatar view.
        if (!sp.getString("USER_TITLE_IMG", "").equals("") && sp.getString("USER_TITLE_IMG", "") != null) {
            title_image.setVisibility(View.VISIBLE);
            title_image_dalranor.setVisibility(View.GONE);
            imageLoader.displayImage(sp.getString("USER_TITLE_IMG", ""), title_image, ImageUtils.getOptions(R.drawable.nologin_headicon));
        }
        //初始化定位
        mLocationClient = new LocationClient(getContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        // onResume calls getCartNum again, so the badge is refreshed each time the fragment
        // returns.
        getCartNum();
    }

    /**
     * Every clickable view is routed to onClick; a row not registered here never reaches its case.
     */
    @Override
    protected void initLintener() {
        rlayout_no_login.setOnClickListener(this);
        bt_setting.setOnClickListener(this);
        llayout_consignee_address.setOnClickListener(this);
        mine_exhibition.setOnClickListener(this);
        mine_service_hotline.setOnClickListener(this);
        mine_look.setOnClickListener(this);
        mine_collect.setOnClickListener(this);
        rlayout_login.setOnClickListener(this);
        mine_order.setOnClickListener(this);
        mine_online.setOnClickListener(this);
        mine_balance.setOnClickListener(this);
        mine_layout_over_send.setOnClickListener(this);
        mine_layout_send.setOnClickListener(this);
        mine_layout_wait_pay.setOnClickListener(this);
        mine_layout_little_send.setOnClickListener(this);
        mine_my_subscribe.setOnClickListener(this);
        mine_didicar.setOnClickListener(this);
        mine_cart.setOnClickListener(this);
        mine_vip.setOnClickListener(this);
    }

    /**
     * 需要判断sp中是否本来是勾选的，如果勾选了，首次进入程序，显示登陆后的界面，反之显示初始状态
     * 点击设置后，显示初始界面，登陆后直接显示登陆后的界面
     */
    public void initFirstVisit() {
        // The flag and the user id are read fresh on each call rather than from the fields.
        isAutoLogin = sp.getBoolean("iv_voluntarily_login", false);
        // This local shadows the userId field, so the method never updates the cached id.
        String userId = sp.getString("USER_ID", "");
        String userName = sp.getString("USER_NAME", "");
        // First call: logged-in header only if auto-login is on and USER_ID is set. With USER_ID
        // "42" and the flag false, the prompt stays visible. Later calls show the logged-in header
        // whenever USER_ID is set.
        if (isfirst == true) {
            isfirst = false;
            if (isAutoLogin == true && !userId.equals("")) {
                //显示已登录时界面
                rlayout_login.setVisibility(View.VISIBLE);
                //隐藏未登陆时界面
                rlayout_no_login.setVisibility(View.GONE);
                //设置用户名,其他信息不需要
                tv_mine_username.setText(userName);
            } else {
                // Only the prompt is made visible; rlayout_login keeps whatever visibility it
                // already had.
                rlayout_no_login.setVisibility(View.VISIBLE);
            }
        } else {
            if (userId != null && !userId.equals("")) {
                //显示已登录时界面
                rlayout_login.setVisibility(View.VISIBLE);
                //隐藏未登陆时界面
                rlayout_no_login.setVisibility(View.GONE);
                //设置用户名,其他信息不需要
                tv_mine_username.setText(userName);
            } else {
                rlayout_no_login.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One HttpUtils instance serves both the cart-count and the order-state requests.
     */
    HttpUtils httpUtils = new HttpUtils();

    /**
     * Logged-in users get the count from the server by posting memberID; guests get the row count
     * of the local_cart SQLite table. Either way a count of 0 hides the badge and, for example, 3
     * shows "3".
     */
    private void getCartNum() {
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        // A new helper is built on every call and stored in the static field, replacing the
        // previous one.
        openHelper = new MySQLiteOpenHelper(getContext());
        if (userId != null && !userId.equals("")) {
            Map<String, String> map = new HashMap<>();
            map.put("memberID", userId);
            // Only the success callback is handled, so the badge keeps its previous state if the
            // request fails.
            httpUtils.postMap("https://api.shop.example/api/Product/getUserCartsNum/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String s) {
                    //通过购物车数量判断显示的状态
                    CartNumBean cartNumBean = GsonUtils.json2bean(s, CartNumBean.class);
                    num = cartNumBean.getCartNum();
                    if (num == 0) {
                        mine_tv_cart_num.setVisibility(View.GONE);
                    } else {
                        mine_tv_cart_num.setVisibility(View.VISIBLE);
                        mine_tv_cart_num.setText(num + "");
                    }
                }
            });
        } else {
            // Guest cart size is the number of rows the query returns from local_cart.
            num = openHelper.selectCount("select * from local_cart", null);
            if (num == 0) {
                mine_tv_cart_num.setVisibility(View.GONE);
            } else {
                mine_tv_cart_num.setVisibility(View.VISIBLE);
                mine_tv_cart_num.setText(num + "");
            }
        }
    }

    /**
     * Most rows that need an account re-read USER_ID from preferences first, since login or logout
     * can change it while the fragment lives. Without an id they start LoginActivity for a result
     * instead, and each row uses its own request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_setting:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.rlayout_no_login:
                Intent intent_login = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(intent_login, 1);
                break;
            case R.id.rlayout_login:
                //传递修改的头像
                Intent intent_user_info = new Intent(getContext(), UserInfoActivity.class);
                Bundle bundle_user_info = new Bundle();
                // The URL travels as a Serializable inside a Bundle stored under the extra
                // "intent", so the receiver must fetch that bundle before reading "url".
                bundle_user_info.putSerializable("url", image_url);
                intent_user_info.putExtra("intent", bundle_user_info);
                startActivity(intent_user_info);
                break;
            case R.id.mine_cart:
                MobclickAgent.onEvent(getContext(), "mineCart");
                // Navigation is done by whichever subscriber handles FragmentEvent; here a new
                // ShopCartFragment is posted with no arguments.
                EventBus.getDefault().post(new FragmentEvent(new ShopCartFragment(), null));
                break;
            case R.id.mine_layout_wait_pay:
                //待付款
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    Intent intent_pay = new Intent(getContext(), MyOrderActivity.class);
                    // The "state" extra picks the order list to open: "TotalDue" here, "Behalf",
                    // "partially" and "allgoods" in the three rows below.
                    intent_pay.putExtra("state", "TotalDue");
                    startActivity(intent_pay);
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 10);
                }
                break;
            case R.id.mine_layout_send:
                //代发货
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    Intent intent_pay = new Intent(getContext(), MyOrderActivity.class);
                    intent_pay.putExtra("state", "Behalf");
                    startActivity(intent_pay);
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 11);
                }
                break;
            case R.id.mine_layout_little_send:
                //部分发货
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    Intent intent_pay = new Intent(getContext(), MyOrderActivity.class);
                    intent_pay.putExtra("state", "partially");
                    startActivity(intent_pay);
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 16);
                }
                break;
            case R.id.mine_layout_over_send:
                //已完成
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    Intent intent_pay = new Intent(getContext(), MyOrderActivity.class);
                    intent_pay.putExtra("state", "allgoods");
                    startActivity(intent_pay);
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 12);
                }
                break;
            case R.id.mine_order:
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    MobclickAgent.onEvent(getContext(), "mineOrder");
                    Intent intent_order = new Intent(getContext(), MyOrderActivity.class);
                    // Without a user id, the order row shows showDialog instead of opening login
                    // directly; the dialog's button then starts login with request code 7.
                    startActivityForResult(intent_order, 30);
                } else {
                    showDialog(getContext(), "请登录后查看订单");
                }
                break;
            case R.id.mine_vip:
                // The member link comes from the ACache key "viplink"; when it is absent the click
                // does nothing at all.
                String vip_link = ACache.get(BaseApplication.getAppContext()).getAsString("viplink");
                if (vip_link != null) {
                    MobclickAgent.onEvent(getContext(), "mineMember");
                    Intent intent_webview = new Intent(getActivity(), WebViewActivity.class);
                    Bundle bundle_vp = new Bundle();
                    bundle_vp.putString("url", vip_link);
                    bundle_vp.putString("title", "会员专享服务");
                    intent_webview.putExtras(bundle_vp);
                    getActivity().startActivity(intent_webview);
                }
                break;
            case R.id.mine_balance:
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    MobclickAgent.onEvent(getContext(), "mineRemaining");
                    EventBus.getDefault().post(new FragmentEvent(new BalanceFragment(), null));
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 8);
                }
                break;
            case R.id.mine_my_subscribe:
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    MobclickAgent.onEvent(getContext(), "mineBus");
                    EventBus.getDefault().post(new FragmentEvent(new SubscribeFragment(), null));
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 18);
                }
                break;
            case R.id.mine_didicar:
                //滴滴预约打车
                MobclickAgent.onEvent(getContext(), "mineDiDiBus");
                //滴滴预约打车
                startLocation();
                HashMap<String, String> map = new HashMap<>();
                DIOpenSDK.showDDPage(getContext(), map);
                break;
            case R.id.mine_collect:
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    EventBus.getDefault().post(new FragmentEvent(new CollectFragment(), null));
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    // Request code 1 is the same one the login prompt header uses.
                    startActivityForResult(intent_collect_login, 1);
                }
                break;
            case R.id.mine_look:
                EventBus.getDefault().post(new FragmentEvent(new BrowsingFragment(), null));
                break;
            case R.id.mine_exhibition:
                MobclickAgent.onEvent(getContext(), "mineExhibition");
                Bundle bundle = new Bundle();
                // The showroom URL is read from the ACache key "url" and may be null; it is passed
                // on in the bundle unchanged.
                bundle.putString("url", ACache.get(BaseApplication.getAppContext()).getAsString("url"));
                bundle.putString("title", "线下展厅");
                EventBus.getDefault().post(new FragmentEvent(new ExhibitionFragment(), bundle));
                break;
            case R.id.mine_online:
                //在线客服
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                intent_web.setData(Uri.parse("http://m.shop.example/home/OnlineServiceios"));
                startActivity(intent_web);
                break;
            case R.id.mine_service_hotline:
                callPhone();
                break;
            case R.id.llayout_consignee_address:
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID", "");
                if (userId != null && !userId.equals("")) {
                    startActivity(new Intent(getContext(), AddressActivity.class));
                } else {
                    Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent_collect_login, 19);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the freshly stored id and name, flips the headers to the logged-in state and reloads
     * the order badges; the avatar is left to TitleImageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        //获取id
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userId = sp.getString("USER_ID", "");
        //从sp中获取用户名
        rlayout_login.setVisibility(View.VISIBLE);
        rlayout_no_login.setVisibility(View.GONE);
        tv_mine_username.setText(sp.getString("USER_NAME", ""));
        if (userId != null && !userId.equals("")) {
            getOrderState(userId);
        }
    }

    /**
     * 登出不需要返回什么值，只需要设置成未登陆的状态，清除sp中保存的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingEvent settingEvent) {
        rlayout_no_login.setVisibility(View.VISIBLE);
        rlayout_login.setVisibility(View.GONE);
        image_url = "";
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("iv_voluntarily_login", false);
        editor.putString("USER_NAME", "");
        editor.putString("USER_TITLE_IMG", "");
        editor.putString("USER_ID", "");
        // commit writes synchronously, so any later read of these keys sees the cleared values.
        editor.commit();
        // Order badges are hidden and their text cleared, so stale counts do not show for the next
        // user.
        mine_wait_pay_num_layout.setVisibility(View.GONE);
        mine_wait_pay_num.setText("");
        mine_wait_send_num_layout.setVisibility(View.GONE);
        mine_wait_send_num.setText("");
        mine_wait_over_send_num_layout.setVisibility(View.GONE);
        mine_wait_over_send_num.setText("");
        mine_little_send_num_layout.setVisibility(View.GONE);
        mine_little_send_num.setText("");

        // The cart badge is not touched here; it is cleared by a CartNumEvent carrying the
        // SettingActivity key.
        EventBus.getDefault().post(new CartEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent refreshOrderEvent) {
        // Uses the cached field, last set by init, getCartNum, the login event or a click handler.
        if (userId != null && !userId.equals("")) {
            getOrderState(userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleImageEvent titleImageEvent) {
        // Kept so the next open of UserInfoActivity receives the new avatar URL.
        image_url = titleImageEvent.getImage_url();
        title_image.setVisibility(View.VISIBLE);
        title_image_dalranor.setVisibility(View.GONE);
        imageLoader.displayImage(titleImageEvent.getImage_url(), title_image, ImageUtils.getOptions(R.drawable.nologin_headicon));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginNormalEvent normalEvent) {
        // Reverts to the default header image and forgets the avatar URL.
        title_image.setVisibility(View.GONE);
        title_image_dalranor.setVisibility(View.VISIBLE);
        image_url = "";
    }

    /**
     * Holds the latest order-state response; it is overwritten on every successful request.
     */
    private StateBean stateBean;

    /**
     * Both message codes do the same thing: reload the cart badge. CartNumEvent schedules them
     * with a 1000 ms delay, and onDestroy removes any still pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getCartNum();
                    break;
                case 1:
                    getCartNum();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartNumEvent cartNumEvent) {
        // A null bundle schedules a reload with code 0. A "SettingActivity" key with that same
        // value hides and clears the badge at once. A "LoginActivity" key with that value
        // schedules a reload with code 1. If both keys are present, the badge is hidden first and
        // reloaded after the delay.
        Bundle bundle = cartNumEvent.getBundle();
        if (bundle != null) {
            String str = bundle.getString("SettingActivity");
            String login = bundle.getString("LoginActivity");
            if (str != null && str.equals("SettingActivity")) {
                mine_tv_cart_num.setVisibility(View.GONE);
                mine_tv_cart_num.setText("");
            }
            if (login != null && login.equals("LoginActivity")) {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessageDelayed(message, 1000);
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Result entries 1 to 4 feed the wait-pay, wait-send, partial-send and completed badges in
     * that order; entry 0 is never read. Counts [x, 2, 0, 1, 0] show "2" on wait-pay and "1" on
     * partial-send and hide the other two. The list must hold at least five entries, or get throws
     * IndexOutOfBoundsException in the callback.
     */
    private void getOrderState(String id) {
        Map<String, String> map = MapUtils.getMap();
        // The key here is lowercase "memberid", unlike "memberID" in getCartNum.
        map.put("memberid", id);
        httpUtils.postMap("https://api.shop.example/api/Order/UserOrderStatusScreen/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String s) {
                stateBean = GsonUtils.json2bean(s, StateBean.class);
                if (stateBean != null) {
                    if (stateBean.getResult().get(1).getCount() > 0) {
                        mine_wait_pay_num_layout.setVisibility(View.VISIBLE);
                        mine_wait_pay_num.setText(stateBean.getResult().get(1).getCount() + "");
                    } else {
                        mine_wait_pay_num_layout.setVisibility(View.GONE);
                    }
                    if (stateBean.getResult().get(2).getCount() > 0) {
                        mine_wait_send_num_layout.setVisibility(View.VISIBLE);
                        mine_wait_send_num.setText(stateBean.getResult().get(2).getCount() + "");
                    } else {
                        mine_wait_send_num_layout.setVisibility(View.GONE);
                    }
                    if (stateBean.getResult().get(3).getCount() > 0) {
                        mine_little_send_num_layout.setVisibility(View.VISIBLE);
                        mine_little_send_num.setText(stateBean.getResult().get(3).getCount() + "");
                    } else {
                        mine_little_send_num_layout.setVisibility(View.GONE);
                    }
                    if (stateBean.getResult().get(4).getCount() > 0) {
                        mine_wait_over_send_num_layout.setVisibility(View.VISIBLE);
                        mine_wait_over_send_num.setText(stateBean.getResult().get(4).getCount() + "");
                    } else {
                        mine_wait_over_send_num_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private void callPhone() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
        normalDialog.setMessage("400-000-0000");
        normalDialog.setPositiveButton("拨打",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.create().show();
    }

    /**
     * 提示用户需要登录，确定跳转到登录界面
     */
    private void showDialog(Context context, String content) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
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
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
    }

    //滴滴地图定位开始
    public LocationClient mLocationClient = null;
    /**
     * The listener is built once with the fragment and registered on the client in init.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Asks for high-accuracy, GPS-enabled fixes in bd09ll coordinates with address, description
     * and POI data, repeated every 5000 ms once the client is started.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    private void startLocation() {
        mLocationClient.start();
    }

    private void stopLocation() {
        mLocationClient.stop();
    }


    /**
     * Received fixes are ignored, so starting the client has no visible effect in this class.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getCartNum();
    }

    /**
     * Removing handler messages stops a delayed getCartNum from touching views after destroy;
     * stopLocation ends updates started by the ride-hailing row.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        stopLocation();
    }
}
