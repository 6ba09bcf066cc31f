/*
 * Shows a web page whose URL, title and map coordinates come from the fragment arguments, with a
 * title bar, a back control and a chat button. initData installs a client that answers some
 * requests locally and runs a script after each page to remove two elements. The same client sends
 * taps on product, navigation and phone links to native screens or a dial dialog. Both the
 * hardware Back key on the WebView and the back control step back through page history first, and
 * they leave the page only when there is no history.
 */
package com.dalranor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.avtivity.MapActivity;
import com.dalranor.base.BaseFragment;

import java.io.ByteArrayInputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exhibition)
public class ExhibitionFragment extends BaseFragment {
    @ViewInject(R.id.exhibition_webview)
    private WebView webView;
    @ViewInject(R.id.exhibition_pb)
    private ProgressBar progressBar;
    @ViewInject(R.id.exhibiton_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.exhibition_title)
    private TextView title;
    @ViewInject(R.id.exhibition_chat)
    private ImageView image_chat;
    private String offlineHallios, str;
    private StringBuffer sb = new StringBuffer();
    /**
     * Coordinates forwarded to the map screen; Bundle.getDouble yields 0.0 when a key is absent.
     */
    private double lat, lng;

    @Override
    protected void init() {
        // The arguments must be set and carry url, title, lat and lng before init runs.
        Bundle bundle = getArguments();
        offlineHallios = bundle.getString("url");
        str = bundle.getString("title");
        lat = bundle.getDouble("lat");
        lng = bundle.getDouble("lng");
        title.setText(str);
        webView.getSettings().setJavaScriptEnabled(true);
        initData();
        // The chat icon opens the online service page outside the app through ACTION_VIEW.
        image_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                intent_web.setData(Uri.parse("http://m.shop.example/home/OnlineServiceios"));
                startActivity(intent_web);
            }
        });
    }

    private void initData() {
        //加载一个网页
        sb.append("javascript:function myFunction(){")
                .append("document.getElementsByClassName('registerTitle')[0].remove();")
                .append("document.getElementsByClassName('vogueBg')[0].remove();")
                .append("}");
        webView.setWebViewClient(new WebViewClient() {
            // Returning null lets the WebView fetch normally; only URLs containing the checked
            // substring get a fixed local HTML body. The WebResourceRequest overload is not
            // overridden, and its default forwards here.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (url.contains("baidu")) {
                    String str = "www.woshijiawangzhi123.com";
                    response = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(str.getBytes()));
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For URLs containing item, the numeric tail becomes the product id: …/item/45
                // opens the detail screen with pid 45, while a tail that is not all digits
                // consumes the link and opens nothing.
                if (url.contains("item")) {
                    String pid = url.replaceAll(".*[^\\d](?=(\\d+))", "");
                    boolean isNum = pid.matches("[0-9]+");
                    if (isNum) {
                        Intent intent = new Intent(getContext(), GoodDetialActivity.class);
                        intent.putExtra("pid", pid);
                        startActivityForResult(intent, 6);
                    }
                } else if (url.equals("http://m.shop.example/home/Navigate")) {
                    // The map screen receives the coordinates read from the arguments.
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", lat);
                    bundle.putDouble("lng", lng);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (url.equals("tel:400-000-0000")) {
                    // The phone link opens a confirmation dialog instead of dialling at once.
                    callPhone();
                } else if (url.equals("http://m.shop.example/home/index")) {

                } else if (url.equals("http://m.shop.example/home/classify")) {

                } else if (url.equals("http://m.shop.example/cart")) {

                } else if (url.equals("http://m.shop.example/account/MyCenter")) {

                } else {
                    // Only links not matched above load in this WebView; the four site pages
                    // listed above are consumed with no navigation.
                    webView.loadUrl(url);
                }
                // Returning true stops the WebView from loading any tapped link on its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The definition loads first so that myFunction exists when the next line calls
                // it.
                webView.loadUrl(sb.toString());
                webView.loadUrl("javascript:myFunction()");
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new MyWebChromClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(offlineHallios);
        //返回网页
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Consumes only the key-down of Back while there is page history, so other keys
                // pass through; with no history, Back reaches the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void initLintener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    // With no page history, the back control hands a Back key to the activity,
                    // just as a hardware press would.
                    getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
            }
        });
    }

    /**
     * Asks for confirmation before handing the fixed number to the dialer; cancelling just closes
     * the dialog.
     */
    private void callPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("400-000-0000");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number, which needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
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
     * Same bar logic as the decorate page: the bar is hidden at the maximum and shown again for
     * any lower progress.
     */
    public class MyWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
