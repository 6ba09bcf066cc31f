/*
 * Binds question-and-answer records into CommebtView rows. Each row shows the question's author,
 * time, like count and text, and the answer block is shown only when answer text exists. Tapping
 * the answer toggles it between two lines and its full length. Tapping the like icon updates the
 * row at once, records the like on the item, and sends it to the server through addZan. Each
 * item's isTextView, isZan and isSelect flags carry this state between binds.
 */
package com.dalranor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalranor.R;
import com.dalranor.base.MBaseAdapter;
import com.dalranor.bean.MyCommentBean;
import com.dalranor.http.HttpUtils;
import com.dalranor.view.CommebtView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends MBaseAdapter<MyCommentBean.ResultBean.SuccessfulBean> {

    /**
     * Kept from the constructor's context to look up the like colours.
     */
    private Resources resource;
    /**
     * One field shared by every row and both click handlers, overwritten just before each use.
     */
    private ColorStateList csl;
    /**
     * A single HttpUtils instance sends every like request this adapter makes.
     */
    private HttpUtils httpUtils;

    /**
     * The context is used only for its Resources. Clicks and toasts take their context from the
     * parent view instead.
     */
    public CommentAdapter(List<MyCommentBean.ResultBean.SuccessfulBean> mList, Context context) {
        super(mList);
        resource = context.getResources();
        httpUtils = new HttpUtils();
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // A CommebtView is created only when no recycled view is given.
        if (contentView == null) {
            contentView = new CommebtView(parent.getContext());
        }

        final CommebtView view = (CommebtView) contentView;

        view.tv_question_name.setText(mList.get(position).getNickName());
        view.tv_question_time.setText(mList.get(position).getQuestionTime());
        // The count comes from getQuickCount, and appending "" turns it into text for the label.
        view.tv_question_num.setText(mList.get(position).getQuickCount() + "");
        view.tv_question_content.setText(mList.get(position).getQuestionMessage());


        // A null or empty answer hides the whole answer layout with GONE, so the row takes no
        // space for it.
        if (mList.get(position).getAnswerContent() != null && !mList.get(position).getAnswerContent().equals("")) {
            view.layout_answer.setVisibility(View.VISIBLE);
            view.tv_answer_name.setText(mList.get(position).getExperName());
            view.tv_answer_content.setText(mList.get(position).getAnswerContent());
            view.tv_answer_time.setText(mList.get(position).getAnswerTime());
            // The answer starts each bind limited to two lines.
            view.tv_answer_content.setMaxLines(2);
            view.tv_answer_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isTextView records whether this item's answer is expanded. Each tap flips it
                    // together with the line limit, so the next tap reverses it.
                    if (!mList.get(position).isTextView()) {       //打开
                        // A very large line limit lets the whole answer show.
                        view.tv_answer_content.setMaxLines(1000000);
                        mList.get(position).setIsTextView(true);
                    } else {
                        view.tv_answer_content.setMaxLines(2);
                        mList.get(position).setIsTextView(false);
                    }
                }
            });
        } else {
            view.layout_answer.setVisibility(View.GONE);
        }

        // The icon and count colour follow isZan: zan_yes with the zan_tv colour for liked rows,
        // zan_no with zan_to_tv otherwise.
        if (mList.get(position).isZan()) {
            //赞过
            view.iv_zan.setBackgroundResource(R.drawable.zan_yes);
            csl = resource.getColorStateList(R.color.zan_tv);
            view.tv_question_num.setTextColor(csl);
        } else {
            view.iv_zan.setBackgroundResource(R.drawable.zan_no);
            csl = resource.getColorStateList(R.color.zan_to_tv);
            view.tv_question_num.setTextColor(csl);

        }

        // The listener is set again on each bind so it reads the item at the current position.
        view.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelect blocks a second like in this load, and isZan a row liked on an earlier
                // load.
                if (!mList.get(position).isSelect() && !mList.get(position).isZan()) {      //赞
                    // The label and icon change before the server answers. A count of 5 shows 6
                    // straight away.
                    view.tv_question_num.setText((mList.get(position).getQuickCount() + 1) + "");
                    view.iv_zan.setBackgroundResource(R.drawable.zan_yes);
                    csl = resource.getColorStateList(R.color.zan_tv);
                    view.tv_question_num.setTextColor(csl);
                    // The stored count is raised too, so rebinding this row keeps showing 6 rather
                    // than falling back to 5.
                    mList.get(position).setQuickCount(mList.get(position).getQuickCount() + 1);
                    // The literal "comment" is sent as this request's nonce_str value.
                    addZan("comment", "" + mList.get(position).getItemId(), parent.getContext());
                    // Both flags are set, so later taps on this item fall through to the "already
                    // liked" toast.
                    mList.get(position).setIsZan(true);
                    mList.get(position).setIsSelect(true);
                } else {
                    Toast.makeText(parent.getContext(), "您已经点过赞了", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return contentView;
    }

    /**
     * Appends to the existing list, unlike the adapters that replace theirs, so paged results
     * accumulate.
     */
    public void addData(List<MyCommentBean.ResultBean.SuccessfulBean> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * 点赞
     */
    private void addZan(String nonceStr, String id, final Context context) {
        // The form carries the nonce_str and ID keys.
        Map<String, String> map = new HashMap<>();
        map.put("nonce_str", nonceStr);
        map.put("ID", id);

        // Posts the form. The callback only shows a toast, and the row has already been updated.
        httpUtils.postMap("https://api.shop.example/api/Ask/SomeCoolRecords/", map, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // Success is judged by whether the response text contains "success" anywhere.
                if (data.contains("success")) {
                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
