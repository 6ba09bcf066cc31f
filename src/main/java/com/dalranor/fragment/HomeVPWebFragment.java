/*
 * Shows a web page, with its url and title taken from the fragment arguments, in an in-app WebView
 * that has a progress bar, a back button that walks the page history and a chat button that opens
 * a fixed support page outside the app. setData wires the WebViewClient, which replaces some
 * requests with a fixed body and sends each tapped link to the map screen, a product screen,
 * nothing, or an in-place load. After every page finishes, a script strips two page elements.
 */
package com.dalranor.fragment;

import android.annotation.SuppressLint;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_vp_web)
public class HomeVPWebFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.home_vp_web)
    private WebView webView;
    @ViewInject(R.id.home_vp_pb)
    private ProgressBar progressBar;
    @ViewInject(R.id.home_vp_web_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.home_vp_tv)
    private TextView home_vp_tv;
    @ViewInject(R.id.vp_web_chat)
    private ImageView image_chat;
    private Bundle bundle;
    private String url;
    private String title;
    private StringBuffer sb = new StringBuffer();

    @Override
    protected void init() {
        bundle = getArguments();
        url = bundle.getString("url");
        title = bundle.getString("title");
        home_vp_tv.setText(title);
        image_back.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setData();
        image_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://m.shop.example/home/OnlineServiceios");
                intent_web.setData(content_url);
                startActivity(intent_web);
            }
        });
    }

    //给webview设置客户端、参数并加载页面
    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {

        //给sb赋值，注入js去掉页面中的registerTitle和vogueBg元素
        sb.append("javascript:function myFunction(){");
        // Only defines myFunction; each statement removes the first element of that class, and a
        // missing first element stops the script before the second removal.
        sb.append("document.getElementsByClassName('registerTitle')[0].remove();");
        sb.append("document.getElementsByClassName('vogueBg')[0].remove();");
        sb.append("}");

        webView.setWebViewClient(new WebViewClient() {

            //拦截包含baidu的请求，返回替代内容
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;

                // Requests with this substring in the URL get the fixed string as a text/html
                // body; null means the WebView loads the request itself.
                if (url.contains("baidu")) {

                    String html = "www.woshijiawangzhi123.com";

                    response = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(html.getBytes()));
                }

                return response;
            }

            //重写这个方法，用来截取webview中的链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //用正则取出url末尾的数字，作为商品的id
                String pid = url.replaceAll(".*[^\\d](?=(\\d+))", "");
                boolean isNum = pid.matches("[0-9]+");
                // Checks run in order: the map and home-index URLs come first, then any URL
                // containing 'list' or lacking a numeric tail, and only what remains opens as a
                // product.
                if (url.equals("http://m.shop.example/home/Navigate")) {
                    //地址页面,进入地图中
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    startActivity(intent);
                } else if (url.equals("http://m.shop.example/home/index")) {
                    //跳转到首页，不作处理
                }else if (url.contains("list") || !isNum) {
                    if (url.equals("http://m.shop.example/home/classify")) {

                    } else if (url.equals("http://m.shop.example/cart")) {

                    } else if (url.equals("http://m.shop.example/account/MyCenter")) {

                    } else if (url.contains("list")) {
                        //跳转的分类页面不作处理
                    } else if(url.equals("http://p.qiao.baidu.com/cps2/chatIndex?reqParam=%7B%22from%22%3A0%2C%22sessionid%22%3A%22%22%2C%22siteId%22%3A%22SITE_ID%22%2C%22tid%22%3A%22-1%22%2C%22userId%22%3A%22USER_ID%22%2C%22ttype%22%3A1%7D")){

                    }else {
                        webView.loadUrl(url);
                    }
                }else if (isNum) {
                    Intent intent = new Intent(getContext(), GoodDetialActivity.class);
                    intent.putExtra("pid", pid);
                    // Request code 6 tags the product screen's result for this fragment.
                    startActivityForResult(intent, 6);
                }
                //选中链接后不用webview做加载，变成true
                return true;
            }
            //注入js函数监听

            @Override
            public void onPageFinished(WebView view, String url) {
                //调用js的函数
                webView.loadUrl(sb.toString());
                // The definition is evaluated first so that myFunction exists when this call runs.
                webView.loadUrl("javascript:myFunction()");
                super.onPageFinished(view, url);
            }
        });

        //进度条
        webView.setWebChromeClient(new MyWebChromClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置可以支持缩放功能
        settings.setSupportZoom(true);
        // 设置使用广泛的视口
        settings.setUseWideViewPort(true);
        webView.loadUrl(url);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consumes the back key only while the WebView has history; otherwise false
                    // leaves the key to the host.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public boolean isNumeric(String str) {
        // Compiled on each call; matches() requires the whole string to fit the pattern, not just
        // a prefix.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    protected void initLintener() {

    }

    public class MyWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the back key code goes to the host activity's onKeyDown with a
            // null event.
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
