/*
 * Shows the comments on one answered question, with the question and answer on top. init reads the
 * topic bean from the fragment arguments, builds a header view and posts for page 1 of the
 * comments. If that page has entries, a pull-to-refresh list shows them under the header; if not,
 * a scroll view shows the same question and answer in the fragment's own views. Pulling up loads
 * the next page into the adapter, while pulling down only ends the refresh after a second. Both
 * answer blocks share the expand and like flags, and the comment dialog shares the checkbox code
 * with the send request.
 */
package com.dalranor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.adapter.CommentAdapter;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.base.BaseFragment;
import com.dalranor.bean.MyCommentBean;
import com.dalranor.bean.TopicBean;
import com.dalranor.event.AnswerDetailEvent;
import com.dalranor.http.HttpUtils;
import com.dalranor.utils.DialogUtils;
import com.dalranor.utils.GsonUtils;
import com.dalranor.view.CoommetTitleView;
import com.dalranor.view.TopicDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fragment whose layout and view fields are injected from annotations; BaseFragment calls init and
 * initLintener, and both handlers for the pull-to-refresh list are implemented here.
 */
@ContentView(R.layout.fragment_comment)
public class CommentFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.comment_back)
    private RelativeLayout comment_back;              //返回
    /**
     * Source of all question and answer text, and of the item id sent with every request, taken
     * from the "topicBean" argument in init.
     */
    private TopicBean.ResultBean.SuccessfulBean.ListOanserBean bean;
    @ViewInject(R.id.comment_lv)
    private PullToRefreshListView listView;
    @ViewInject(R.id.comment_answer)
    private RelativeLayout layout_comment_answer;      //评论
    private SharedPreferences sp;
    private String userId;
    private MyCommentBean commentBean;
    private List<MyCommentBean.ResultBean.SuccessfulBean> list;
    private CommentAdapter adapter;
    private Dialog dialog;
    @ViewInject(R.id.comment_title_question_name)
    public TextView tv_question_name;
    @ViewInject(R.id.comment_title_question_time)
    public TextView tv_question_time;
    @ViewInject(R.id.comment_title_question_num)
    public TextView tv_question_num;
    @ViewInject(R.id.comment_title_question_content)
    public TextView tv_question_content;
    @ViewInject(R.id.comment_title_question_image)
    public CircleImageView question_image;
    /**
     * True while the answer is collapsed to four lines; both expand buttons toggle this one field,
     * so they stay in step.
     */
    private boolean flag = true;
    @ViewInject(R.id.comment_title_image)
    public ImageView iv_comment_title;
    @ViewInject(R.id.coment_answer_up)
    public RelativeLayout layout_answer_up;
    @ViewInject(R.id.comment_title_answer_layout)
    public LinearLayout layout_answer;
    @ViewInject(R.id.comment_title_answer_name)
    public TextView tv_answer_name;
    @ViewInject(R.id.comment_title_answer_time)
    public TextView tv_answer_time;
    @ViewInject(R.id.comment_title_answer_num)
    public TextView tv_answer_num;
    @ViewInject(R.id.comment_title_answer_content)
    public TextView tv_answer_content;
    @ViewInject(R.id.comment_title_answer_image)
    public ImageView image_answer_zan;
    private ColorStateList csl;
    private Resources resource;
    private int lineCount;
    private List<String> list_int;
    private List<String> list_zan;
    private ListView lv;
    private int lineView;
    private int pisition;
    private CoommetTitleView view;
    /**
     * Page number for the comment request: 1 for the first load, and addComment increments it
     * before each next-page request.
     */
    private int index = 1;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Sent as "Code" with a new comment: 1 while the dialog's checkbox image is checked, 0
     * otherwise.
     */
    private int code = 0;
    /**
     * Checkbox state in the comment dialog: true means unchecked, so the next tap sets code to 1.
     */
    private boolean flag_image = true;
    @ViewInject(R.id.comment_sv)
    private ScrollView scrollView;
    /**
     * True until the first like; both like buttons read and clear it, so one tap on either blocks
     * further likes in this fragment.
     */
    private boolean flag_zan = true;

    /**
     * Each message only ends the refresh animation; it is sent with a delay so the loading label
     * stays visible for about a second.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };



    @Override
    protected void init() {
        // getArguments must hold a serializable "topicBean", since every later step reads bean.
        bean = (TopicBean.ResultBean.SuccessfulBean.ListOanserBean) getArguments().getSerializable("topicBean");
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // An empty string means no user is logged in; onClick reads it again before commenting.
        userId = sp.getString("USER_ID","");
        dialog = DialogUtils.creatLoadingDialog(getContext());
        // The loading dialog stays up until downData's callback dismisses it, in either branch.
        dialog.show();
        list = new ArrayList<>();
        list_int = new ArrayList<>();
        list_zan = new ArrayList<>();
        resource = getContext().getResources();
        // Header views are added to this inner ListView, not to the pull-to-refresh wrapper.
        lv = listView.getRefreshableView();
        // The header is built before the request so the callback can attach it as soon as comments
        // arrive.
        initTitle();
        initPullToRefreshListView();
        downData();

    }

    @Override
    protected void initLintener() {
        comment_back.setOnClickListener(this);
        layout_comment_answer.setOnClickListener(this);
        listView.setOnRefreshListener(this);
    }

    /**
     * 没有评论时显示问题和回答
     */
    private void initNOListView(){
        // Fills the fragment's own views in the scroll view, used when there are no comments, with
        // the same data as initTitle puts in the header.
        tv_question_name.setText(bean.getNickName());
        tv_question_time.setText(bean.getQuestionTime());
        tv_question_num.setText(bean.getQuestionCount()+"");
        tv_question_content.setText(bean.getQuestionMessage());
        if (bean != null){
            layout_answer.setVisibility(View.VISIBLE);
            tv_answer_name.setText(bean.getExperName());
            tv_answer_time.setText(bean.getAnswerTime());
            tv_answer_num.setText(bean.getQuickCount()+"");
            tv_answer_content.setText(bean.getAnswerContent());
            tv_answer_content.setMaxLines(4);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_answer_content.getLayoutParams();

            // The line count is only known after layout, so the check waits for a global layout
            // pass; the listener then removes itself so it runs once. An answer laid out in 6
            // lines shows the expand button, one of 3 lines hides it.
            tv_answer_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    lineCount = tv_answer_content.getLineCount();
                    if (tv_answer_content.getLineCount() > 4){
                        layout_answer_up.setVisibility(View.VISIBLE);
                    }else {
                        layout_answer_up.setVisibility(View.GONE);
                    }
                    tv_answer_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            layout_answer_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag){
                        iv_comment_title.setBackgroundResource(R.drawable.answer_up);
                        // A limit this large lets the whole answer show; tapping again returns to
                        // four lines.
                        tv_answer_content.setMaxLines(100000);
                        flag = false;
                    }else {
                        iv_comment_title.setBackgroundResource(R.drawable.answer_down);
                        tv_answer_content.setMaxLines(4);
                        flag = true;
                    }
                }
            });
            image_answer_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag_zan){
                        image_answer_zan.setBackgroundResource(R.drawable.zan_yes);
                        csl = resource.getColorStateList(R.color.zan_tv);
                        tv_answer_num.setTextColor(csl);
                        // The count shown is the bean's count plus one, computed locally: 12
                        // becomes "13" whatever the server answers.
                        tv_answer_num.setText((bean.getQuickCount()+1)+"");
                        // Type "problem" makes addZan post an AnswerDetailEvent once the server
                        // confirms.
                        addZan("problem", bean.getItemId() + "");
                        flag_zan = false;
                    }else {
                        Toast.makeText(getContext(),"您已经点过赞了",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }else {
            layout_answer.setVisibility(View.GONE);
        }
    }



    /**
     * 有问题有回答
     */
    private void initTitle() {
        // Builds the header for the comment list; it is attached only if the first page has
        // comments.
        view = new CoommetTitleView(getContext());
        view.tv_question_name.setText(bean.getNickName());
        view.tv_question_time.setText(bean.getQuestionTime());
        view.tv_question_num.setText(bean.getQuestionCount()+"");
        view.tv_question_content.setText(bean.getQuestionMessage());




        if (bean != null){
            view.layout_answer.setVisibility(View.VISIBLE);
            view.tv_answer_name.setText(bean.getExperName());
            view.tv_answer_time.setText(bean.getAnswerTime());
            view.tv_answer_num.setText(bean.getQuickCount()+"");
            view.tv_answer_content.setText(bean.getAnswerContent());
            view.tv_answer_content.setMaxLines(4);




            view.tv_answer_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    lineCount = view.tv_answer_content.getLineCount();
                    if (view.tv_answer_content.getLineCount() > 4){
                        view.layout_answer_up.setVisibility(View.VISIBLE);
                    }else {
                        view.layout_answer_up.setVisibility(View.GONE);
                    }
                    view.tv_answer_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            view.layout_answer_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (flag){
                    view.iv_comment_title.setBackgroundResource(R.drawable.answer_up);
                    // Same expand and collapse rule as in initNOListView, applied to the header's
                    // views.
                    view.tv_answer_content.setMaxLines(100000);
                    flag = false;
                }else {
                    view.iv_comment_title.setBackgroundResource(R.drawable.answer_down);
                    view.tv_answer_content.setMaxLines(4);
                    flag = true;
                }

                }
            });
            view.image_answer_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag_zan){
                        view.image_answer_zan.setBackgroundResource(R.drawable.zan_yes);
                        csl = resource.getColorStateList(R.color.zan_tv);
                        view.tv_answer_num.setTextColor(csl);
                        // Same local count-plus-one as in the fallback view: the header does not
                        // read back the server's count.
                        view.tv_answer_num.setText((bean.getQuickCount()+1)+"");
                        addZan("problem", bean.getItemId() + "");
                        flag_zan = false;
                    }else {
                        Toast.makeText(getContext(),"您已经点过赞了",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            view.layout_answer.setVisibility(View.GONE);
        }
    }

    private void initPullToRefreshListView() {
        // (false, true) configures the loading layout at the end of the list, used when pulling
        // up, and (true, false) the one at the start.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false,true);
        loadingLayoutProxy.setRefreshingLabel("正在加载...");
        loadingLayoutProxy.setReleaseLabel("松开立即刷新");
        loadingLayoutProxy.setPullLabel("下拉刷新");

        ILoadingLayout layoutProxy = listView.getLoadingLayoutProxy(true, false);
        layoutProxy.setRefreshingLabel("正在加载...");
        layoutProxy.setReleaseLabel("松开加载更多");
        layoutProxy.setPullLabel("加载更多");

    }

    private void downData() {
        Map<String, String> map = new HashMap<>();
        // Both requests use the same endpoint; only PageIndex differs, 1 here and 2 or more in
        // addComment.
        map.put("ID", bean.getItemId() + "");
        map.put("PageIndex", index + "");
        httpUtils.postMap("https://api.service.example/api/Ask/GetCommentByProblem/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("CommentFragment", data);
                commentBean = GsonUtils.json2bean(data, MyCommentBean.class);
                // Comments are shown only when the reply contains "successful" and its list is not
                // empty; any other reply falls through to the no-comment view.
                if(data.contains("successful") && commentBean.getResult().getSuccessful().size()>0){
                    listView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    adapter = new CommentAdapter(commentBean.getResult().getSuccessful(), getContext());
                    // The header is added before setAdapter, the order ListView requires on older
                    // platform versions.
                    lv.addHeaderView(view);
                    // The adapter is created only here, and the list, the only place pull-up can
                    // start, is visible only after this, so addComment can rely on it.
                    listView.setAdapter(adapter);
                }else {
                    listView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    initNOListView();
                    Toast.makeText(getContext(), "暂无评论", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back:         //返回
                // Back is handed to the activity as a back key press with a null event, so the
                // activity's own back handling decides what happens.
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.comment_answer:          //评论
                // The user id is read again here so a login finished after init is seen without
                // recreating the fragment.
                sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                userId = sp.getString("USER_ID","");
                if (userId==null||userId.equals("")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    showDialog(getContext(), bean.getItemId()+"",userId);
                    // Resets the checkbox code after the dialog opens, so a fresh dialog sends 0
                    // unless the image is tapped.
                    code = 0;
                }
                break;

        }
    }

    private void addComment() {
        // Incremented before the request, so the first pull-up asks for page 2, the next for page
        // 3, and so on.
        index++;
        Map<String, String> map = new HashMap<>();
        map.put("ID", bean.getItemId() + "");
        map.put("PageIndex", index + "");
        httpUtils.postMap("https://api.service.example/api/Ask/GetCommentByProblem/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("CommentFragment", data);
                if (data.contains("successful")){
                    commentBean = GsonUtils.json2bean(data, MyCommentBean.class);
                    // Non-empty pages are appended to the existing adapter; an empty page sends
                    // the delayed handler message, so the spinner ends after about a second
                    // without a message.
                    if (commentBean.getResult().getSuccessful().size() > 0){
                        adapter.addData(commentBean.getResult().getSuccessful());
                        listView.onRefreshComplete();

                    }else {
                        Message msg = handler.obtainMessage();
                        handler.sendMessageDelayed(msg,1000);
                    }
                }else {
                    // A reply without "successful" is taken as the end of the comments and ends
                    // the refresh at once.
                    Toast.makeText(getContext(),"没有更多评论",Toast.LENGTH_SHORT).show();
                    listView.onRefreshComplete();
                }

            }
        });
    }

    /**
     * 点赞
     */
    private void addZan(final String str, String id) {
        // The like type is sent under "nonce_str" and the liked item under "ID".
        Map<String, String> map = new HashMap<>();
        map.put("nonce_str", str);
        map.put("ID", id);
        httpUtils.postMap("https://api.service.example/api/Ask/SomeCoolRecords/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (data.contains("success")) {
                    if (str.equals("problem")) {
                        // A successful like on the question posts the item id on the default
                        // EventBus, so any subscriber can refresh that answer.
                        EventBus.getDefault().post(new AnswerDetailEvent(bean.getItemId()));
                    }
                    Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 评论问题对话框
     */
    private void showDialog( final Context context,  final String id, final String userID) {
        // This local dialog shadows the loading dialog field; the callbacks below dismiss only
        // this one.
        final TopicDialog dialog = new TopicDialog(context);
        dialog.show();
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height make the dialog span the screen horizontally.
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        // The layout is set on the window after show, and the views below are looked up from it.
        window.setContentView(R.layout.dialog_comment);
        RelativeLayout layout_cancel = (RelativeLayout) window.findViewById(R.id.dialog_cancel);
        RelativeLayout layout_send = (RelativeLayout) window.findViewById(R.id.dialog_send);
        final EditText et = (EditText) window.findViewById(R.id.dialog_comment_et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = et.getText().toString();
                int l = content.length();
                // Input over 800 characters is cut back. Pasting 850 leaves the first 800 with the
                // cursor at the end. setText calls this method again, but the length is then 800,
                // so it does not repeat.
                if (l > 800) {
                    Toast.makeText(context, "字数超出最大限定值", Toast.LENGTH_SHORT).show();
                    et.setText(content.substring(0, 800));
                    et.setSelection(800);
                }
            }
        });
        final ImageView imageView = (ImageView) window.findViewById(R.id.dialog_comment_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between checked (code 1) and unchecked (code 0) and swaps the
                // image to match.
                if (flag_image){
                    code = 1;
                    imageView.setBackgroundResource(R.drawable.check_yes);
                    flag_image = false;
                }else {
                    code = 0;
                    imageView.setBackgroundResource(R.drawable.check);
                    flag_image = true;
                }
            }
        });
        layout_cancel.setOnClickListener(new View.OnClickListener() {   //取消
            @Override
            public void onClick(View arg0) {
            code =0;
                dialog.dismiss();
            }
        });
        layout_send.setOnClickListener(new View.OnClickListener() {     //确定
            @Override
            public void onClick(View arg0) {
                String str = et.getText().toString();
                // Blank text is refused with a toast, and nothing is sent.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(context, "请输入要提交的问题", Toast.LENGTH_SHORT).show();
                } else {
                    // Request fields: ID is the item id, "nonce_str" the comment text, "Level" the
                    // user id and "Code" the checkbox value.
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", id);
                    map.put("nonce_str", str);
                    map.put("Level", userID);
                    map.put("Code",code+"");
                    httpUtils.postMap("https://api.service.example/api/Ask/SubmitCommenByPronle/", map, new HttpUtils.HttpCallBack() {
                        @Override
                        public void onSusscess(String data) {
                            Log.i("CommentFragment",data);
                            // The dialog closes only on success; on failure it stays open and
                            // keeps the typed text for another try.
                            if (data.contains("success")) {
                                MobclickAgent.onEvent(getContext(),"comment");
                                Toast.makeText(context, "问题评论成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "问题评论错误，请联系客服400-000-0000", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down does not reload; it only ends the refresh animation after the handler's
        // one-second delay.
        Message msg = handler.obtainMessage();
        handler.sendMessageDelayed(msg,1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next comment page and appends it.
        addComment();
    }
}
