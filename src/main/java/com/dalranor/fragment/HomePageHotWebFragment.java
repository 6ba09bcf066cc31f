/*
 * Shows a web page, with its url and title taken from the fragment arguments, in an in-app WebView
 * that has a progress bar, a back button and a chat button. setData installs a WebViewClient that
 * swaps some requests for a fixed body, routes each tapped link to a product screen, to nothing,
 * or to an in-place load, and after every page load runs a script that removes two page elements.
 * Back walks the WebView history first and reaches the host activity only when there is none.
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
import com.dalranor.base.BaseFragment;

import java.io.ByteArrayInputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_vp_web)
public class HomePageHotWebFragment extends BaseFragment implements View.OnClickListener {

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
    /**
     * Holds the injected script text; setData appends it once, and onPageFinished evaluates it
     * again after every page.
     */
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
                // The chat button leaves the app: ACTION_VIEW hands the fixed support page to
                // whichever app handles it, and startActivity throws if none does.
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://m.shop.example/home/OnlineServiceios");
                intent_web.setData(content_url);
                startActivity(intent_web);
            }
        });
    }

    @Override
    protected void initLintener() {

    }

    //给webview设置客户端、参数并加载页面
    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {
        //给sb赋值，注入js去掉页面中的registerTitle和vogueBg元素
        sb.append("javascript:function myFunction(){");
        // The script only defines myFunction, and onPageFinished runs it. Each statement removes
        // only the first element of its class; if the first class is missing, the call throws and
        // the second removal is skipped.
        sb.append("document.getElementsByClassName('registerTitle')[0].remove();");
        sb.append("document.getElementsByClassName('vogueBg')[0].remove();");
        sb.append("}");

        webView.setWebViewClient(new WebViewClient() {

            //拦截包含baidu的请求，返回替代内容
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;

                // Any request whose URL contains this substring gets the fixed string below as a
                // text/html body; returning null lets the WebView fetch all other requests
                // normally.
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
                if (isNum) {
                    Intent intent = new Intent(getContext(), GoodDetialActivity.class);
                    intent.putExtra("pid", pid);
                    startActivityForResult(intent, 6);
                } else {
                    // For non-product links, the listed exact URLs, any URL containing 'list' and
                    // the home index are swallowed; only the rest are loaded in this WebView.
                    if (url.equals("http://m.shop.example/home/classify")) {

                    } else if (url.equals("http://m.shop.example/cart")) {

                    } else if (url.equals("http://m.shop.example/account/MyCenter")) {

                    } else if (url.contains("list")) {
                        //跳转的分类页面不作处理
                    } else if (url.equals("http://m.shop.example/home/index")) {
                        //跳转到首页，不作处理
                    } else {
                        webView.loadUrl(url);
                    }
                }//选中链接后不用webview做加载，变成true
                // Returning true in every case stops the WebView from loading the link itself, so
                // the loadUrl above is the only way a tapped link opens here.
                return true;
            }
            //注入js函数监听

            @Override
            public void onPageFinished(WebView view, String url) {
                //调用js的函数
                webView.loadUrl(sb.toString());
                // The definition must be evaluated before the call, or myFunction would not exist
                // yet.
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
                    // Consumes the back key only while there is history; otherwise false leaves
                    // the key to the host.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    public class MyWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and getMax() defaults to 100, so a finished load
            // hides the bar and the next load shows it again.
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
            // With no history left, a back key code is passed to the host activity's onKeyDown
            // with a null event.
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
