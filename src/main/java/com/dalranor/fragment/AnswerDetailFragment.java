/*
 * Shows one topic's detail screen: a header with the theme, detail text, time, expert name,
 * background image and like count, then a paged list of answers, or, when the first page has no
 * answers, a static scroll view with the same header fields. init reads the topic from the
 * arguments, registers for events, shows a loading dialog, builds the list header and asks for
 * page 1. The reply picks the list or the scroll layout, adds up to two related-topic entries and
 * closes the dialog. Pull-up fetches the next page and appends it to the adapter, while pull-down
 * and empty pages only end the refresh through a delayed handler message. Likes and user questions
 * are posted to the server, a successful topic like is announced with AnswerEvent, and a tapped
 * related topic opens a new instance of this fragment through a FragmentEvent.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.adapter.AnswerDetailAdapter;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.AnswerBean;
import com.dalranor.bean.TopicBean;
import com.dalranor.event.AnswerDetailEvent;
import com.dalranor.event.AnswerEvent;
import com.dalranor.event.FragmentEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.DisplayUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.utils.ImageUtils;
import com.dalranor.view.AnswerDetailTitleView;
import com.dalranor.view.TopicDialog;
import com.dalranor.view.TopicView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through ContentView and the ViewInject fields are filled from it. The header
 * used when answers exist is a separate AnswerDetailTitleView built in code, and it has its own
 * fields with the same names.
 */
@ContentView(R.layout.fragment_answer_detail)
public class AnswerDetailFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.answer_detail_zan)//点赞
    private LinearLayout layout_zan;

    @ViewInject(R.id.answer_detail_comit_question)
    private LinearLayout layout_comit;

    @ViewInject(R.id.answer_detail_back)//返回
    private RelativeLayout layout_back;

    @ViewInject(R.id.answer_detail_sv)
    private ScrollView scrollView;

    /**
     * The public fields from here to tv_detail_content belong to the scroll layout. They are
     * filled only by initNOListView and the empty branch of downData, so they show data only when
     * the first page has no answers.
     */
    @ViewInject(R.id.answer_layout)
    public RelativeLayout layout;

    @ViewInject(R.id.answer_detail_up)
    public RelativeLayout layout_up;

    @ViewInject(R.id.answer_detail_content_image)
    public ImageView iv_content;

    @ViewInject(R.id.answer_detail_other_topic)
    public RelativeLayout layout_other_topic;

    @ViewInject(R.id.answer_detail_topic)
    public LinearLayout layout_topic;

    @ViewInject(R.id.view_answer_title_image)
    public CircleImageView circle_image;//头像

    @ViewInject(R.id.view_answer_mark_num)
    public TextView mark_num;//点赞次数

    @ViewInject(R.id.answer_detail_answer_num)
    public TextView tv_answer_num;//回答问题数量

    @ViewInject(R.id.view_answer_bg_image)
    public ImageView image_bg;//背景图片

    @ViewInject(R.id.view_answer_title_name)
    public TextView name; //姓名

    @ViewInject(R.id.view_answer_content)
    public TextView tv_content; //话题内容

    @ViewInject(R.id.answer_detail_time)
    public TextView tv_time; //时间

    @ViewInject(R.id.answer_detail_content)
    public TextView tv_detail_content; //话题详情

    /**
     * Like count on the bottom like row. It is set in init and raised by addZan in both layouts.
     */
    @ViewInject(R.id.answer_detail_num)
    private TextView tv_zan_num;//点赞数量

    /**
     * Pull-to-refresh wrapper. The plain ListView inside it is kept in lv and carries the header
     * view.
     */
    @ViewInject(R.id.answer_detail_lv)
    private PullToRefreshListView listView;         //下拉list

    private ListView lv;                            //list控件
    /**
     * Screen width in pixels, used to scale the background heights in both header setups.
     */
    private int width;                              //屏幕宽度
    private List<String> zan_position;              //点赞集合
    private List<String> list_position;             //问题集合
    /**
     * Read in init, and read again in comitQuestion before it decides whether the login screen is
     * needed.
     */
    private String userId = "";
    private SharedPreferences sp;
    private AnswerDetailAdapter adapter;
    /**
     * Collects the answers from every loaded page. addZan checks its size to choose which header
     * shows the like count, and onEventMainThread searches it by item id.
     */
    private List<TopicBean.ResultBean.SuccessfulBean.ListOanserBean> listOanserBeans;
    private AnswerDetailTitleView titleView;
    /**
     * Page number sent as PageIndex. downData sends 1, and addMoreQuestion increments it before
     * each request.
     */
    private int index = 1;
    /**
     * True while the detail text is collapsed to three lines. Both header toggles share it.
     */
    private boolean flag = true;                    //控制话题的展开收缩
    private boolean flag_topic=true;                   //控制点赞
    /**
     * True while the checkbox in the question dialog is unchecked. Each click flips it and sets
     * code to match.
     */
    private boolean flag_image=true;                 //控制是否匿名
    private ImageLoader imageLoader;
    /**
     * True while the topic may be liked. onClick clears it before the request is sent, a failed
     * reply restores it, and every AnswerDetailEvent resets it.
     */
    private boolean zan_topic = true;                //控制点赞
    /**
     * The topic passed in under "ANSWER". It supplies the id sent with every request, the header
     * texts and the base like count.
     */
    private AnswerBean.ResultBean.SuccessfulBean bean;
    private Dialog dialog;
    private int lineCount;//行数
    private Typeface typeface;
    private Resources resource;
    private ColorStateList csl;
    /**
     * Sent as Code with a submitted question: 1 while the dialog checkbox is checked, 0 otherwise.
     * It is reset when the dialog is opened or cancelled.
     */
    private int code = 0;//评论的方式 匿名
    /**
     * Holds the most recently parsed page. jumpToTopic reads the related topics from it by index.
     */
    private TopicBean topicBean;

    //声明httpUtils工具类
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void init() {

        // The fragment must be created with arguments holding a Serializable under "ANSWER".
        // Without them this line or the first use of bean fails.
        Bundle arguments = getArguments();
        bean = (AnswerBean.ResultBean.SuccessfulBean) arguments.getSerializable("ANSWER");

        imageLoader = ImageLoader.getInstance();

        // Lets onEventMainThread receive AnswerDetailEvent. onDestroy undoes this registration.
        EventBus.getDefault().register(this);

        //获取SharedPreferences
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        //获取userId
        userId = sp.getString("USER_ID", "");

        // Must be read before initTitle runs, because the header heights are computed from it.
        width = DisplayUtils.getWidthPx(getActivity());

        // Stays visible until the page-1 reply arrives. Both branches of that callback dismiss it.
        dialog = DialogUtils.creatLoadingDialog(getContext());
        dialog.show();

        //获取资源
        resource = getContext().getResources();
        //获取字体
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SONGTI.TTF");
        //初始化
        zan_position = new ArrayList<>();
        // The lists and the typeface must exist before initTitle and downData. The header applies
        // the typeface, and the reply callback appends to listOanserBeans.
        listOanserBeans = new ArrayList<>();
        list_position = new ArrayList<>();

        //初始化titleview
        initTitle();

        //初始化PullToRefreshListView
        initPullToRefreshListView();

        //获取listview
        lv = listView.getRefreshableView();

        //初始化点赞数量
        tv_zan_num.setText("" + bean.getQuikCount());

        //加载数据
        downData();
    }

    //初始化title
    private void initTitle() {
        //初始化titleview
        titleView = new AnswerDetailTitleView(getContext());

        //设置字体
        titleView.tv_content.setTypeface(typeface);
        //填充值
        titleView.tv_detail_content.setText(bean.getTopicInfo());
        // Fills the list header from the topic. The view is attached to the list only after page 1
        // turns out to have answers.
        titleView.tv_time.setText(bean.getServiceTime());
        titleView.name.setText(bean.getExpertName());
        //背景图片赋值
        imageLoader.displayImage(bean.getTopicImage(), titleView.image_bg, ImageUtils.getOptions(R.drawable.logo_big));
        titleView.tv_content.setText(bean.getTopicTheme());
        titleView.mark_num.setText("" + bean.getQuikCount());

        //指定背景图等比缩放显示尺寸
        RelativeLayout.LayoutParams lp_image = (RelativeLayout.LayoutParams) titleView.image_bg.getLayoutParams();
        // Keeps the image height in a 455:750 ratio to the screen width, using integer division.
        // For example, a width of 1080 gives 1080 * 455 / 750 = 655.
        lp_image.height = width * 455 / 750;
        titleView.image_bg.setLayoutParams(lp_image);

        //指定背景图等比缩放显示尺寸
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.layout.getLayoutParams();
        // The header container gets the same height, so the background image fills it exactly.
        lp.height = width * 455 / 750;
        titleView.layout.setLayoutParams(lp);

        //内容超过三行时显示展开按钮
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.tv_detail_content.getLayoutParams();
        // The line count is only known after layout, so the check waits for the first global
        // layout pass.
        titleView.tv_detail_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lineCount = titleView.tv_detail_content.getLineCount();

                // Text longer than three lines shows the expand toggle, and in both cases the text
                // starts clamped to three lines. For example, 5 lines shows the toggle and the
                // first 3 lines, while 2 lines hides the toggle.
                if (titleView.tv_detail_content.getLineCount() > 3) {
                    titleView.layout_up.setVisibility(View.VISIBLE);
                    titleView.tv_detail_content.setMaxLines(3);

                } else {
                    titleView.layout_up.setVisibility(View.GONE);
                    titleView.tv_detail_content.setMaxLines(3);
                }
                // Removing the listener makes it run once. If it stayed, every later layout,
                // including the one caused by expanding, would clamp the text back to three lines.
                titleView.tv_detail_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //展开和闭合点击事件
        titleView.layout_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When collapsed, a tap lifts the line limit and swaps in the up arrow. The next
                // tap clamps back to three lines and shows the down arrow.
                if (flag) {
                    // A limit this large lets the whole text show.
                    titleView.tv_detail_content.setMaxLines(1000000);
                    titleView.iv_content.setBackgroundResource(R.drawable.answer_up);
                    flag = false;
                } else {
                    titleView.tv_detail_content.setMaxLines(3);
                    titleView.iv_content.setBackgroundResource(R.drawable.answer_down);
                    flag = true;
                }
            }
        });
    }

    //初始化title(如果回答列表为0的时候)
    private void initNOListView() {
        //设置字体
        tv_content.setTypeface(typeface);
        //填充值
        tv_detail_content.setText(bean.getTopicInfo());
        // Repeats the initTitle steps on the scroll layout's views, including the 455:750 height
        // scaling and the one-shot line check.
        tv_time.setText(bean.getServiceTime());
        name.setText(bean.getExpertName());
        //背景图片赋值
        imageLoader.displayImage(bean.getTopicImage(), image_bg, ImageUtils.getOptions(R.drawable.logo_big));
        tv_content.setText(bean.getTopicTheme());
        mark_num.setText("" + bean.getQuikCount());

        //指定背景图等比缩放显示尺寸
        RelativeLayout.LayoutParams lp_image = (RelativeLayout.LayoutParams) image_bg.getLayoutParams();
        lp_image.height = width * 455 / 750;
        image_bg.setLayoutParams(lp_image);

        //指定背景图等比缩放显示尺寸
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.height = width * 455 / 750;
        layout.setLayoutParams(lp);

        //内容超过三行时显示展开按钮
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_detail_content.getLayoutParams();
        tv_detail_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lineCount = tv_detail_content.getLineCount();

                // Same rule as the list header: the toggle appears only above three lines, and the
                // text always starts at three.
                if (tv_detail_content.getLineCount() > 3) {
                    layout_up.setVisibility(View.VISIBLE);
                    tv_detail_content.setMaxLines(3);

                } else {
                    layout_up.setVisibility(View.GONE);
                    tv_detail_content.setMaxLines(3);
                }
                // One-shot, for the same reason as in initTitle, so that later expands are not
                // undone.
                tv_detail_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //展开和收起点击事件
        layout_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares flag with the list header toggle. Only one of the two layouts is visible,
                // so only one toggle is in use.
                if (flag) {
                    tv_detail_content.setMaxLines(1000000);
                    iv_content.setBackgroundResource(R.drawable.answer_up);
                    flag = false;
                } else {
                    tv_detail_content.setMaxLines(3);
                    iv_content.setBackgroundResource(R.drawable.answer_down);
                    flag = true;
                }
            }
        });
    }

    //初始化PullToRefreshListView
    private void initPullToRefreshListView() {
        // 设置上下拉的提示文字
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
        // Sets the text shown for the refreshing, release and pull states of one loading layout.
        // The second proxy below does the same for the other end.
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示
        startLabels.setPullLabel("下拉刷新");// 刚下来时，显示的提示

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(true, false);
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("松开加载更多");// 下来达到一定距离时，显示的提示
        endLabels.setPullLabel("加载更多");// 刚下来时，显示的提示
    }

    //加载加载数据
    private void downData() {
        // Requests page index, which is 1 on this first call, for the topic id.
        Map<String, String> map = new HashMap<>();
        map.put("ID", bean.getTopicId() + "");
        map.put("PageIndex", index + "");

        // The reply counts as valid only if the raw text contains "successful". Anything else
        // shows a system-error toast and dismisses the loading dialog.
        httpUtils.postMap("https://api.qa-service.example/api/Ask/GetProblemByTopic/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("AnswerDetailFragment", data);

                if (data.contains("successful")) {
                    //解析数据
                    topicBean = GsonUtils.json2bean(data, TopicBean.class);

                    // Appends to the shared answer list, which later pages and like events also
                    // use.
                    listOanserBeans.addAll(topicBean.getResult().getSuccessful().getListOanser());

                    // A non-empty first page selects list mode with titleView as header. An empty
                    // page switches to the scroll layout.
                    if (topicBean.getResult().getSuccessful().getListOanser().size() > 0) {               //判断回答列表是否有数据
                        scrollView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // At most two related topics are shown. For example, 5 related topics add
                        // views for indices 0 and 1, and 1 related topic adds only index 0.
                        if (topicBean.getResult().getSuccessful().getListOther().size() > 0) {      //判断其他话题是否有数据
                            titleView.layout_other_topic.setVisibility(View.VISIBLE);

                            if (topicBean.getResult().getSuccessful().getListOther().size() > 2) {    //其他话题是否超过两个
                                for (int i = 0; i < 2; i++) {
                                    TopicView view = new TopicView(getContext());
                                    imageLoader.displayImage(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicImage(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
                                    view.tv.setText(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicTheme());

                                    // Copies i into a final local so the click listener can
                                    // capture it. The index points into listOther of topicBean.
                                    final int position = i;

                                    view.layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            jumpToTopic(position);
                                        }
                                    });

                                    // Adds the entry to the list header's related-topic container.
                                    titleView.layout_topic.addView(view);
                                }
                            } else {
                                for (int i = 0; i < topicBean.getResult().getSuccessful().getListOther().size(); i++) {
                                    TopicView view = new TopicView(getContext());
                                    imageLoader.displayImage(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicImage(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
                                    view.tv.setText(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicTheme());

                                    final int position = i;

                                    view.layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            jumpToTopic(position);
                                        }
                                    });

                                    titleView.layout_topic.addView(view);
                                }
                            }
                        } else {
                            titleView.layout_other_topic.setVisibility(View.GONE);
                        }

                        csl = resource.getColorStateList(R.color.answer_num);
                        titleView.tv_answer_num.setTextColor(csl);
                        // The count text comes from the SearchCount of the first answer on the
                        // page.
                        titleView.tv_answer_num.setText("" + topicBean.getResult().getSuccessful().getListOanser().get(0).getSearchCount());

                        // Built from page 1's list. Later pages reach it through addData in
                        // addMoreQuestion.
                        adapter = new AnswerDetailAdapter(topicBean.getResult().getSuccessful().getListOanser(), getContext());
                        listView.setAdapter(adapter);

                        // Makes titleView the first row of the list, so the header scrolls along
                        // with the answers.
                        lv.addHeaderView(titleView);

                    } else {                    //回答列表没有数据
                        // Empty answer list: the scroll view replaces the list, and initNOListView
                        // fills its header.
                        scrollView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                        //初始化视图
                        initNOListView();

                        //设置颜色和字
                        csl = resource.getColorStateList(R.color.answer_no);
                        tv_answer_num.setTextColor(csl);
                        // A fixed label and color replace the answer count.
                        tv_answer_num.setText("提问征集中");

                        if (topicBean.getResult().getSuccessful().getListOther().size() > 0) {      //判断其他话题是否有数据
                            // Same cap of two related topics, added to the scroll layout's
                            // container instead of the list header.
                            layout_other_topic.setVisibility(View.VISIBLE);

                            if (topicBean.getResult().getSuccessful().getListOther().size() > 2) {    //其他话题是否超过两个
                                for (int i = 0; i < 2; i++) {
                                    TopicView view = new TopicView(getContext());
                                    imageLoader.displayImage(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicImage(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
                                    view.tv.setText(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicTheme());

                                    final int position = i;

                                    view.layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            jumpToTopic(position);
                                        }
                                    });

                                    layout_topic.addView(view);
                                }
                            } else {
                                for (int i = 0; i < topicBean.getResult().getSuccessful().getListOther().size(); i++) {
                                    TopicView view = new TopicView(getContext());
                                    imageLoader.displayImage(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicImage(), view.image, ImageUtils.getOptions(R.drawable.logo_fang));
                                    view.tv.setText(topicBean.getResult().getSuccessful().getListOther().get(i).getTopicTheme());

                                    final int position = i;

                                    view.layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            jumpToTopic(position);
                                        }
                                    });

                                    layout_topic.addView(view);
                                }
                            }
                        } else {
                            layout_other_topic.setVisibility(View.GONE);
                        }
                    }
                    // Runs after either layout is built, ending the loading state.
                    dialog.dismiss();
                } else {
                    Toast.makeText(getContext(), "系统错误", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initLintener() {
        // Routes the back, question and like rows to onClick, and the list's pull gestures to
        // onPullDownToRefresh and onPullUpToRefresh.
        layout_back.setOnClickListener(this);
        layout_comit.setOnClickListener(this);
        layout_zan.setOnClickListener(this);

        listView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_detail_back:
                // Treats the back row like the back key by calling the activity's onKeyDown with a
                // null event.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;

            case R.id.answer_detail_comit_question://评论
                //友盟统计
                MobclickAgent.onEvent(getContext(), "askQuestion");

                comitQuestion();
                break;

            case R.id.answer_detail_zan://赞
                // Blocks repeat likes. The flag is cleared before the reply arrives, so a second
                // tap during the request already shows the "already liked" toast.
                if (zan_topic) {
                    //友盟统计
                    MobclickAgent.onEvent(getContext(), "praiseNumber");

                    addZan("topic", bean.getTopicId() + "");

                    zan_topic = false;
                } else {
                    Toast.makeText(getContext(), "您已经点过赞了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //点赞数量请求
    private void addZan(final String type, final String id) {
        // The type string is sent under nonce_str and the id under ID. The reply updates the UI
        // only for the "topic" type.
        Map<String, String> map = new HashMap<>();
        map.put("nonce_str", type);
        map.put("ID", id);

        httpUtils.postMap("https://api.qa-service.example/api/Ask/SomeCoolRecords/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Success is detected by substring. A reply containing "successful" also matches.
                if (data.contains("success")) {
                    if (type.equals("topic")) {
                        // Shows the topic's original count plus one. bean itself is not changed,
                        // so repeated successes still show the same value.
                        tv_zan_num.setText("" + (bean.getQuikCount() + 1));
                        // The like count is written to the header that is in use: titleView when
                        // answers were loaded, and the scroll layout otherwise.
                        if (listOanserBeans.size() > 0) {
                            titleView.mark_num.setText("" + (bean.getQuikCount() + 1));
                        } else {
                            mark_num.setText("" + (bean.getQuikCount() + 1));
                        }

                        //发送EventBus
                        EventBus.getDefault().post(new AnswerEvent(Integer.parseInt(id)));
                    }
                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    flag_topic = true;
                    // A failed like re-enables the button so the user can try again.
                    zan_topic = true;
                    Toast.makeText(getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //评论问题
    private void comitQuestion() {
        //获取SharedPreferences
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        //获取userId
        userId = sp.getString("USER_ID", "");
        //判断用户ID是否为空
        if (userId == null || userId.equals("")) {
            //未登录
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // Without a stored user id the login screen opens, and no dialog is shown.
            startActivity(intent);
        } else {
            // The user id is passed on and later sent as Level. code starts at 0 for each new
            // dialog.
            showDialog(getContext(), userId);
            code = 0;
        }
    }

    //加载更多问题(分页实现的数据加载)
    private void addMoreQuestion() {
        // Incremented before the request. After the first load index is 1, so the first pull-up
        // asks for page 2. It is not rolled back when a page comes back empty.
        index++;

        Map<String, String> map = new HashMap<>();
        map.put("ID", bean.getTopicId() + "");
        map.put("PageIndex", index + "");

        httpUtils.postMap("https://api.qa-service.example/api/Ask/GetProblemByTopic/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Only a reply containing "successful" is handled. Other replies are ignored here.
                if (data.contains("successful")) {

                    topicBean = GsonUtils.json2bean(data, TopicBean.class);
                    // New answers join the shared list, so onEventMainThread can find them by id.
                    listOanserBeans.addAll(topicBean.getResult().getSuccessful().getListOanser());


                    // A non-empty page is appended and the refresh ends at once. An empty page
                    // ends the refresh through the handler after 1000 ms.
                    if (topicBean.getResult().getSuccessful().getListOanser().size() > 0) {
                        adapter.addData(topicBean.getResult().getSuccessful().getListOanser());
                        listView.onRefreshComplete();
                    } else {
                        Message msg = handler.obtainMessage();
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }
            }
        });
    }

    /**
     * 自定义评论提交弹框
     *
     * @param context
     * @param id
     */
    private void showDialog(final Context context, final String id) {
        //创建弹框
        final TopicDialog dialog = new TopicDialog(context);

        //显示
        dialog.show();

        //赋值
        Window window = dialog.getWindow();
        // The window is sized after show. Its width matches the parent and its height wraps the
        // content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Clearing this flag lets the dialog's EditText bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A touch outside the dialog does not close it, so typed text is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        // Replaces the dialog content. The views below are looked up from the window after this
        // call.
        window.setContentView(R.layout.dialog_comit_question);

        //初始化控件
        RelativeLayout layout_cancel = (RelativeLayout) window.findViewById(R.id.comit_question_cancel);
        RelativeLayout layout_send = (RelativeLayout) window.findViewById(R.id.comit_question_send);
        final EditText et = (EditText) window.findViewById(R.id.comit_question_et);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at 500 characters. For example, pasting 503 characters shows a
                // toast, cuts the text to the first 500 and puts the cursor at the end. The
                // setText call fires this watcher again, but with 500 characters it makes no
                // further change.
                String content = et.getText().toString();
                int length = content.length();
                if (length > 500) {
                    Toast.makeText(context, "字数超出最大限定值", Toast.LENGTH_SHORT).show();
                    et.setText(content.substring(0, 500));
                    et.setSelection(500);
                }
            }
        });

        final ImageView image = (ImageView) window.findViewById(R.id.comit_question_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checkbox: checked sets code to 1 with the check_yes image, and
                // unchecked sets code back to 0.
                if (flag_image) {
                    code = 1;
                    image.setBackgroundResource(R.drawable.check_yes);

                    flag_image = false;
                } else {
                    code = 0;
                    image.setBackgroundResource(R.drawable.check);

                    flag_image = true;
                }
            }
        });

        //取消点击事件
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears code before closing the dialog.
                code = 0;
                dialog.dismiss();
            }
        });

        //提交点击事件
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                MobclickAgent.onEvent(getContext(), "comments");

                String str = et.getText().toString();
                //非空判断
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(context, "请输入要提交的问题", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the topic id as ID, the user id as Level, the question text as
                    // nonce_str and the checkbox state as Code.
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", bean.getTopicId() + "");
                    map.put("Level", id);
                    map.put("nonce_str", str);
                    map.put("Code", code + "");

                    httpUtils.postMap("https://api.qa-service.example/api/Ask/SubmitUserProblem/", map, new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String data) {
                            // The dialog closes only on a reply containing "success". On failure
                            // it stays open with the text, so the user can resend.
                            if (data.contains("success")) {
                                //友盟统计
                                MobclickAgent.onEvent(getContext(), "question");

                                Toast.makeText(context, "问题提交成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "问题提交错误，请联系客服400-0000-000", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    //跳转到话题
    private void jumpToTopic(int j) {
        //获得传递信息
        AnswerBean.ResultBean.SuccessfulBean successfulBean = new AnswerBean.ResultBean.SuccessfulBean(
                topicBean.getResult().getSuccessful().getListOther().get(j).getExpertName(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getServiceTime(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getTopicId(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getTopicTheme(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getTopicImage(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getQuikCount(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getTopicInfo(),
                topicBean.getResult().getSuccessful().getListOther().get(j).getExperthead()
        );

        //实例化fragment
        AnswerDetailFragment answerDetailFragment = new AnswerDetailFragment();
        // Builds the arguments for related topic j from listOther of the latest page, using the
        // constructor order above. The new fragment gets them under "ANSWER", the key init reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ANSWER", successfulBean);

        // Leaves this screen through the back key first, then posts FragmentEvent with the new
        // fragment and its arguments for EventBus subscribers.
        getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        EventBus.getDefault().post(new FragmentEvent(answerDetailFragment, bundle));
    }


    /**
     * 赞的EventBusi接受内置页面问题列表点赞数量
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDetailEvent event) {
        //重置
        zan_topic = true;

        //改变点赞数量
        for (int i = 0; i < listOanserBeans.size(); i++) {
            // Raises quickCount by one on every loaded answer whose item id matches the event. If
            // nothing matches, no answer changes, but the topic like button is still re-enabled.
            if (listOanserBeans.get(i).getItemId() == event.getId()) {
                listOanserBeans.get(i).setQuickCount(listOanserBeans.get(i).getQuickCount() + 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //下拉时延迟结束刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down does not reload anything. It only ends the refresh animation after 1000 ms.
        Message msg = handler.obtainMessage();
        handler.sendMessageDelayed(msg, 1000);
    }

    //上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page of answers.
        addMoreQuestion();
    }

    //结束刷新状态的Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };
}
