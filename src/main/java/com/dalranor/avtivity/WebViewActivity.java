/*
 * Hosts a web page in a WebView, loading the "url" and showing the "title" from the launching
 * intent's extras. A WebViewClient makes every navigation decision itself: links ending in a
 * numeric id open the native product screen, one address opens the map, some known addresses and
 * any "list" link are ignored, and everything else loads in place. After each page load a script
 * is injected to remove two page elements. The toolbar back button and the hardware back key both
 * step back through the WebView history before leaving, and a chrome client drives the progress
 * bar.
 */
package com.dalranor.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

import java.io.ByteArrayInputStream;

import org.xutils.view.annotation.ViewInject;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener{
    @ViewInject(R.id.home_vp_web)
    private WebView webView;
    private Bundle bundle;
    private String url,title;
    @ViewInject(R.id.home_vp_web_back)
    private RelativeLayout image_back;
    @ViewInject(R.id.vp_web_chat)
    private ImageView image_chat;
    @ViewInject(R.id.home_vp_tv)
    private TextView home_vp_tv;
    @ViewInject(R.id.home_vp_pb)
    private ProgressBar progressBar;

    /**
     * Holds the javascript: URL built once in setData and reused on every onPageFinished.
     */
    private StringBuffer sb = new StringBuffer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // findView assigns every annotated field by findViewById, so it must run before any view
        // is used below.
        findView();
        Intent intent = getIntent();
        bundle = intent.getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        home_vp_tv.setText(title);
        image_back.setOnClickListener(this);
        // Keeps the keyboard hidden at start and resizes the window when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webView.getSettings().setJavaScriptEnabled(true);
        setData();
        image_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://m.shop.example/home/OnlineServiceios"));
                startActivity(intent);
            }
        });
    }

    private void findView() {
        image_back = (RelativeLayout) findViewById(R.id.home_vp_web_back);
        webView = (WebView) findViewById(R.id.home_vp_web);
        image_chat = (ImageView) findViewById(R.id.vp_web_chat);
        home_vp_tv = (TextView) findViewById(R.id.home_vp_tv);
        progressBar = (ProgressBar) findViewById(R.id.home_vp_pb);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {
        // Builds a javascript: URL that defines myFunction. The function removes the first
        // 'registerTitle' and 'vogueBg' elements that the page has, and it is injected and called
        // after every page load.
        sb         .append("javascript:function myFunction(){")
                .append("var title=document.getElementsByClassName('registerTitle')[0];if(title)title.remove();")
                .append("var bg=document.getElementsByClassName('vogueBg')[0];if(bg)bg.remove();")
                .append("}");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // Any request whose URL contains "baidu" gets a fixed short text/html body instead
                // of the network response.
                if (url.contains("baidu")){
                    String data = "www.woshijiawangzhi123.com";
                    response = new WebResourceResponse("text/html","UTF-8",new ByteArrayInputStream(data.getBytes()));
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The greedy pattern deletes everything up to the last non-digit that is followed
                // by a digit. For example ".../product/123" gives "123", which is numeric;
                // ".../a1b" gives "1b", which is not.
                String pid = url.replaceAll(".*[^\\d](?=(\\d+))", "");
                boolean isNum = pid.matches("[0-9]+");
                // The home index URL and the ignored branches below load nothing, so tapping them
                // leaves the current page in place.
                if (!url.equals("http://m.shop.example/home/index")){
                    if (isNum){
                        if (url.contains("list")){

                        }else {
                            Intent intent = new Intent(WebViewActivity.this,GoodDetialActivity.class);
                            intent.putExtra("pid",pid);
                            // Request code 6 tags the return from the product screen.
                            startActivityForResult(intent, 6);
                        }
                    }else if (url.equals("http://m.shop.example/home/Navigate")){
                        Intent intent = new Intent(WebViewActivity.this,MapActivity.class);
                        startActivity(intent);
                    }else if (url.equals("http://m.shop.example/home/classify")||url.equals("http://m.shop.example/cart")||url.equals("http://m.shop.example/account/MyCenter")
                            ||url.equals("http://p.qiao.baidu.com/cps2/chatIndex?reqParam=%7B%22from%22%3A0%2C%22sessionid%22%3A%22%22%2C%22siteId%22%3A%22SITE_ID%22%2C%22" +
                            "tid%22%3A%22-1%22%2C%22userId%22%3A%22USER_ID%22%2C%22ttype%22%3A1%7D")){

                    }else if (url.contains("list")){

                    }else {
                        webView.loadUrl(url);
                    }
                }
                // Returning true stops the WebView from loading by itself; only the explicit
                // loadUrl in the last branch navigates.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Defines myFunction first and then calls it; reversing the two calls would invoke
                // an undefined function.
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
            public boolean onKey(View v,  int keyCode, KeyEvent event) {
                boolean handle = false;
                // Only a back key press with history goes back here; returning false otherwise
                // lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    handle = true;
                }
                return handle;
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The toolbar back button follows the same rule as the hardware key: history first, then
        // finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public class MyWebChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) { // 设置progressBar的进度
            // Hides the bar at full progress; any lower value shows it again and updates it, so
            // each new load brings the bar back.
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
