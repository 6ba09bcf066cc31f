/*
 * Shows the shop's about page in an embedded WebView, with a progress bar, a back button and a
 * button that opens the online-service page outside the app. onCreate binds the views first, then
 * setData configures the WebView clients and starts the load, then initListener wires the buttons.
 * setData and the listeners use the fields that findView fills, so that order must stay. After
 * each page finishes loading, a script built in setData is injected to strip several elements from
 * the page.
 */
package com.dalranor.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;

public class AboutActivity extends AppCompatActivity{

    private ProgressBar pb;
    private WebView webView;
    private final String ABOUT = "http://m.mall.example/home/About";
    private RelativeLayout image_back;
    private Button button;//在线客服
    /**
     * Holds the javascript: URL that defines myFunction. It is filled once in setData and reused
     * every time a page finishes loading.
     */
    private StringBuffer sb = new StringBuffer();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findView();
        webView.getSettings().setJavaScriptEnabled(true);//支持Js脚本
        setData();
        initListener();

    }
    //注册各种监听器
    private void initListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the page to whatever app handles web links, so it opens
                // outside this WebView.
                Intent intent_web = new Intent(Intent.ACTION_VIEW);
                intent_web.setData(Uri.parse("http://m.mall.example/home/OnlineServiceios"));
                startActivity(intent_web);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {
        //去掉h5页面中部分元素的js代码
        sb.append("javascript:function myFunction(){");
        sb.append("document.getElementById('newBridge').remove();");
        sb.append("document.getElementsByClassName('vogueFunctionbox01')[0].remove();");
        sb.append("document.getElementsByClassName('registerTitle')[0].remove();");
        sb.append("document.getElementsByClassName('vogueFunctionbox')[0].remove();");
        sb.append("}");

        //通过webViewclient回调来接管页面跳转逻辑
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every requested URL here and returning true keeps navigation inside this
                // WebView instead of leaving the app.
                webView.loadUrl(url);//执行传过来的url
                return true;
            }

            // 页面加载结束，执行JS脚本
            @Override
            public void onPageFinished(WebView view, String url) {
                // The first load defines myFunction in the page and the second calls it; the call
                // only works after the definition, so the order matters.
                webView.loadUrl(sb.toString());
                webView.loadUrl("javascript:myFunction()");
                super.onPageFinished(view, url);
            }

        });

        webView.setWebChromeClient(new MyWebChromClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持Js脚本
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);

        //webView要加载的页面
        webView.loadUrl(ABOUT);
        //设置回退键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only key-down is checked, so one back press steps back one page rather than also
                // acting on key-up.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK){//如果是返回键
                        if(webView.canGoBack()){
                            webView.goBack();//回到上一个web页面
                            handled = true;
                        }
                    }
                }
                // Returning false when there is no history lets the activity handle back normally
                // and close.
                return handled;
            }
        });
    }
    /**
     *  初始化View
     */
    private void findView() {
        webView = (WebView) findViewById(R.id.webview_about_dalranor);
        pb = (ProgressBar) findViewById(R.id.pb_about_dalranor);
        image_back = (RelativeLayout) findViewById(R.id.about_back);
        button = (Button) findViewById(R.id.about_online);

    }

    //加入友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //显示进度框
    public class MyWebChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching pb's maximum hides the bar, and any lower value shows it again, so it
            // reappears when a new page starts loading.
            if (newProgress == pb.getMax()) {//如果进度到最大值，就隐藏掉进度框
                pb.setVisibility(View.GONE);
            } else {
                if (pb.getVisibility() == View.GONE)//准备开始进度就把进度框显示出来
                    pb.setVisibility(View.VISIBLE);
                pb.setProgress(newProgress); //设置进度
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
