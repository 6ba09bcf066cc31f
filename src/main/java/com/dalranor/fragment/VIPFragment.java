/*
 * Shows a web page in a WebView, taking its title and start URL from the fragment arguments, and
 * turns some in-page links into native screens. init fills the title bar and wires the back button
 * and chat icon, then setData installs the clients and loads the URL. The WebViewClient sends
 * links ending in digits to the product detail activity and reloads some other links in place. It
 * takes no action on the remaining links. After each page load it runs a script that removes two
 * header elements. MyWebChromClient mirrors load progress in progressBar, and the back key steps
 * through WebView history first.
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
public class VIPFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.home_vp_web)
    private WebView webView;
    @ViewInject(R.id.home_vp_web_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.home_vp_pb)
    private ProgressBar progressBar;
    @ViewInject(R.id.home_vp_tv)
    private TextView home_vp_tv;
    private String url;
    private String title;
    private Bundle bundle;
    @ViewInject(R.id.vp_web_chat)
    private ImageView image_chat;
    /**
     * Holds the javascript: URL built in setData and loaded again after every page finishes.
     */
    private StringBuffer sb = new StringBuffer();

    @Override
    protected void init() {
        // Expects arguments that carry both url and title.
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
                // The chat icon sends a fixed support page to whichever app handles ACTION_VIEW,
                // outside this WebView.
                intent_web.setData(Uri.parse("http://m.mall.example/home/OnlineServiceios"));
               startActivity(intent_web);
            }
        });
    }


    @Override
    protected void initLintener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {

        // Script that strips the page header elements once the page has loaded
        sb.append("javascript:function myFunction(){")
                .append("document.getElementsByClassName('registerTitle')[0].remove();")
                .append("document.getElementsByClassName('vogueBg')[0].remove();")
                .append("}");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch the resource normally; only URLs
                // containing the fixed substring get the short text body below.
                WebResourceResponse webResourceResponse = null;
                if (url.contains("baidu")) {

                    String data = "www.woshijiawangzhi123.com";

                    // The response is a UTF-8 text/html stream over that fixed string, so the page
                    // receives it in place of the real resource.
                    webResourceResponse = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(data.getBytes()));
                }

                return webResourceResponse;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Trailing digits of the URL are taken as the product id
                String num = url.replaceAll(".*[^\\d](?=(\\d+))", "");
                // Worked example: a URL ending /product/1234 leaves num as 1234 and isNum true;
                // for /p12/abc the last non-digit before digits is p, so num becomes 12/abc and
                // isNum is false.
                boolean isNum = num.matches("[0-9]{1,}");
                // The home index URL is neither loaded nor opened from here.
                if (!url.equals("http://m.mall.example/home/index")) {
                    if (isNum) {
                        // Links ending in digits outside list pages open GoodDetialActivity with
                        // request code 6 and num as pid; the WebView stays on the current page.
                        if (!url.contains("list")) {
                            Intent intent = new Intent(getContext(), GoodDetialActivity.class);
                            intent.putExtra("pid", num);
                            startActivityForResult(intent, 6);
                        }
                    } else if (!url.equals("http://m.mall.example/home/classify") && !url.equals("http://m.mall.example/cart") && !url.equals("http://m.mall.example/account/MyCenter") && !url.contains("list")) {
                        // Non-numeric links load in place unless they are the classify, cart or
                        // account page or contain list; those are ignored.
                        webView.loadUrl(url);
                    }
                }
                // Returning true for every URL keeps the WebView from navigating by itself, so
                // only the branches above move it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs after each page finish: the first load defines myFunction and the second
                // calls it, so the order matters.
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
        webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While history exists, the back key steps back and consumes the event; otherwise
                // returning false lets the key reach the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {


        // The title bar back button follows the same rule and, with no history left, passes a back
        // key with a null event to the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }

    }


    public class MyWebChromClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At the bar's maximum the bar hides; any lower value makes it visible again, so it
            // reappears when the next page starts loading.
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
