/*
 * Shows a topic's question-and-answer pairs in TopicAnswerView rows and lets the user like an
 * answer once. Each bind fills the question, shows or hides the answer block, and picks the like
 * icon and count colour from the entry's isTextView flag. Tapping the question posts a
 * FragmentEvent opening a CommentFragment with the entry. Tapping the like icon while the entry's
 * isSelect flag is off raises the count locally, sets both flags and sends the like through
 * addZan, whose reply is reported in a toast.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.TopicBean;
import com.dalranor.event.FragmentEvent;
import com.dalranor.fragment.CommentFragment;
import com.dalranor.http.HttpUtils;
import com.dalranor.view.TopicAnswerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AnswerDetailAdapter extends MBaseAdapter<TopicBean.ResultBean.SuccessfulBean.ListOanserBean> {
    private Resources resource;
    /**
     * Holds the last colour list looked up; it is reassigned before each use, so nothing carries
     * between rows.
     */
    private ColorStateList csl;
    private Context context;
    /**
     * One HttpUtils per adapter, shared by every like request it sends.
     */
    private HttpUtils httpUtils;


    public AnswerDetailAdapter(List<TopicBean.ResultBean.SuccessfulBean.ListOanserBean> mList, Context context) {
        super(mList);
        this.context = context;
        resource = context.getResources();
        httpUtils = new HttpUtils();
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (contentView == null){
            contentView = new TopicAnswerView(parent.getContext());
        }
        final TopicAnswerView view = (TopicAnswerView) contentView;
        view.tv_question_name.setText(mList.get(position).getNickName());
        view.tv_question_time.setText(mList.get(position).getQuestionTime());
        view.tv_question_num.setText(mList.get(position).getQuestionCount() + "");
        view.tv_question_content.setText(mList.get(position).getQuestionMessage());
        // The answer block shows only for an item with an answer, so a recycled row hides the
        // previous item's answer.
        if (mList.get(position).getAnswerContent() != null){
            view.layout_answer.setVisibility(View.VISIBLE);
            view.tv_answer_name.setText(mList.get(position).getExperName());
            view.tv_answer_time.setText(mList.get(position).getAnswerTime());
            view.tv_answer_num.setText(mList.get(position).getQuickCount() + "");
            view.tv_answer_content.setText(mList.get(position).getAnswerContent());
        } else {
            view.layout_answer.setVisibility(View.GONE);
        }
        // isTextView only decides how the like state is drawn; both branches set icon and colour
        // so a recycled row never keeps the previous row's state.
        if (mList.get(position).isTextView()){
            //已点过赞
            view.image_zan.setBackgroundResource(R.drawable.zan_yes);
            csl = resource.getColorStateList(R.color.zan_tv);
            view.tv_answer_num.setTextColor(csl);
        }else {
            //未点过赞
            view.image_zan.setBackgroundResource(R.drawable.zan_no);
            csl = resource.getColorStateList(R.color.zan_to_tv);
            view.tv_answer_num.setTextColor(csl);
        }

        // Listeners are set on every bind so a recycled row acts on the entry now at position.
        view.layout_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The entry goes under key topicBean; the cast throws ClassCastException unless
                // the bean implements Serializable.
                bundle.putSerializable("topicBean",(Serializable) mList.get(position));
                EventBus.getDefault().post(new FragmentEvent(new CommentFragment(),bundle));
            }
        });
        view.image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelect blocks a second like from this adapter: the first tap sets it, and
                // later taps only show the already-liked toast.
                if (!mList.get(position).isSelect()){
                    // The shown count is computed before the stored count is raised, so both end
                    // equal, e.g. a stored 4 shows 5 and the entry then holds 5.
                    view.tv_answer_num.setText(mList.get(position).getQuickCount() + 1 + "");
                    view.image_zan.setBackgroundResource(R.drawable.zan_yes);
                    csl = resource.getColorStateList(R.color.zan_tv);
                    view.tv_answer_num.setTextColor(csl);
                    mList.get(position).setQuickCount(mList.get(position).getQuickCount() + 1);
                    // The like is sent with the entry's item id as text; the local count and flags
                    // change here whatever the reply, which only picks the toast.
                    addZan("problem",mList.get(position).getItemId() + "",context);
                    mList.get(position).setIsTextView(true);
                    mList.get(position).setIsSelect(true);
                }else {
                    Toast.makeText(context,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return contentView;
    }

    /**
     * New entries go after the existing ones, and notifyDataSetChanged redraws the visible rows.
     */
    public void addData(List<TopicBean.ResultBean.SuccessfulBean.ListOanserBean> data){
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Posts a form map with nonce_str set to str and ID set to id. Success is judged only by
     * whether the reply text contains "success", and each outcome shows a short toast on the given
     * context.
     */
    private void addZan(String str, String id, final Context context){
        Map<String,String> map = new HashMap<>();
        map.put("nonce_str",str);
        map.put("ID",id);
        httpUtils.postMap("https://api.mall.example/api/Ask/SomeCoolRecords/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                if (data.contains("success")){
                    Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
