/*
 * Builds and drives the app's home screen: a city-specific page with an ad banner, a promo image,
 * a sign-up form, a brand tab pager and a hot-sale list. init() either rebuilds the page from the
 * JSON cached under "homepage" (when the cached "time" is within four hours) or calls downData(),
 * which posts the city name, caches the response with its city, links and timestamp, and fills the
 * same views. Both paths share the homePageBean field, which the click handlers read later, and
 * both end by checking for an app update. EventBus events change the city, deliver scan results
 * and resize the brand pager; the fragment registers in init() and unregisters in onDestroy().
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.AbstractSpinerAdapter;
import com.dalranor.adapter.CustemSpinerAdapter;
import com.dalranor.adapter.HomePageAdapter;
import com.dalranor.adapter.HomePageFashionAdapter;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.WebViewActivity;
import com.dalranor.base.BaseApplication;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.HomePageBean;
import com.dalranor.bean.HomePageFurnishingBean;
import com.dalranor.bean.PagerBean;
import com.dalranor.bean.UpdataBean;
import com.dalranor.cache.ACache;
import com.dalranor.entity.CustemObject;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.BrandEvent;
import com.dalranor.event.CityEvent;
import com.dalranor.event.DecorateEvent;
import com.dalranor.event.FragmentEvent;
import com.dalranor.event.ImagetEvent;
import com.dalranor.event.SYSEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.AndroidUtil;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.DisplayUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.KeyHintUtils;
import com.dalranor.utils.LocationUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PhonelValidatorUtil;
import com.dalranor.utils.ScreenUtils;
import com.dalranor.utils.UtilCalendar;
import com.dalranor.view.HomePageView;
import com.dalranor.view.NetworkImageHolderView;
import com.dalranor.view.SpinerPopWindow;
import com.dalranor.widgit.MPagerSlidingTabStrip;
import com.dalranor.widgit.NoScrollListview;
import com.dalranor.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页
 *
 */
@ContentView(R.layout.fragment_home_page)
@SuppressWarnings("all")
public class HomePageFragment extends BaseFragment implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Title bar stays hidden until a page has been filled; initData() and downData() make it
     * visible.
     */
    @ViewInject(R.id.home_page_title)
    private RelativeLayout layout_title;
    /**
     * Only created on the first-run path for API 22 and below, where its callback triggers the
     * first download.
     */
    private LocationUtils locationUtils;

    /**
     * Shared by the page download, the update check and the sign-up post.
     */
    private HttpUtils httpUtils;
    //获取图片管理
    private ImageLoader imageLoader;
    //首页入口图片
    @ViewInject(R.id.home_page_classify)
    private ImageView image_classify;
    @ViewInject(R.id.home_page_exhibition)
    private ImageView image_exhibition;
    @ViewInject(R.id.home_page_phone)
    private ImageView image_phone;
    @ViewInject(R.id.iv_saoyisao)
    private ImageView image_sys;
    @ViewInject(R.id.home_page_online)
    private ImageView image_online;
    @ViewInject(R.id.home_page_answer)
    private ImageView image_answer;
    @ViewInject(R.id.home_page_hot)
    private ImageView image_hot;
    //搜索
    @ViewInject(R.id.home_page_search)
    private LinearLayout layout_search;
    @ViewInject(R.id.home_page_brand_vp)
    private ViewPager brand_vp;
    //报名
    @ViewInject(R.id.home_page_baoming_title_image)
    private ImageView baoming_iv;
    @ViewInject(R.id.home_page_baoming_tv)
    private TextView baoming_tv;

    //首页倒计时
    @ViewInject(R.id.home_page_baoming_day)
    private TextView baoming_day_tv;
    @ViewInject(R.id.home_page_baoming_hour)
    private TextView baoming_hour_tv;
    @ViewInject(R.id.home_page_baoming_second)
    private TextView baoming_second_tv;
    @ViewInject(R.id.home_page_baoming_miao)
    private TextView baoming_miao_tv;

    @ViewInject(R.id.home_page_baoming_comit)
    private Button comint_btn;
    @ViewInject(R.id.home_page_baoming_nickname)
    private EditText name_et;
    @ViewInject(R.id.home_page_baoming_phone)
    private EditText phone_et;
    @ViewInject(R.id.home_page_baoming_num)
    private TextView baoming_num_tv;
    /**
     * Holds the phone number set by applicationForm() just before validatePhone() is called.
     */
    private PhonelValidatorUtil phonelValidatorUtil;
    //报名渠道
    @ViewInject(R.id.baoming_channel_layout)
    private RelativeLayout baoming_channel_layout;
    @ViewInject(R.id.home_page_baoming_channel)
    private TextView baoming_shannel_tv;
    @ViewInject(R.id.home_page_baoming_dropdown)
    private ImageView baoming_dropdown_iv;
    /**
     * Sign-up channel labels rebuilt by initBaoMing(); a list index equals the popup position
     * passed to onItemClick().
     */
    private List<CustemObject> nameList;
    /**
     * Dropdown for the channel list, built in initBaoMing(), so showSpinWindow() needs a page to
     * have loaded first.
     */
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Adapter filled with nameList and given to the popup; refreshData() starts it at position 0.
     */
    private AbstractSpinerAdapter mAdapter;

    @ViewInject(R.id.home_page_scrollview)
    private ScrollView scroll;
    @ViewInject(R.id.home_page_scroll_layout)
    private LinearLayout scroll_layout;
    @ViewInject(R.id.home_page_tabstrip)
    private MPagerSlidingTabStrip tabStrip;
    //首页广告页
    @ViewInject(R.id.home_page_convenientBanner)
    private ConvenientBanner convenientBanner;
    /**
     * Banner image URLs in list_scroll order, rebuilt by initViewpager(); banner index i therefore
     * maps to list_scroll index i in the click handlers.
     */
    private List<String> networkImages;
    private HomePageView homePageView;
    @ViewInject(R.id.home_page_city)
    private LinearLayout city_layout;
    @ViewInject(R.id.home_page_city_title)
    private TextView city_title;
    @ViewInject(R.id.home_page_baoming_layout)
    private RelativeLayout baoming_layout;

    /**
     * Tab entries for the brand pager, cleared and refilled by initBrand() on every page load.
     */
    private List<PagerBean> pagerBeans;
    private HomePageAdapter homePageAdapter;
    private List<View> viewList;

    //    用户信息
    private SharedPreferences sp;
    private String userId;

    /**
     * Set by the update-check callback and read again when the user taps the update button.
     */
    private UpdataBean updataBean;
    /**
     * One shared intent field reused by every handler that opens WebViewActivity; each handler
     * builds a fresh intent before use.
     */
    private Intent intent_web;
    /**
     * Latest parsed page, replaced on each load; the exhibition and hot-activity click handlers
     * read it, so they assume a page has loaded.
     */
    private HomePageBean homePageBean;
    private HomePageFurnishingBean furnishingBean;

    /**
     * Request body for downData(); the same map is reused on every call, and each key is
     * overwritten with the new values.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Loading dialog shown by downData() and dismissed on success or error; initData() also
     * dismisses it although the cache path never shows it.
     */
    private Dialog dialog;
    private int height;

    //    首页四张图片区域
    @ViewInject(R.id.home_page_four_image)
    private LinearLayout layout_four;

    //    特权页id
    private String id = "1";

    //    首页缓存超过四小时重新获取
    private UtilCalendar calendar;
    /**
     * Parsed from calendar.getTodayTime() and compared with the cached "time", which downData()
     * writes from the same method, so both share one unit.
     */
    private long currentTime = 0;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000, the cache lifetime as milliseconds.
     */
    private long time = 4 * 60 * 60 * 1000;

    /**
     * Application instance, used to read the app version name for the update check.
     */
    private BaseApplication app;

    //    电话咨询/班车预约文字
    @ViewInject(R.id.home_page_phone_tv)
    private TextView tv_phone;
    //    选中的报名渠道位置
    private int originPosition = 0;

    /**
     * Called once the injected views exist; it chooses between cached data, a fixed city and the
     * device location, and every branch ends in initData() or downData().
     */
    @Override
    protected void init() {
        convenientBanner.setFocusable(true);
        convenientBanner.setFocusableInTouchMode(true);
        convenientBanner.requestFocus();
//        加载窗
        dialog = DialogUtils.creatLoadingDialog(getContext());
        app = (BaseApplication) getActivity().getApplication();
        calendar = new UtilCalendar();
        // Long.parseLong throws if getTodayTime() returns a non-numeric string.
        currentTime = Long.parseLong(calendar.getTodayTime());

        // Subscribes the onEventMainThread methods; matched by unregister() in onDestroy().
        EventBus.getDefault().register(this);
        phonelValidatorUtil = new PhonelValidatorUtil();
        httpUtils = new HttpUtils();
        pagerBeans = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        // The image loader must be configured before initFurnishing() and initBaoMing() call
        // displayImage().
        imageLoader.init(BaseApplication.getConfiguration());
        /**
         * 二次进入,获取时间。判断是否超过四小时，如果超过则网络获取，否则继续使用缓存
         */
        if (ACache.get(BaseApplication.getAppContext()).getAsString("homepage") != null) {
            // Example: a page cached five hours ago gives a difference of 18,000,000, above
            // 14,400,000, so the page is fetched again for the cached city.
            if (currentTime - Long.parseLong(ACache.get(BaseApplication.getAppContext()).getAsString("time")) > time) {
//                大于四个小时取缓存中的城市名重新获取
                if (ACache.get(BaseApplication.getAppContext()).getAsString("city").length() > 3) {
                    city_title.setText(ACache.get(BaseApplication.getAppContext())
                            .getAsString("city").substring(0, 2) + "...");
                } else {
                    city_title.setText(ACache.get(BaseApplication.getAppContext())
                            .getAsString("city"));
                }
                // Full name kept for the city picker and the Shanghai check in onClick(), even
                // when the title shows it shortened.
                city_name = ACache.get(BaseApplication.getAppContext()).getAsString("city");
                downData(ACache.get(BaseApplication.getAppContext()).getAsString("city"));
                // locationUtils is only assigned in the first-run branch below, so this only stops
                // a location search left from an earlier pass.
                if (locationUtils != null) {
                    locationUtils.stopLocation();
                }
            } else {
//                    小于四小时填写缓存
                if (ACache.get(BaseApplication.getAppContext()).getAsString("city").length() > 3) {
                    city_title.setText(ACache.get(BaseApplication.getAppContext())
                            .getAsString("city").substring(0, 2) + "...");
                } else {
                    city_title.setText(ACache.get(BaseApplication.getAppContext())
                            .getAsString("city"));
                }
                // Same shortening as the branch above, but the page is rebuilt from the cache
                // without downloading it.
                city_name = ACache.get(BaseApplication.getAppContext()).getAsString("city");
                // Rebuilds every section from the raw JSON that downData() stored.
                initData(ACache.get(BaseApplication.getAppContext()).getAsString("homepage"));
                if (locationUtils != null) {
                    locationUtils.stopLocation();
                }
            }

        } else {
//                第一次进入,6.0以上直接使用上海
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                downData("上海");
            } else {
                locationUtils = new LocationUtils(getContext());
                locationUtils.setListener(new LocationUtils.LocationCall() {
                    @Override
                    public void callBack(String city) {
                        // Null results are ignored; the first non-null city starts the download
                        // and then stops location updates.
                        if (city != null) {
                            downData(city);
                            locationUtils.stopLocation();
                        }
                    }
                });

            }
        }
    }

    /**
     * 升级版本
     */

    private void updateVersion() {
//        请求体结构
        Map<String, String> map = new HashMap<>();
        map.put("remark", "Android");
        map.put("Version", AndroidUtil.getAppVersionName(app));
        httpUtils.postMap("https://api.homeshop.example/api/Service/VersionManager/", map, new
                HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // The text check runs before parsing, so replies without a download field
                        // are ignored without building a bean.
                        if (data.contains("DownloadUrl")) {
                            updataBean = GsonUtils.json2bean(data, UpdataBean.class);
                            // isFlag() is what allows an update to be offered; a false flag or
                            // missing list shows nothing.
                            if (updataBean.getList()!=null&&updataBean.getList().isFlag()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setIcon(R.drawable.update);
                                builder.setTitle("版本更新");
                                // A null listener means this button only closes the dialog.
                                builder.setNegativeButton("忽略此版本", null);
                                builder.setMessage(updataBean.getList().getUpdateDetail());
                                builder.setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // Opens the download link through ACTION_VIEW, so another
                                        // app handles it rather than this fragment.
                                        Intent intent_web = new Intent(Intent.ACTION_VIEW);
                                        intent_web.setData( Uri.parse(updataBean.getList().getDownloadUrl()));
                                        startActivity(intent_web);
                                    }
                                });
                                builder.show();
                            }

                        }
                    }
                });
    }

    @Override
    protected void initLintener() {
        // Every control below shares onClick(), which dispatches by view id.
        city_layout.setOnClickListener(this);
        image_sys.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        image_exhibition.setOnClickListener(this);
        image_phone.setOnClickListener(this);
        image_classify.setOnClickListener(this);
        image_online.setOnClickListener(this);
        image_answer.setOnClickListener(this);
        image_hot.setOnClickListener(this);
        comint_btn.setOnClickListener(this);
        baoming_dropdown_iv.setOnClickListener(this);
        // Clicking view posts a FragmentEvent carrying a new PrivilegeFragment and the id field
        // ("1"), letting the host screen switch fragments.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                EventBus.getDefault().post(new FragmentEvent(new PrivilegeFragment(), bundle));
            }
        });
        /**
         * 品牌特价切换时重置高度
         */
        brand_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) brand_vp.getLayoutParams();
                lp.height = DisplayUtils.dip2px(getContext(), 279);
                brand_vp.setLayoutParams(lp);
                EventBus.getDefault().post(new ImagetEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化碎片界面
     *
     * @param data 缓存的首页数据
     */
    private void initData(String data) {
        // The same JSON is parsed twice, once per bean type, because the ad block is read through
        // HomePageFurnishingBean.
        homePageBean = GsonUtils.json2bean(data, HomePageBean.class);
        furnishingBean = GsonUtils.json2bean(data, HomePageFurnishingBean.class);
        // Must run before setPages(), since it rebuilds the networkImages list the banner
        // displays.
        initViewpager(homePageBean);
        initFurnishing(furnishingBean);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // A null or empty link on the tapped slide shows a "no activity" toast instead of
                // opening a page.
                if (homePageBean.getList_scroll().get(i).getLinkUrl() == null || homePageBean.getList_scroll().get(i).getLinkUrl().equals("")) {
                    Toast.makeText(getContext(), "暂无活动", Toast.LENGTH_SHORT).show();

                } else {
                    Bundle bundle_vp = new Bundle();
                    // Links containing "://" are used as they are; others are treated as paths on
                    // the mobile site, so "/act/12" becomes the site base plus "/act/12".
                    if (homePageBean.getList_scroll().get(i).getLinkUrl().contains("://")){
                        bundle_vp.putString("url", homePageBean.getList_scroll().get(i).getLinkUrl());
                    }else {
                        bundle_vp.putString("url", "http://m.homeshop.example" + homePageBean.getList_scroll().get(i).getLinkUrl());
                    }

                    bundle_vp.putString("title", "活动详情");
                    intent_web = new Intent(getActivity(), WebViewActivity.class);
                    intent_web.putExtras(bundle_vp);
                    getActivity().startActivity(intent_web);
                }
            }
        });
        // Several slides rotate every 6 seconds; a single slide gets 100 * 600 * 1000 = 60,000,000
        // ms, about 16.7 hours, so it stays put.
        if (homePageBean.getList_scroll().size() > 1) {
            convenientBanner.startTurning(6 * 1000);
        } else {
            convenientBanner.startTurning(100 * 600 * 1000);
        }
        initBaoMing(homePageBean);
        initBrand(homePageBean);
        initFashion(homePageBean);
        layout_four.setVisibility(View.VISIBLE);
        layout_title.setVisibility(View.VISIBLE);
        // Dismisses the loading dialog whether or not it was shown.
        dialog.dismiss();
        // Runs after the page is built, so the update dialog appears over a filled screen.
        updateVersion();

    }

    //    当前城市名
    String city_name = null;

    /**
     * 主要方法
     *
     * @param cityName 城市名
     */
    private void downData(String cityName) {
//    下载
        dialog.show();
        //        首页
        map.put("Version", "1.3.0");
        map.put("SystemNUm", "android");
        // The city name travels in the "nonce_str" field of the request.
        map.put("nonce_str", cityName);
        httpUtils.postMap("https://api.homeshop.example/api/Product/getCityHomePage/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // The old page is dropped before parsing, so the click handlers then see only the
                // new response.
                homePageBean = null;
                homePageBean = GsonUtils.json2bean(data, HomePageBean.class);
                furnishingBean = GsonUtils.json2bean(data, HomePageFurnishingBean.class);
                // The ad block is filled before the cache writes below.
                initFurnishing(furnishingBean);
//                实现缓存，添加地址缓存 移除、添加
//                缓存地址、城市、当前时间
                ACache.get(BaseApplication.getAppContext()).remove("url");
                ACache.get(BaseApplication.getAppContext())
                        .put("url", homePageBean.getCityInfo().getMenuUrl());
                ACache.get(BaseApplication.getAppContext()).remove("city");
                ACache.get(BaseApplication.getAppContext())
                        .put("city", homePageBean.getCityInfo().getCityName());
                ACache.get(BaseApplication.getAppContext()).remove("time");
                ACache.get(BaseApplication.getAppContext()).put("time", calendar.getTodayTime());
                ACache.get(BaseApplication.getAppContext()).remove("homediy");
                ACache.get(BaseApplication.getAppContext()).put("homediy", homePageBean.getCityInfo().getHomeDIY());
                ACache.get(BaseApplication.getAppContext()).remove("homepage");
                ACache.get(BaseApplication.getAppContext()).put("homepage", data);
                ACache.get(BaseApplication.getAppContext()).remove("viplink");
                ACache.get(BaseApplication.getAppContext()).put("viplink", homePageBean.getCityInfo().getViplink());
//                 首页Viewpager
                initViewpager(homePageBean);
//                首页修改城市名
                if (homePageBean.getCityInfo().getCityName().length() > 3) {
                    city_title.setText(homePageBean.getCityInfo().getCityName().substring(0, 2) + "...");
                } else {
                    city_title.setText(homePageBean.getCityInfo().getCityName());
                }
                // Uses the city name from the server reply, not the requested cityName.
                city_name = homePageBean.getCityInfo().getCityName();

                //                首页广告页
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        if (homePageBean.getList_scroll().get(i).getLinkUrl() == null || homePageBean.getList_scroll().get(i).getLinkUrl().equals("")) {
                            Toast.makeText(getContext(), "暂无活动", Toast.LENGTH_SHORT).show();
                        } else {
                            Bundle bundle_vp = new Bundle();
                            if (homePageBean.getList_scroll().get(i).getLinkUrl().contains("://")){
                                bundle_vp.putString("url", homePageBean.getList_scroll().get(i).getLinkUrl());
                            }else {
                                bundle_vp.putString("url", "http://m.homeshop.example" + homePageBean.getList_scroll().get(i).getLinkUrl());
                            }
                            bundle_vp.putString("title", "活动详情");
                            intent_web = new Intent(getActivity(), WebViewActivity.class);
                            intent_web.putExtras(bundle_vp);
                            getActivity().startActivity(intent_web);
                        }
                    }
                });
                // Same rotation rule as initData(): 6 seconds for several slides, about 16.7 hours
                // for one.
                if (homePageBean.getList_scroll().size() > 1) {
                    convenientBanner.startTurning(6 * 1000);
                } else {
                    convenientBanner.startTurning(100 * 600 * 1000);
                }
                initBaoMing(homePageBean);
                initBrand(homePageBean);
                initFashion(homePageBean);
                // Tells subscribers the city's DIY value; only a download posts this, the cache
                // path in initData() does not.
                EventBus.getDefault().post(new DecorateEvent(homePageBean.getCityInfo().getHomeDIY()));
                layout_four.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.VISIBLE);
                dialog.dismiss();
                updateVersion();
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 首页广告页
     */
    private void initFurnishing(final HomePageFurnishingBean bean) {

        if (bean.getFurnishing().getImgurl() != null && !bean.
                getFurnishing().getImgurl().equals("")) {
            iv_ad.setVisibility(View.VISIBLE);

            imageLoader.displayImage(bean.getFurnishing()
                    .getImgurl(), iv_ad, ImageUtils.getOptions(R.drawable.logo_big));
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getFurnishing().getLinkUrl());
                    bundle.putString("title", "活动详情");
                    intent_web = new Intent(getActivity(), WebViewActivity.class);
                    intent_web.putExtras(bundle);
                    getActivity().startActivity(intent_web);
                }
            });
        } else {
//            没有
            iv_ad.setVisibility(View.GONE);
        }
    }

    //    热卖列表
    @ViewInject(R.id.home_page_fashion_lv)
    private NoScrollListview fashion_lv;
    @ViewInject(R.id.home_page_fashion_layout)
    private RelativeLayout fashion_layout;
    private HomePageFashionAdapter fashionAdapter;

    //    给热卖列表填充值
    private void initFashion(HomePageBean homePageBean) {
        fashionAdapter = new HomePageFashionAdapter(homePageBean.getMoreExcitArry());
        fashion_lv.setAdapter(fashionAdapter);
        fashion_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 报名初始化
     */
    private void initBaoMing(final HomePageBean homePageBean) {
        //设置报名图片
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) baoming_iv.getLayoutParams();
        // Height keeps a 750:282 ratio to screen width; multiplying before dividing keeps integer
        // precision, so a 1080px screen gives 1080 * 282 / 750 = 406.
        lp.height = ScreenUtils.getScreenWidth(getActivity()) * 282 / 750;
        baoming_iv.setLayoutParams(lp);
        imageLoader.displayImage(homePageBean.getHotActive().getImgAttr().getImgurl(),
                baoming_iv, ImageUtils.getOptions(R.drawable.logo_big));
        baoming_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event before opening the package page.
                MobclickAgent.onEvent(getContext(), "homeActivity_image");
                Bundle bundle = new Bundle();
                bundle.putString("url", homePageBean.getHotActive().getImgAttr().getFixtureurl());
                bundle.putString("title", "装修套餐");
                intent_web = new Intent(getActivity(), WebViewActivity.class);
                intent_web.putExtras(bundle);
                getActivity().startActivity(intent_web);
            }
        });
        //设置报名文本
        baoming_tv.setText(homePageBean.getHotActive().getActiveName());
        // Appending "" turns the count into text so setText does not treat it as a resource id.
        baoming_num_tv.setText(homePageBean.getHotActive().getApplyCount() + "");
        //设置报名渠道
        nameList = new ArrayList<>();
        // One spinner entry per source channel, in server order; that index is what
        // applicationForm() sends as "origin".
        for (int i = 0; i < homePageBean.getHotActive().getSourceChanne().size(); i++) {
            CustemObject customerObject = new CustemObject();
            customerObject.data = homePageBean.getHotActive().getSourceChanne().get(i).getItemName();
            nameList.add(customerObject);
        }
        mAdapter = new CustemSpinerAdapter(getContext());
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(getContext());
        mSpinerPopWindow.setAdatper(mAdapter);
        // Selections come back to this fragment's onItemClick().
        mSpinerPopWindow.setItemListener(this);

        baoming_iv.setVisibility(View.VISIBLE);
        baoming_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 品牌特价初始化
     */
    private void initBrand(HomePageBean homePageBean) {
        pagerBeans.clear();
        for (int i = 0; i < homePageBean.getBrand_Category().size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("brand", homePageBean);
            bundle.putInt("position", i);
            PagerBean pagerBean = new PagerBean(homePageBean.getBrand_Category().get(i).getTitle(),
                    HomePageBrandFragment.class, bundle);
            pagerBeans.add(pagerBean);
        }
        // A new adapter on the activity's fragment manager replaces the old one on each load.
        homePageAdapter = new HomePageAdapter(getActivity().
                getSupportFragmentManager(), pagerBeans);
        brand_vp.setAdapter(homePageAdapter);

        // Binds the tab strip to the pager after the adapter is set, so tab titles come from the
        // new categories.
        tabStrip.setViewPager(brand_vp);
    }

    // 返回整数除以e后的整数部分
    private int getInteger(String s, double e) {
        int i = Integer.parseInt(s);
        return (int) (i / e);
    }


    //    首页广告
    @ViewInject(R.id.home_page_ad)
    private ImageView iv_ad;

    /**
     * 首页广告
     */
    private void initViewpager(HomePageBean homePage) {
        viewList = new ArrayList<>();
        networkImages = new ArrayList<>();
        for (int i = 0; i < homePage.getList_scroll().size(); i++) {
            networkImages.add(homePage.getList_scroll().get(i).getImageUrl());
        }
    }

    //    跳转商品详情
    public void jumpToGoodDetial(String data) {
        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
        intent.putExtra("pid", data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable control, chosen by view id.
        switch (v.getId()) {
            case R.id.iv_saoyisao:
//                进入二维码扫描界面
                Intent openCameraIntent = new Intent(getContext(),
                        CaptureActivity.class);
                // Request code 0; scan results come back to this fragment as a SYSEvent.
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.home_page_city:
                Bundle bundle = new Bundle();
                // Passes the full current city name so the picker can show it.
                bundle.putString("name", city_name);
                EventBus.getDefault().post(new FragmentEvent(new CityFragment(), bundle));
                break;
            case R.id.home_page_search:
                EventBus.getDefault().post(new FragmentEvent(new SearchFragment(), null));
                break;
            case R.id.home_page_exhibition:
                MobclickAgent.onEvent(getContext(), "homeBusSchedule");
                Bundle bundle1 = new Bundle();
                // Passes the city's menu link and coordinates to the exhibition screen.
                bundle1.putString("url", homePageBean.getCityInfo().getMenuUrl());
                bundle1.putString("title", "线下展厅");

                bundle1.putDouble("lat", homePageBean.getCityInfo().getLat());
                bundle1.putDouble("lng", homePageBean.getCityInfo().getLng());

                EventBus.getDefault().post(new FragmentEvent(new
                        ExhibitionFragment(), bundle1));
                break;

            case R.id.home_page_phone:
//                判断当前城市是不是上海
                if ("上海".equals(city_name)) {
                    sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    userId = sp.getString("USER_ID", "");
//                    判断是否登录
                    if (userId == null || userId.equals("")) {
                        Intent intent_collect_login = new Intent(getContext(), LoginActivity.class);
                        startActivityForResult(intent_collect_login, 19);
                    } else {
                        MobclickAgent.onEvent(getContext(), "homeBusSchedule");
                        EventBus.getDefault().post(new FragmentEvent(new CarFragment(), null));
                    }
                } else {
                    callPhone();
                }
                break;
            case R.id.home_page_online:
//                打开在线客服页面
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://m.homeshop.example/home/OnlineServiceios"));
                startActivity(intent);
                break;
            case R.id.home_page_classify:
                MobclickAgent.onEvent(getContext(), "tvAd");
                Bundle bundle_tv = new Bundle();
                bundle_tv.putString("url", "http://m.homeshop.example/public/VideoTvManager?showHead=false&&Showfood" +
                        "=false");
                bundle_tv.putString("title", "电视节目");
                intent_web = new Intent(getActivity(), WebViewActivity.class);
                intent_web.putExtras(bundle_tv);
                getActivity().startActivity(intent_web);
                break;
            case R.id.home_page_answer:
                MobclickAgent.onEvent(getContext(), "answerentrance");
                EventBus.getDefault().post(new FragmentEvent(new AnswerFragment(), null));
                break;
            case R.id.home_page_hot:
                // A null or empty hot-activity link shows the "no activity" toast instead of a
                // page.
                if (homePageBean.getCityInfo().getHoteActive() == null || homePageBean.getCityInfo()
                        .getHoteActive().equals("")) {
                    Toast.makeText(getContext(), "暂无活动", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(getContext(), "homeActivity");
                    Bundle bundle_active = new Bundle();
                    bundle_active.putString("url", homePageBean.getCityInfo().getHoteActive());
                    bundle_active.putString("title", "活动列表");
                    intent_web = new Intent(getActivity(), WebViewActivity.class);
                    intent_web.putExtras(bundle_active);
                    getActivity().startActivity(intent_web);
                }
                break;
//            报名渠道下拉列表
            case R.id.home_page_baoming_dropdown:
                // Hides the soft keyboard before the dropdown opens so it is not covered.
                KeyHintUtils.hintKbTwo(getActivity());
                showSpinWindow();
                break;
//            报名接口
            case R.id.home_page_baoming_comit:
                // Logs the tap, then validates and submits the form.
                MobclickAgent.onEvent(getContext(), "homeApply");
                applicationForm();
                break;

        }
    }

    /**
     * 拨打热线
     */
    private void callPhone() {
        // Asks before dialing; ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("400-0000-000");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse
                        ("tel:400-0000-000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 报名
     */
    private void applicationForm() {
        String name = name_et.getText().toString();
        String phone = phone_et.getText().toString();
        // The channel text is empty until the user picks from the dropdown, so this check forces a
        // choice even though originPosition starts at 0.
        String origin = baoming_shannel_tv.getText().toString().trim();
        phonelValidatorUtil.setPhone(phone);

        if (TextUtils.isEmpty(name)) {
            showMyDialog(getContext(), "姓名不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            showMyDialog(getContext(), "手机号不能为空");
//            没有下拉
        } else if (TextUtils.isEmpty(origin)) {
            showMyDialog(getContext(), "报名渠道不能为空");
        } else if (!phonelValidatorUtil.validatePhone()) {
            showMyDialog(getContext(), "手机号不正确");
            phone_et.setText("");
            phone_et.setFocusable(true);
        } else {
            // The base map comes from MapUtils; the channel goes as its list index, so the third
            // entry is sent as "2".
            Map<String, String> map = MapUtils.getBaoMingMap();
            map.put("UserName", name);
            map.put("Phone", phone);
            map.put("origin", originPosition + "");
            httpUtils.postMap("https://api.homeshop.example/api/service/ApplicationForm/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    // A result of "0" counts as success and clears all three inputs; any other
                    // result keeps them for retry.
                    if ("0".equals(GsonUtils.json2bean(data, RegisterGid.class).getResult())) {
                        showMyDialog(getContext(), "报名预约成功");
                        name_et.setText("");
                        phone_et.setText("");
                        baoming_shannel_tv.setText("");
                    } else {
                        showMyDialog(getContext(), "报名预约失败");
                    }

                }

                @Override
                public void onError(String meg) {
                    // Network errors show the same failure message as a rejected reply.
                    super.onError(meg);
                    showMyDialog(getContext(), "报名预约失败");

                }
            });
        }
    }


    /**
     * Gives the popup the channel row's width and anchors it below that row.
     */
    protected void showSpinWindow() {
        mSpinerPopWindow.setWidth(baoming_channel_layout.getWidth());
        mSpinerPopWindow.showAsDropDown(baoming_channel_layout);
    }

    /**
     * 定义一个Werning信息狂
     *
     * @param context 上下文
     * @param content 内容
     */
    private void showMyDialog(Context context, String content) {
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
                dialog.dismiss();
            }
        });
    }

    /**
     * 定义一个对话框
     *
     * @param context 上下文
     * @param content 内容
     */
    private void showDialog(Context context, String content) {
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 订阅者事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SYSEvent testEvent) {
        Bundle bundle = testEvent.getBundle();

        // The bundle is expected to hold a non-null "result", since contains() is called on it.
        String scanResult = bundle.getString("result");
        if (scanResult.contains("www") || scanResult.contains("http")) {
            Intent intent_web = new Intent(Intent.ACTION_VIEW);
            intent_web.setData(Uri.parse(scanResult));
            startActivity(intent_web);
        } else {
            showDialog(getContext(), scanResult);
        }
    }

    /**
     * Sets the brand pager to the height reported for the current tab, overriding the 279dp reset
     * done on page change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BrandEvent testEvent) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) brand_vp.getLayoutParams();
        lp.height = testEvent.getHeight();
        brand_vp.setLayoutParams(lp);
    }

    /**
     * Shortens the title, updates the phone button for the chosen city (bus booking for Shanghai,
     * hotline otherwise), then downloads that city's page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityEvent cityEvent) {
        if (cityEvent.getName().length() > 3) {
            city_title.setText(cityEvent.getName().substring(0, 2) + "...");
        } else {
            city_title.setText(cityEvent.getName());
        }
        // Stored before downData() so the phone button's Shanghai check uses the new city straight
        // away.
        city_name = cityEvent.getName();
        if ("上海".equals(city_name)) {
            image_phone.setBackgroundResource(R.drawable.car_subscribe);
            tv_phone.setText("班车预约");
        } else {
            image_phone.setBackgroundResource(R.drawable.home_page_phone);
            tv_phone.setText("电话咨询");
        }
        downData(cityEvent.getName());

    }


    /**
     * Removes the subscription that init() registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示选中的报名渠道
     */
    private void setStatus(int pos) {
        if (pos >= 0 && pos < nameList.size()) {
            CustemObject value = nameList.get(pos);
            baoming_shannel_tv.setText(value.toString());
        }
    }

    /**
     * Updates the channel label and stores the index that applicationForm() sends as "origin".
     */
    @Override
    public void onItemClick(int pos) {
        setStatus(pos);
        originPosition = pos;
    }
}
