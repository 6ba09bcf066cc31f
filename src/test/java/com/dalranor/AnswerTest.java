/*
 * Robolectric tests of the Q&A screens: the topic list with paging, topic likes, a topic's
 * questions and related topics, asking a question, a question's comments, adding a comment, and a
 * visitor who has to log in to ask. The screens are fragments in MainActivity, reached by clicks
 * and by the back key. Their lists are PullToRefreshListViews, so the helpers take the inner
 * ListView and shift positions past its header views. Counts and new entries are checked in the
 * fake server's topics, questions and comments arrays.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.avtivity.LoginActivity;
import com.dalranor.fragment.AnswerDetailFragment;
import com.dalranor.fragment.AnswerFragment;
import com.dalranor.fragment.CommentFragment;
import com.dalranor.view.AnswerView;
import com.dalranor.view.CommebtView;
import com.dalranor.view.TopicAnswerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AnswerTest extends AppTestBase {

    static ListView list(View page, int id) {
        // The inner ListView is the one that carries the adapter and the header and footer views.
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The adapter's rows without the list's header and footer views. */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returns -1 while no adapter is set, so "not loaded" can be told apart from an empty
        // list. For example, an adapter count of 5 with one header and one footer gives 3 rows.
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        // Shifts by the header count, so position 0 is the first data row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static AnswerFragment openTopics(MainActivity main) throws Exception {
        HomeTest.home(main).findViewById(R.id.home_page_answer).performClick();
        AnswerFragment topics = (AnswerFragment) waitForShown(main, AnswerFragment.class);
        // The first page holds three topics.
        waitFor("the topics", () -> rows(list(topics.getView(), R.id.answer_listview)) == 3);
        return topics;
    }

    static View openTopic(MainActivity main, int position) throws Exception {
        row(list(shown(main).getView(), R.id.answer_listview), position).performClick();
        View page = waitForShown(main, AnswerDetailFragment.class).getView();
        // The page counts as loaded once the question list has an adapter (rows of 0 or more) or
        // answer_detail_sv is visible; the visitor test checks the latter state for topic 1.
        waitFor("the questions", () -> rows(list(page, R.id.answer_detail_lv)) >= 0
                || page.findViewById(R.id.answer_detail_sv).getVisibility() == View.VISIBLE);
        return page;
    }

    /** As member 10001, opens the first topic and waits for its two questions. */
    static View firstTopicAsMember() throws Exception {
        loginAs("10001", "testuser");
        MainActivity main = openTabs();
        openTopics(main);
        View topic = openTopic(main, 0);
        waitFor("2 questions", () -> rows(list(topic, R.id.answer_detail_lv)) == 2);
        return topic;
    }

    static void ask(Dialog dialog, int textId, int sendId, String text) {
        ((EditText) dialog.getWindow().findViewById(textId)).setText(text);
        dialog.getWindow().findViewById(sendId).performClick();
    }

    @Test
    public void topicsPageAndTheirLikesCount() throws Exception {
        MainActivity main = openTabs();
        AnswerFragment topics = openTopics(main);
        ListView list = list(topics.getView(), R.id.answer_listview);
        assertEquals("小户型如何收纳", ((AnswerView) row(list, 0)).tv_content.getText().toString());
        // Calls the pull-up handler directly instead of simulating a drag; page 2 adds one topic,
        // giving 4.
        topics.onPullUpToRefresh((PullToRefreshListView) topics.getView().findViewById(R.id.answer_listview));
        waitFor("page 2", () -> rows(list) == 4);

        View topic = openTopic(main, 0);
        topic.findViewById(R.id.answer_detail_zan).performClick();
        waitFor("点赞成功", () -> ShadowToast.showedToast("点赞成功"));
        // One like raises the count to 13, both on screen and in quikCount of topics[0].
        assertEquals("13", ((TextView) topic.findViewById(R.id.answer_detail_num)).getText().toString());
        assertEquals(13, api.db.getAsJsonArray("topics").get(0).getAsJsonObject().get("quikCount").getAsInt());
        topic.findViewById(R.id.answer_detail_zan).performClick();
        // A second like by the same user is refused at once with a toast.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        idle();
        // After going back, the topic list's row shows the new count.
        assertEquals("13", ((AnswerView) row(list, 0)).mark_num.getText().toString());
    }

    @Test
    public void aTopicShowsItsQuestionsAndTakesANewOne() throws Exception {
        View topic = firstTopicAsMember();
        MainActivity main = launched.get();
        ListView questions = list(topic, R.id.answer_detail_lv);
        // The rows are only read once the list is laid out on screen.
        waitFor("the questions on screen", () -> onScreen(questions));
        TopicAnswerView first = (TopicAnswerView) row(questions, 0);
        assertEquals("榻榻米值得做吗？", first.tv_question_content.getText().toString());
        first.image_zan.performClick();
        waitFor("the like", () -> ShadowToast.showedToast("点赞成功"));
        // Question row 0 is server entry questions[1], whose quickCount becomes 3.
        assertEquals(3, api.db.getAsJsonArray("questions").get(1).getAsJsonObject().get("quickCount").getAsInt());
        LinearLayout related = null;
        // Header views are built from the adapter at positions below the header count; the one
        // holding answer_detail_topic lists the related topics, of which there are two.
        for (int i = 0; i < questions.getHeaderViewsCount(); i++) {
            View header = questions.getAdapter().getView(i, null, questions);
            if (header.findViewById(R.id.answer_detail_topic) != null) {
                related = (LinearLayout) header.findViewById(R.id.answer_detail_topic);
            }
        }
        assertEquals(2, related.getChildCount());

        topic.findViewById(R.id.answer_detail_comit_question).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ask(dialog, R.id.comit_question_et, R.id.comit_question_send, "");
        // An empty question is refused by a toast before anything is sent.
        assertEquals("请输入要提交的问题", ShadowToast.getTextOfLatestToast());
        // After this click the saved question carries the anonymous nickName instead of the
        // member's own.
        dialog.getWindow().findViewById(R.id.comit_question_image).performClick();
        ask(dialog, R.id.comit_question_et, R.id.comit_question_send, "吊柜装多高合适？");
        waitFor("问题提交成功", () -> ShadowToast.showedToast("问题提交成功"));
        // The new question is appended as questions[2].
        JsonObject asked = api.db.getAsJsonArray("questions").get(2).getAsJsonObject();
        assertEquals("匿名用户", asked.get("nickName").getAsString());

        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        idle();
        View again = openTopic(main, 0);
        ListView reloaded = list(again, R.id.answer_detail_lv);
        waitFor("the new question", () -> rows(reloaded) == 3);
        assertEquals("吊柜装多高合适？", ((TopicAnswerView) row(reloaded, 0)).tv_question_content.getText().toString());
        // Row 1's view is passed as the view to reuse for the new question's position, to check
        // that a reused row hides the answer layout when the question has no answer.
        View recycled = reloaded.getAdapter().getView(reloaded.getHeaderViewsCount(), row(reloaded, 1), reloaded);
        assertEquals("no answer yet", View.GONE, ((TopicAnswerView) recycled).layout_answer.getVisibility());
    }

    @Test
    public void aQuestionShowsItsCommentsAndTakesANewOne() throws Exception {
        View topic = firstTopicAsMember();
        MainActivity main = launched.get();
        ListView questions = list(topic, R.id.answer_detail_lv);
        ((TopicAnswerView) row(questions, 1)).layout_question.performClick();
        View page = waitForShown(main, CommentFragment.class).getView();
        ListView comments = list(page, R.id.comment_lv);
        // The question starts with one comment.
        waitFor("the comment", () -> rows(comments) == 1 && onScreen(comments));
        assertEquals("做到顶的话上面的柜门怎么开？", ((CommebtView) row(comments, 0)).tv_question_content.getText().toString());
        ((CommebtView) row(comments, 0)).iv_zan.performClick();
        waitFor("the comment's like", () -> ShadowToast.showedToast("点赞成功"));
        // Liking it raises quickCount of comments[0] to 2.
        assertEquals(2, api.db.getAsJsonArray("comments").get(0).getAsJsonObject().get("quickCount").getAsInt());

        page.findViewById(R.id.comment_answer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ask(dialog, R.id.dialog_comment_et, R.id.dialog_send, "");
        assertEquals("请输入要提交的问题", ShadowToast.getTextOfLatestToast());
        ask(dialog, R.id.dialog_comment_et, R.id.dialog_send, "用按压式的柜门");
        waitFor("问题评论成功", () -> ShadowToast.showedToast("问题评论成功"));
        // The new comment is appended as comments[1] under the member's nickname.
        assertEquals("小明", api.db.getAsJsonArray("comments").get(1).getAsJsonObject().get("nickName").getAsString());

        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        idle();
        ((TopicAnswerView) row(questions, 1)).layout_question.performClick();
        View reopened = waitForShown(main, CommentFragment.class).getView();
        // Reopening the question shows both comments.
        waitFor("the new comment", () -> rows(list(reopened, R.id.comment_lv)) == 2);
    }

    @Test
    public void aVisitorCanLikeButMustLogInToAsk() throws Exception {
        MainActivity main = openTabs();
        openTopics(main);
        View topic = openTopic(main, 1);
        topic.findViewById(R.id.answer_detail_zan).performClick();
        waitFor("点赞成功", () -> ShadowToast.showedToast("点赞成功"));
        // A visitor's like is still recorded: quikCount of topics[1] reaches 9.
        assertEquals(9, api.db.getAsJsonArray("topics").get(1).getAsJsonObject().get("quikCount").getAsInt());
        topic.findViewById(R.id.answer_detail_comit_question).performClick();
        // Asking as a visitor starts LoginActivity, and the topic page stays as it was.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(topic.findViewById(R.id.answer_detail_sv).getVisibility() == View.VISIBLE);
    }
}
