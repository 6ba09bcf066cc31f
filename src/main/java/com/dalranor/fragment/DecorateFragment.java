/*
 * Shows a web page in a WebView beneath a reservation form, and lets the user submit a name, a
 * phone number and a chosen channel to a form endpoint. The page URL comes first from the ACache
 * key homediy at init, then from each DecorateEvent posted on EventBus. Both paths go through
 * setData, which installs the clients and settings and then loads the URL.
 * shouldOverrideUrlLoading sends tapped links to native screens, consumes them, or reloads them in
 * the same WebView, and every finished page runs a script that removes two elements. The dropdown
 * sets originPosition, and the form sends it on submit.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.adapter.AbstractSpinerAdapter;
import com.dalranor.adapter.CustemSpinerAdapter;
import com.dalranor.avtivity.MapActivity;
import com.dalranor.base.BaseApplication;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.HomePageSQBean;
import com.dalranor.cache.ACache;
import com.dalranor.entity.CustemObject;
import com.dalranor.entity.RegisterGid;
import com.dalranor.event.DecorateEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.EmailValidatorUtil;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.MapUtils;
import com.dalranor.utils.PhonelValidatorUtil;
import com.dalranor.view.AbScrollView;
import com.dalranor.view.SpinerPopWindow;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_decorate)
public class DecorateFragment extends BaseFragment implements AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener {

    @ViewInject(R.id.fragment_decorate_image)
    private ImageView imageView;
    @ViewInject(R.id.btn_decoration_appointment)
    private Button btn_decoration_appointment;
    @ViewInject(R.id.sv_decoration)
    private AbScrollView scrollView;
    @ViewInject(R.id.iv_Reservations_dropdown)
    private ImageView iv_Reservations_dropdown;
    @ViewInject(R.id.et_Reservations_name)
    private EditText et_Reservations_name;
    @ViewInject(R.id.et_Reservations_phone)
    private EditText et_Reservations_phone;
    private PhonelValidatorUtil phonelValidatorUtil;
    @ViewInject(R.id.iv_cancel_reservation)
    private ImageView iv_cancel_reservation;
    private List<HomePageSQBean> list_bean;
    private EmailValidatorUtil emailValidatorUtil;
    @ViewInject(R.id.tv_decoration_need)
    private TextView tv_decoration_need;
    @ViewInject(R.id.tv_decoration_no_need)
    private TextView tv_decoration_no_need;
    @ViewInject(R.id.tv_Reservations_channel)
    private TextView tv_Reservations_channel;
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Index of the selected channel in nameList, sent as origin on submit; it stays 0, the first
     * channel, if the user never picks from the dropdown.
     */
    private int originPosition = 0;
    private List<CustemObject> nameList;
    private HttpUtils httpUtils;
    /**
     * Parsed response of the latest submit, overwritten on each successful callback.
     */
    private RegisterGid result;
    @ViewInject(R.id.decorate_webview)
    private WebView webView;
    @ViewInject(R.id.decorate_pb)
    private ProgressBar pb;
    @ViewInject(R.id.fragment_decorate_framelayout)
    private FrameLayout frameLayout;
    /**
     * Holds the script text that defines myFunction; onPageFinished loads it as a javascript: URL
     * before calling the function.
     */
    private StringBuffer sb = new StringBuffer();

    @Override
    protected void init() {
        // Created here so applicationForm has a client to post with.
        httpUtils = new HttpUtils();
        initData();
        webView.getSettings().setJavaScriptEnabled(true);

        // A cached URL is loaded only when one is present; otherwise the WebView stays empty until
        // a DecorateEvent arrives.
        if (ACache.get(BaseApplication.getAppContext()).getAsString("homediy") != null) {
            setData(ACache.get(BaseApplication.getAppContext()).getAsString("homediy"));
        }

        // Pairs with the unregister in onDestroy; without this registration onEventMainThread
        // never runs.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initLintener() {
        btn_decoration_appointment.setOnClickListener(this);
        tv_decoration_need.setOnClickListener(this);
        tv_decoration_no_need.setOnClickListener(this);
        iv_Reservations_dropdown.setOnClickListener(this);
        iv_cancel_reservation.setOnClickListener(this);
    }

    /**
     * Builds one CustemObject per entry of the status_channel array, in array order, so a dropdown
     * position equals the array index; the adapter starts at position 0 and the popup reports
     * picks back to onItemClick.
     */
    private void initData() {
        emailValidatorUtil = new EmailValidatorUtil();
        phonelValidatorUtil = new PhonelValidatorUtil();
        nameList = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.status_channel);
        for (int i = 0; i < names.length; i++) {
            CustemObject object = new CustemObject();
            object.data = names[i];
            nameList.add(object);
        }
        mAdapter = new CustemSpinerAdapter(getContext());
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(getContext());
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }

    /**
     * Shows a message dialog built from the dialog_messager layout; when isSuccess is true, the
     * confirm button also hides the reservation scroll view, so the form goes away only after a
     * successful submit is acknowledged.
     */
    private void showDialog(Context context, String content, final boolean isSuccess) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a custom view set earlier; the findViewById calls below
        // depend on this layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_messager);
        TextView tv_dialog_message = (TextView) window.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        tv_dialog_message.setText(R.string.dialog_message);
        tv_dialog_content.setText(content);
        tv_dialog_content.setTextColor(getResources().getColor(R.color.black));
        tv_dialog_content.setTextSize(16f);
        Button dialog_btn_sure = (Button) window.findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    scrollView.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
    }

    //申请表单
    private void applicationForm() {
        // Checks run in a fixed order and stop at the first failure: empty name, empty phone,
        // empty channel text, then phone format; the request is sent only when all of them pass.
        String name = et_Reservations_name.getText().toString().trim();
        String phone = et_Reservations_phone.getText().toString().trim();
        String origin = tv_Reservations_channel.getText().toString().trim();
        // The validator receives the trimmed phone before the checks, so validatePhone below tests
        // exactly what would be sent.
        phonelValidatorUtil.setPhone(phone);
        if (TextUtils.isEmpty(name)) {
            showDialog(getContext(), "用户名不能为空", false);
        } else if (TextUtils.isEmpty(phone)) {
            showDialog(getContext(), "手机号不能为空", false);
        } else if (TextUtils.isEmpty(origin)) {
            showDialog(getContext(), "报名渠道不能为空", false);
        } else if (!phonelValidatorUtil.validatePhone()) {
            showDialog(getContext(), "手机号不正确", false);
            // A malformed number is cleared so the user types it again.
            et_Reservations_phone.setText("");
            et_Reservations_phone.setFocusable(true);
        } else {
            Map<String, String> map = MapUtils.getMap();
            map.put("UserName", name);
            map.put("Phone", phone);
            // The channel is sent as its list index, not as the shown text; for example, picking
            // the third entry sends "2".
            map.put("origin", originPosition + "");

            httpUtils.postMap("https://api.shop.example/api/service/ApplicationForm/", map, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String data) {
                    result = GsonUtils.json2bean(data, RegisterGid.class);
                    // The result field is parsed as an integer: 0 shows the success dialog, which
                    // hides the form on confirm, and any other value shows the failure dialog and
                    // keeps the form.
                    int i = Integer.parseInt(result.getResult());
                    if (i == 0) {
                        showDialog(getContext(), "报名预约成功", true);
                    } else if (i != 0) {
                        showDialog(getContext(), "报名预约失败", false);
                    }
                }
            });
        }
    }

    /**
     * Configures the WebView and loads url; it is called from init with the cached URL and from
     * each DecorateEvent, so the clients and settings are set again before every load.
     */
    private void setData(String url) {
        sb.append("javascript:function myFunction(){")
                .append("document.getElementsByClassName('registerTitle')[0].remove();")
                .append("document.getElementsByClassName('vogueBg')[0].remove();")
                .append("}");

        webView.setWebViewClient(new WebViewClient() {

            // A request whose URL contains the checked substring is answered locally with a fixed
            // short HTML body instead of going to the network; other requests fall through to the
            // default handling.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (url.contains("baidu")) {
                    String str = "www.woshijiawangzhi123.com";
                    response = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(str.getBytes()));
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            // The super implementation forwards to the String overload above, so calls made
            // through this overload are filtered by the same rule.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Removes everything up to the last non-digit that is followed by digits, keeping
                // the tail: …/item/123 gives 123, …/item/123.html gives 123.html, and a URL with
                // no digits is left unchanged.
                String pid = url.replaceAll(".*[^\\d](?=(\\d+))", "");
                // isNum is true only when that tail is all digits, which is how product links are
                // recognised.
                boolean isNum = pid.matches("[0-9]+");
                // Branch order matters: the Navigate URL opens the map screen first, then URLs
                // containing list or without a numeric tail are handled next, and only the rest
                // open the product detail.
                if (url.equals("http://m.shop.example/home/Navigate")) {
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    startActivity(intent);
                } else if (url.contains("list") || !isNum) {
                    // The listed URLs, including every URL containing list, are consumed with no
                    // navigation; any other non-numeric URL is loaded in this same WebView.
                    if (url.equals("tel:400-000-0000")) {

                    } else if (url.equals("http://m.shop.example/home/index")) {

                    } else if (url.equals("http://m.shop.example/home/classify")) {

                    } else if (url.equals("http://m.shop.example/cart")) {

                    } else if (url.equals("http://m.shop.example/account/MyCenter")) {

                    } else if (url.contains("list")) {

                    } else if (url.equals("http://p.qiao.baidu.com/cps2/chatIndex?reqParam=%7B%22from%22%3A0%2C%22sessionid%22%3A%22%22%2C%22siteId%22%3A%22YOUR_SITE_ID%22%2C%22tid%22%3A%22-1%22%2C%22userId%22%3A%22YOUR_USER_ID%22%2C%22ttype%22%3A1%7D")) {

                    } else {
                        webView.loadUrl(url);
                    }
                } else if (isNum) {
                    // Reached only for URLs without list whose tail is all digits; the digits go
                    // out as pid, with request code 6.
                    Intent intent = new Intent(getContext(), GoodDetialActivity.class);
                    intent.putExtra("pid", pid);
                    startActivityForResult(intent, 6);
                }
                // Returning true means the WebView never loads a tapped link on its own, so each
                // branch above is the only handling a link gets.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The defining script must load before the call so that myFunction exists when it
                // is invoked.
                webView.loadUrl(sb.toString());
                webView.loadUrl("javascript:myFunction()");
                super.onPageFinished(view, url);
            }
        });
        // Progress updates go to MyWebChromClient, which drives the progress bar.
        webView.setWebChromeClient(new MyWebChromClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    //显示下拉状态
    protected void showSpinWindow() {
        // The popup takes the width of the channel text view so the list lines up beneath it.
        mSpinerPopWindow.setWidth(tv_Reservations_channel.getWidth());
        mSpinerPopWindow.showAsDropDown(tv_Reservations_channel);
    }

    private void setStatus(int pos) {
        // Positions outside nameList are ignored, and the shown text stays as it was.
        if (pos >= 0 && pos < nameList.size()) {
            CustemObject value = nameList.get(pos);
            tv_Reservations_channel.setText(value.toString());
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The label and originPosition are updated together so the submitted index matches what
        // the user sees.
        setStatus(pos);
        originPosition = pos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the online service page in an external app through ACTION_VIEW rather than in
            // this WebView.
            case R.id.btn_decoration_appointment: {
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                intent_web.setData(Uri.parse("http://m.shop.example/home/OnlineServiceios"));
                startActivity(intent_web);
            }
            break;
            // Both cancel and no-need hide the whole reservation scroll view; only the need option
            // submits the form.
            case R.id.iv_cancel_reservation:
                scrollView.setVisibility(View.GONE);
                break;
            case R.id.iv_Reservations_dropdown:
                showSpinWindow();
                break;
            case R.id.tv_decoration_need:
                //申请表单
                applicationForm();
                break;
            case R.id.tv_decoration_no_need:
                scrollView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Delivered on the main thread because setData touches the WebView; each event loads the URL
     * it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecorateEvent event) {
        setData(event.getHomeDIY());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the bar while a page loads and hides it once progress reaches the bar's maximum; a
     * later value below the maximum makes it visible again.
     */
    public class MyWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == pb.getMax()) {
                pb.setVisibility(View.GONE);
            } else {
                if (pb.getVisibility() == View.GONE) {
                    pb.setVisibility(View.VISIBLE);
                }
                pb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
