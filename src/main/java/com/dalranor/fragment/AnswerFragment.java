/*
 * Lists question topics page by page in a pull-to-refresh list. init shows a loading dialog, sets
 * the list labels, registers on EventBus, measures the screen width and loads page 1. Pulling down
 * resets to page 1 and replaces the adapter; pulling up asks for the next page and appends it. An
 * AnswerEvent bumps the answer count of matching loaded topics, and the subscription lasts from
 * init until onDestroy.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalranor.R;
import com.dalranor.adapter.AnswerAdapter;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.AnswerBean;
import com.dalranor.event.AnswerEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 问答区
 */
@ContentView(R.layout.fragment_answer)
public class AnswerFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    @ViewInject(R.id.answer_back)
    private RelativeLayout  layout_back;
    @ViewInject(R.id.answer_listview)
    private PullToRefreshListView listView;
    private AnswerBean      answerBean;
    private AnswerAdapter   adapter;
    private Dialog          dialog;
    /**
     * Page number sent as PageIndex, starting at 1. Two pull-ups make it 3, and a pull-down sets
     * it back to 1.
     */
    private int             index=1;
    /**
     * Screen width in pixels, handed to each new AnswerAdapter.
     */
    private int             width;
    HttpUtils httpUtils=new HttpUtils();

    @Override
    protected void init() {
        // Dismissed only in the downData callback, so it stays up until the first page arrives.
        dialog= DialogUtils.creatLoadingDialog(getContext());//加载动画
        dialog.show();//显示
        initPullToRefreshListView();//初始化下拉刷新
        EventBus.getDefault().register(this);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width=metric.widthPixels;
        //下载网络数据
        downData();

    }

    /**
     * 第一次下载数据
     */
    private void downData() {
        Map<String,String> map=new HashMap<>();
        map.put("PageIndex",""+index);
        httpUtils.postMap("https://api.shop.example/api/Ask/GetlistTopic/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                answerBean=GsonUtils.json2bean(data, AnswerBean.class);
                // A new adapter is built on every call, so a pull-down refresh discards all
                // appended pages and shows page 1 alone.
                adapter=new AnswerAdapter(answerBean.getResult().getSuccessful(),width,getContext());
                listView.setAdapter(adapter);
                listView.onRefreshComplete();//刷新完成
                dialog.dismiss();//取消进度中
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshData(){
        Map<String,String> map=new HashMap<>();
        map.put("PageIndex",""+index);
        httpUtils.postMap("https://api.shop.example/api/Ask/GetlistTopic/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                answerBean=GsonUtils.json2bean(data, AnswerBean.class);
                // Appends to the existing adapter, so this path needs a successful downData to
                // have created it first.
                adapter.addData(answerBean.getResult().getSuccessful());
                listView.onRefreshComplete();//刷新完成
            }
        });

    }
    @Override
    protected void initLintener() {
        listView.setOnRefreshListener(this);
        layout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.answer_back:
                // Hands handling to the host activity's onKeyDown, as if the back key were
                // pressed.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
        }
    }
    /**
     * 初始化下拉刷新系统
     */
    private void initPullToRefreshListView(){
        // getLoadingLayoutProxy(includeStart, includeEnd) picks which loading layouts get the
        // labels. This call sets the end ones, and the next call sets the start ones.
        ILoadingLayout loadingLayoutProxy=listView.getLoadingLayoutProxy(false,true);
        loadingLayoutProxy.setRefreshingLabel("正在加载...");//正在加载...
        loadingLayoutProxy.setReleaseLabel("松开立即刷新");
        loadingLayoutProxy.setPullLabel("下拉刷新");
        ILoadingLayout layoutProxy=listView.getLoadingLayoutProxy(true,false);
        layoutProxy.setRefreshingLabel("正在加载...");//正在加载...
        layoutProxy.setReleaseLabel("松开加载更多");//松开加载更多
        layoutProxy.setPullLabel("加载更多");
    }
    //下拉刷新的时候执行的方法
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        index=1;
        downData();
    }
    //上拉加载的时候执行的方法
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ++index;
        refreshData();
    }

    /**
     * 接收EventBUS消息
     * @param  event
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(AnswerEvent  event){
        // Increments the answer count of every loaded topic whose id equals the event id; every
        // page the adapter shows is searched, and the list is redrawn.
        for(int i=0;i<adapter.getCount();i++){
            AnswerBean.ResultBean.SuccessfulBean topic=(AnswerBean.ResultBean.SuccessfulBean) adapter.getItem(i);
            if(topic.getTopicId()==event.getId()){
                topic.setQuikCount(topic.getQuikCount()+1);
            }

        }
        adapter.notifyDataSetChanged();


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the fragment receives no AnswerEvent after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
