/*
 * Shows the basic product panel. On init it reads the product id from the arguments, makes the
 * picture area a square as wide as the screen, reads the stored user id, builds the share
 * listeners and posts a detail request. The detail callback parses the reply into detailBean and
 * fills the title, prices, units, spec and ad views. It also seeds the like flag, records the
 * product once in browse_history, and shows either a paged carousel or a single image, each
 * opening ShowBigActivity when tapped. The like and share taps read detailBean, so they only act
 * once that callback has run.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dalranor.R;
import com.dalranor.avtivity.ShowBigActivity;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.AddCart;
import com.dalranor.bean.GoodDetailBean;
import com.dalranor.bean.SelectCart;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DoubleUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.MySQLiteOpenHelper;
import com.dalranor.view.GoodVPView;
import com.dalranor.widgit.AutoScrollViewPager;
import com.dalranor.widgit.SmallRadioView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情基础信息Fragment,轮播图，价格，标题
 */
@ContentView(R.layout.fragment_good_basic)
public class GoodBasricFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set visible at the end of the detail callback, after every other view has been filled, and
     * left untouched when the reply reports the product as gone.
     */
    @ViewInject(R.id.good_detail_title_layout)
    private ScrollView sv_layout;

    /**
     * Page indicator: its count is set to the number of carousel pages, and its index follows
     * onPageSelected.
     */
    @ViewInject(R.id.good_detail_srv)
    private SmallRadioView radioView;

    /**
     * Carousel used only when the product has two or more pictures; it receives one GoodVPView per
     * picture and then starts auto-scrolling.
     */
    @ViewInject(R.id.good_detail_vp)
    private AutoScrollViewPager viewPager;

    /**
     * init sets this container's height to the screen width so the picture area is square; for
     * example, a 1080 px wide screen gives a 1080 px tall area. Its parent must be a LinearLayout,
     * because init casts its layout params to that type.
     */
    @ViewInject(R.id.good_basic_layout_vp)
    private RelativeLayout relativeLayout;

    /**
     * Holds the carousel; it is shown for two or more pictures and hidden for exactly one.
     */
    @ViewInject(R.id.good_basic_vp)
    private FrameLayout frameLayout;

    /**
     * Single-picture view, shown when the list has exactly one picture; inside the carousel loop a
     * local variable with the same name shadows this field.
     */
    @ViewInject(R.id.good_basic_image)
    private ImageView imageView;

    /**
     * Heart icon: collect_3 marks a favourite and collect_2 marks none, and each change is made
     * together with a change to flag.
     */
    @ViewInject(R.id.iv_like)
    private ImageView iv_like;

    @ViewInject(R.id.iv_share)
    private ImageView iv_share;

    /**
     * This layout and good_tv_ad are both hidden when the ad text is null or empty, and both shown
     * with that text otherwise.
     */
    @ViewInject(R.id.good_ad_layout)
    private RelativeLayout good_ad_layout;

    @ViewInject(R.id.good_tv_ad)
    private TextView good_tv_ad;

    @ViewInject(R.id.good_detail_title)
    private TextView title;

    @ViewInject(R.id.good_detail_price)
    private TextView price;

    /**
     * After its price is set it gets a strike-through paint flag, so it reads as the crossed-out
     * old price.
     */
    @ViewInject(R.id.good_detail_marketprice)
    private TextView marketprice;

    /**
     * saleunit and unit both show the same value, "/" plus the product's saleunit.
     */
    @ViewInject(R.id.good_detail_saleunit)
    private TextView saleunit;

    @ViewInject(R.id.good_detail_unit)
    private TextView unit;

    @ViewInject(R.id.good_detail_spec)
    private TextView spec;

    //定义一个标识，用于判断商品是否被收藏，点击一次变色
    private boolean flag = false;

    //定义位置，用于判断用户浏览位置，实现图片浏览点击事件
    private int mPosition = 0;

    //定义分享平台集合
    private SHARE_MEDIA[] displaylist;
    //Umeng监听
    private UMShareListener umShareListener;
    /**
     * Built in initUmengListenner before any share tap can happen; when a platform is picked it
     * reads the share fields below, which onClick fills just before opening the board.
     */
    private ShareBoardlistener shareBoardlistener;

    /**
     * The share fields are rebuilt from detailBean on every share tap, so a later tap always
     * shares the currently loaded product.
     */
    private String shareTitle = "";
    private String shareText = "";
    private UMImage shareImage;
    private String shareTargetUrl;

    /**
     * Product id from the arguments under "id"; it is used for the detail request, the
     * browse_history lookup and the end of the share link.
     */
    private String id;
    //定义宽度，用于设置viewpage的比例
    private int width;

    /**
     * Shared loader that fills both the carousel pages and the single image, using options built
     * from logo_fang.
     */
    private ImageLoader imageLoader;

    private SharedPreferences sp;
    /**
     * Read once in init from the userinfo preferences under USER_ID; it defaults to an empty
     * string, which the like button treats as logged out.
     */
    private String userId;

    /**
     * Used only in the detail callback, to look up and insert the browse_history row.
     */
    private MySQLiteOpenHelper openHelper;

    private SelectCart selectCart;
    private List<AddCart> list_addcart;
    private AddCart addCart;

    /**
     * Stays null until the detail reply is parsed; both click branches check it before reading any
     * field.
     */
    private GoodDetailBean detailBean;
    /**
     * Keeps the raw text of the last detail reply.
     */
    private String message;

    /**
     * One client for the whole fragment, used by the detail request and both favourite requests.
     */
    HttpUtils httpUtils =new HttpUtils();
    public GoodBasricFragment() {
        // Required empty public constructor
    }

    /**
     * The order matters: id, openHelper, imageLoader and userId must all be set before loadDetail,
     * because its request sends memberID and its callback uses the helper and the loader.
     */
    @Override
    protected void init() {
        // The creator must pass an arguments Bundle; if getArguments() returns null, this line
        // throws a NullPointerException.
        id = getArguments().getString("id");
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width in pixels comes from the default display's metrics and becomes the picture
        // area's height just below.
        width = metric.widthPixels;  // 屏幕宽度（像素）
        //获取组件布局参数
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        //设置高为宽的比例
        lp.height = width;
        //给组件赋予新的布局参数
        relativeLayout.setLayoutParams(lp);
        openHelper = new MySQLiteOpenHelper(getContext());
        imageLoader = ImageLoader.getInstance();
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // An empty string here means no stored login; loadDetail still sends it as memberID.
        userId = sp.getString("USER_ID", "");
        initUmengListenner();
        loadDetail(id);
    }

    /**
     * Wires the carousel page listener, which tracks the visible page, and the click handler for
     * both icons.
     */
    @Override
    protected void initLintener() {
        //监听轮播图滚动
        viewPager.setOnViewPageChangeListener(new AutoScrollViewPager.OnViewPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mPosition records the page on screen so that an image tap can open
                // ShowBigActivity at that picture; with a single picture no page is ever selected,
                // so it stays 0.
                mPosition = position;
                radioView.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**点击事件监听*/
        iv_like.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击收藏或取消收藏
            case R.id.iv_like:
                // A like needs a non-empty stored user id; otherwise the icon is reset and a login
                // toast is shown.
                if (!userId.equals("") && userId != null) {
                    // flag mirrors the heart icon and is seeded from getIfLike() once details
                    // load; each tap flips icon and flag first, then sends the matching request
                    // without waiting for the reply.
                    // detailBean stays null until the detail request returns, so a tap before
                    // loading finishes only shows a toast.
                    if (detailBean == null) {
                        Toast.makeText(getContext(), "数据未加载完成，请稍候。。。", Toast.LENGTH_SHORT).show();
                    } else if (flag) {
                        iv_like.setImageResource(R.drawable.collect_2);
                        flag = false;
                        cancleCollection();
                    } else {
                        iv_like.setImageResource(R.drawable.collect_3);
                        flag = true;
                        addCollection();
                    }
                } else {
                    // A logged-out tap always leaves the icon in the not-liked state, whatever
                    // flag holds.
                    iv_like.setImageResource(R.drawable.collect_2);
                    Toast.makeText(getContext(), "亲~~您还没有登录", Toast.LENGTH_SHORT).show();

                }
                break;
            //点击分享按钮进行分享信息的导入,并弹出分享平台
            case R.id.iv_share:
                if (detailBean==null){
                    Toast.makeText(getContext(), "数据未加载完成，请稍候。。。", Toast.LENGTH_SHORT).show();
                }else if (!detailBean.getDeatil().getPicture().isEmpty()) {
                    // Refreshed on each tap so the board callback shares the current product;
                    // shareTargetUrl ends with this fragment's id.
                    shareTitle = "示例商城";
                    shareText = detailBean.getDeatil().getCname();
                    // Uses picture index 0, so a product with an empty picture list is not
                    // shared.
                    shareImage = new UMImage(getContext(), detailBean.getDeatil().getPicture().get(0));
                    shareTargetUrl = "http://www.shop.example/item/" + id;
                    // This list fixes the eight platforms the board offers, and shareBoardlistener
                    // has one branch for each of them.
                    displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL, SHARE_MEDIA.RENREN};
                    // open() only shows the board; the actual share starts when shareBoardlistener
                    // receives the platform the user picked.
                    new ShareAction(getActivity()).setDisplayList(displaylist).setShareboardclickCallback(shareBoardlistener).open();
                }
                break;
            default:
                break;

        }
    }


    /**
     * 取消收藏
     */
    private void cancleCollection() {
        // Sends chennelID "2", the user id and the product ID from detailBean. detailBean must be
        // non-null here, which onClick checks before calling. The icon and flag have already been
        // flipped before this request goes out.
        Map<String, String> map = MapUtils.getMap();
        map.put("chennelID", "2");
        map.put("memberID", userId);
        map.put("saleID", detailBean.getDeatil().getID() + "");
        Log.d("GoodDetialActivity", "");
        // Only a success callback is supplied, and it gives the user a short toast.
        httpUtils.postMap("https://api.shop.example/api/user/CancleFavorite/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // Sends the same three fields as cancleCollection, but to the add-favourite endpoint;
        // onClick has already set flag and the filled icon.
        Map<String, String> map = MapUtils.getMap();
        map.put("chennelID", "2");
        map.put("memberID", userId);
        map.put("saleID", detailBean.getDeatil().getID() + "");
        Log.d("GoodDetialActivity", "");
        httpUtils.postMap("https://api.shop.example/api/user/AddMailFavorite/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载商品的详情数据
     *
     * @param id 商品id
     */
    private void loadDetail(final String id) {
        // memberID is sent along with pid, falling back to an empty string when userId is null;
        // the like state is then read from the parsed reply.
        Map<String, String> map = MapUtils.getMap();
        map.put("pid", id);
        if (userId != null) {
            map.put("memberID", userId);
        } else {
            map.put("memberID", "");
        }

        httpUtils.postMap("https://api.shop.example/api/Product/SelectProductDetail/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                message = data;
                // Any reply whose text contains "result" is treated as a removed product. The
                // reply is not parsed, and a non-cancelable dialog whose button finishes the
                // activity is shown instead.
                if (data.contains("result")) {
                    showDialog(getContext(),"您查看的商品已经下架");
                } else {
                    //解析数据
                    detailBean = GsonUtils.json2bean(data, GoodDetailBean.class);
                    if (data.contains("result")) {
                        Toast.makeText(getContext(), "对不起哦~您要的商品已下架，请您看看其他的商品", Toast.LENGTH_SHORT).show();
                    }

                    //判断是否有优惠特卖信息，若有则显示在优惠特卖栏内
                    if (detailBean.getDeatil().getAdv() == null || detailBean.getDeatil().getAdv().equals("")) {
                        good_ad_layout.setVisibility(View.GONE);
                        good_tv_ad.setVisibility(View.GONE);
                    } else {
                        good_ad_layout.setVisibility(View.VISIBLE);
                        good_tv_ad.setVisibility(View.VISIBLE);
                        good_tv_ad.setText(detailBean.getDeatil().getAdv());
                    }

                    //判断是否收藏，
                    if (detailBean.getDeatil().getIfLike()) {
                        iv_like.setImageResource(R.drawable.collect_3);
                        flag = true;
                    }

                    //将基本信息填入组件中
                    title.setText(detailBean.getDeatil().getCname());
                    price.setText("￥" + DoubleUtils.getDouble(detailBean.getDeatil().getSalePrice()));
                    saleunit.setText("/" + detailBean.getDeatil().getSaleunit());
                    marketprice.setText("￥" + DoubleUtils.getDouble(detailBean.getDeatil().getMarketPrice()));
                    unit.setText("/" + detailBean.getDeatil().getSaleunit());
                    spec.setText(detailBean.getDeatil().getSpec());
                    //为市场价添加中划线
                    marketprice.getPaint().setFlags(marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    //判断该商品是否已经插入数据库中浏览记录中
                    List<Map<String, Object>> list_map = openHelper.selectData("select * from browse_history where pid=?", new String[]{id});
                    // The product is inserted only when no row with this pid exists yet, so
                    // repeated visits keep a single history row. The image column gets picture 0,
                    // or an empty string when the product has no pictures.
                    if (list_map.size() == 0) {
                        openHelper.operateTable("insert into browse_history (pid," +
                                "cname ," +
                                "SalePrice," +
                                "MarketPrice," +
                                "saleunit," +
                                "imgUrl)" +
                                "values(?,?,?,?,?,?)", new Object[]{
                                detailBean.getDeatil().getPid(),
                                detailBean.getDeatil().getCname(),
                                detailBean.getDeatil().getSalePrice(),
                                detailBean.getDeatil().getMarketPrice(),
                                detailBean.getDeatil().getSaleunit(),
                                detailBean.getDeatil().getPicture().isEmpty() ? "" : detailBean.getDeatil().getPicture().get(0)});
                    }
                    // list refers to the bean's picture list and is passed unchanged to
                    // ShowBigActivity by the image click handlers.
                    List<String> list = new ArrayList<>();
                    list = detailBean.getDeatil().getPicture();

                    //当该商品的图片多于一张时轮播显示，要使用viewpager.不是默认的话使用image
                    if (detailBean.getDeatil().getPicture().size() > 1) {
                        // Two or more pictures: the carousel frame is shown and the single image
                        // hidden.
                        frameLayout.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        List<View> list_pic = new ArrayList<>();
                        for (int i = 0; i < detailBean.getDeatil().getPicture().size(); i++) {
                            //加载自定义viewpage布局
                            final GoodVPView imageView = new GoodVPView(getContext());
                            //设置viewpage中img的点击事件，用于传递点击后用于SHOWbigDetail的Bundle对象
                            imageLoader.displayImage(detailBean.getDeatil().getPicture().get(i), imageView.image, ImageUtils.getOptions(R.drawable.logo_fang));
                            list_pic.add(imageView);
                            // putStringArrayList needs an ArrayList, so this cast requires the
                            // parsed picture list to actually be one.
                            final ArrayList<String> arrayList = (ArrayList<String>) list;
                            imageView.image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("imgurl", arrayList);
                                    // The click sends the whole picture list plus mPosition, so
                                    // the viewer opens at the page on screen; for example, tapping
                                    // the third of four pages sends position 2.
                                    bundle.putInt("position", mPosition);
                                    Intent intent = new Intent(getContext(), ShowBigActivity.class);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                }
                            });
                        }

                        // The indicator count equals the page count; for example, 4 pictures give
                        // indexes 0 to 3, matching the positions from onPageSelected.
                        radioView.setCount(list_pic.size());
                        viewPager.setCustomAdapterDatas(list_pic);
                        // Auto-scroll starts only after the pages have been set on the pager.
                        viewPager.startAutoScroll();
                    } else if (detailBean.getDeatil().getPicture().size() == 1) {
                        //判断如果只有一张图片，则显示单图
                        frameLayout.setVisibility(View.GONE);
                        // A single picture skips the carousel; mPosition is still 0 here, so the
                        // viewer opens at that one picture.
                        imageView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(detailBean.getDeatil().getPicture().get(0), imageView, ImageUtils.getOptions(R.drawable.logo_fang));
                        final ArrayList<String> arrayList = (ArrayList<String>) list;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("imgurl", arrayList);
                                bundle.putInt("position", mPosition);
                                Intent intent = new Intent(getContext(), ShowBigActivity.class);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);

                            }
                        });
                    }

                    // Reached for every picture count, including zero, in which case neither the
                    // frame nor the single image is made visible here.
                    sv_layout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /*****
     * 初始化友盟监听器
     */
    private void initUmengListenner() {
        //分享监听器
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Results from EMAIL, SMS and SINA show no toast; every other platform shows the
                // success toast.
                if (platform.equals(SHARE_MEDIA.EMAIL) || platform.equals(SHARE_MEDIA.SMS)
                        || platform.equals(SHARE_MEDIA.SINA)) {
                } else {
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(getContext(), "分享取消", Toast.LENGTH_SHORT).show();
            }
        };

        // Each branch builds a fresh ShareAction for the picked platform from the stored share
        // fields. QZONE, SMS and EMAIL leave out the target URL, and QZONE, SINA and SMS leave out
        // the title. A platform outside these eight does nothing.
        shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(shareTitle).withText(shareText).withMedia
                            (shareImage).withTargetUrl(shareTargetUrl).share();
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(shareTitle).withText(shareText)
                            .withMedia(shareImage)
                            .withTargetUrl(shareTargetUrl)
                            .share();
                } else if (share_media.equals(SHARE_MEDIA.QZONE)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withText(shareText)
                            .withMedia(shareImage)
                            .share();

                } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(shareText).withMedia(shareImage).withTargetUrl
                            (shareTargetUrl)
                            .share();

                } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withTitle(shareTitle).withText(shareText)
                            .withMedia(shareImage)
                            .withTargetUrl(shareTargetUrl)
                            .share();

                } else if (share_media.equals(SHARE_MEDIA.SMS)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).setCallback(umShareListener).withText(shareText)
                            .withMedia(shareImage)
                            .share();

                } else if (share_media.equals(SHARE_MEDIA.EMAIL)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.EMAIL).setCallback(umShareListener).withTitle(shareTitle).withText(shareText)
                            .withMedia(shareImage)
                            .share();

                } else if (share_media.equals(SHARE_MEDIA.RENREN)) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.RENREN).setCallback(umShareListener).withTitle(shareTitle).withText(shareText)
                            .withMedia(shareImage)
                            .withTargetUrl(shareTargetUrl)
                            .share();
                }
            }
        };
    }

    /**
     * dialog
     *
     * @param context 当前上下文
     * @param content 文本内容
     */
    private void showDialog(Context context, String content) {
        // The custom layout is set on the window after show(), so it replaces the content the
        // dialog installs when it is shown.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Because the dialog is not cancelable, its button is the only way out, and that button
        // finishes the host activity.
        dialog.setCancelable(false);
        dialog.show();
        final Window window = dialog.getWindow();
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
                getActivity().finish();
            }
        });
    }
}
