/*
 * Displays a page passed in through the arguments inside a WebView and routes some link taps to
 * native screens. init reads "url" and "title", then initData wires the WebView client, chrome
 * client and key listener before loading the start URL. The client decides every navigation
 * itself: it opens a product screen, shows a dial prompt, ignores some addresses or loads others
 * in place. After each page load it runs a script that strips two page elements. The back arrow
 * and the hardware back key both walk the WebView history first.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalranor.GoodDetialActivity;
import com.dalranor.R;
import com.dalranor.base.BaseFragment;
import com.dalranor.event.FragmentEvent;

import java.io.ByteArrayInputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动-广告显示
 */
@ContentView(R.layout.fragment_ad_web)
public class ADWebFragment extends BaseFragment{

    //标题
    @ViewInject(R.id.ad_web_title)
    private TextView        title;
    @ViewInject(R.id.ad_web_webview)
    private WebView         webView;

    @ViewInject(R.id.ad_web_back)//返回
    private RelativeLayout  image_back;
    @ViewInject(R.id.ad_web_pb)
    private ProgressBar     progressBar;
    /**
     * Holds the javascript: source that defines myFunction; it is built once in initData and
     * reloaded after every page finishes.
     */
    private StringBuffer    sb=new StringBuffer();
    private String          offlineHallios;
    private String          titleText;
    @Override
    protected void init() {
        // Expects arguments carrying "url" and "title", as ADFragment supplies when its ad image
        // is tapped.
        Bundle bundle=getArguments();//获取URL
        offlineHallios = bundle.getString("url");
        titleText=bundle.getString("title");
        title.setText(titleText);//设置标题
        webView.getSettings().setJavaScriptEnabled(true);//支持脚本
        initData();

    }

    private void initData() {
        // Removes only the first element of each of the two class names. Wrapping it in a function
        // lets it be defined and invoked as two separate loads.
        sb.append("javascript:function myFunction(){")
                .append("document.getElementsByClassName('registerTitle')[0].remove();")
                .append("document.getElementsByClassName('vogueBg')[0].remove();").append("}");
        webView.setWebViewClient(new WebViewClient(){
            //拦截url
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response =null;
                // A request whose URL contains the fixed substring gets a short fixed text served
                // as text/html in place of the network response. Returning null for every other
                // request lets the WebView fetch it normally.
                if (url.contains("baidu")) {
                    String html ="www.woshijiawangzhi123.com";
                    response  = new WebResourceResponse("text/html","UTF-8",new ByteArrayInputStream(html.getBytes()));
                }
                return response;
            }
            //拦截页面跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.contains("item")){
                    // Strips everything up to the last non-digit that is followed by digits,
                    // keeping the trailing digit run. ".../item/12345" gives "12345", but
                    // ".../item/123?a=b" gives "123?a=b", which fails the digit check and opens
                    // nothing.
                    String pid=url.replaceAll(".*[^\\d](?=(\\d+))","");
                    boolean isNum=pid.matches("[0-9]+");
                    if(isNum){
                        Intent intent=new Intent(getContext(), GoodDetialActivity.class);
                        intent.putExtra("pid",pid);
                        ADWebFragment.this.startActivityForResult(intent,6);
                    }
                }else if(url.equals("tel:400-0000-000")){
                    callPhone();
                }else if(url.equals("http://m.shop.example/home/index")){

                }else if(url.equals("http://m.shop.example/home/classify")){

                }else if(url.equals("http://m.shop.example/cart")){

                }else if(url.equals("http://m.shop.example/account/MyCenter")){

                }else{
                    // Any other URL is loaded in this same WebView. The four exact site addresses
                    // above hit empty branches, so with true returned they load nothing.
                    webView.loadUrl(url);
                }

                // Returning true for every URL means the WebView never navigates on its own; each
                // load happens only through the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The definition must load before the call on the next line, or myFunction would
                // not exist when invoked.
                webView.loadUrl(sb.toString());
                webView.loadUrl("javascript:myFunction()");
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new MyWebChromClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);// 使用宽视口
        webView.loadUrl(offlineHallios);

        //监听WebView的按键事件，重写按钮事件，决定是退出网页还是退回html的上一页
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key-down with history available is consumed. Anything else returns
                // false so the key passes on to normal handling.
                boolean ishandle=false;
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    // 获取按键事件
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (webView.canGoBack()) {
                        ishandle=true;
                        webView.goBack();
                    }
                }
                }
                return ishandle;
            }
        });
    }

    @Override
    protected void initLintener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the page history first, and returns to the main screen only when there is
                // nothing left to go back to.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    EventBus.getDefault().post(new FragmentEvent(new MainFragment(),null));
                }
            }
        });
    }

    public class MyWebChromClient extends WebChromeClient {
        //辅助 WebView 处理 Javascript 的对话框，网站图标，网站 Title，加载进度等
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs 0 to 100. Reaching the bar's max (100 unless the layout sets
            // another) hides it, and any lower value shows it again, so each new load brings it
            // back.
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE){
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * Asks for confirmation before dialing; reached when a page links to the one tel: URL matched
     * in shouldOverrideUrlLoading.
     */
    private void callPhone(){
    //设定AlertDialog 的内容
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("400-0000-000");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number, which needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000-000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
    @Override
    public boolean onFinish() {
        return true;
    }
}
