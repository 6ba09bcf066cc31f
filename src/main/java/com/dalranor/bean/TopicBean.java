/*
 * Models a three-level nested response: TopicBean wraps a ResultBean, which wraps a SuccessfulBean
 * holding two lists, one of answer items and one of topic items. Reading a list takes
 * getResult().getSuccessful() followed by getListOanser() or getListOther(). Each step returns
 * null until its setter has been called, so every level needs a null check. Every nested class
 * here is static and implements Serializable, so each can be built and serialized without an
 * enclosing instance. The answer items also carry two boolean flags holding view state, changed
 * only through their own setters.
 */
package com.dalranor.bean;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {

    /**
     * Null until setResult is called. The field is serialized with the bean, so ResultBean must
     * stay Serializable.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A single wrapper around the successful payload; it adds no fields of its own.
     */
    public static class ResultBean implements Serializable{

        private SuccessfulBean successful;

        public SuccessfulBean getSuccessful() {
            return successful;
        }

        public void setSuccessful(SuccessfulBean successful) {
            this.successful = successful;
        }

        public static class SuccessfulBean implements Serializable{
            /**
             * Both lists are returned as stored, not copied. Serializing them works only when the
             * runtime List implementation, such as ArrayList, is serializable.
             */
            private List<ListOanserBean> listOanser;
            private List<ListOtherBean> listOther;

            public List<ListOanserBean> getListOanser() {
                return listOanser;
            }

            public void setListOanser(List<ListOanserBean> listOanser) {
                this.listOanser = listOanser;
            }

            public List<ListOtherBean> getListOther() {
                return listOther;
            }

            public void setListOther(List<ListOtherBean> listOther) {
                this.listOther = listOther;
            }

            /**
             * A topic entry: text fields for the expert, the topic and the service time, plus two
             * int counters that read 0 when unset.
             */
            public static class ListOtherBean implements Serializable {

                private String ExpertName;
                private String Experthead;
                private String TopicInfo;
                /**
                 * Spelled quikCount here but quickCount in ListOanserBean, and the accessor names
                 * follow each spelling, so code handling both item types must call getQuikCount or
                 * getQuickCount as appropriate.
                 */
                private int quikCount;
                private String TopicImage;
                private String TopicTheme;
                private int TopicId;
                private String ServiceTime;

                public String getExpertName() {
                    return ExpertName;
                }

                public void setExpertName(String ExpertName) {
                    this.ExpertName = ExpertName;
                }

                public String getExperthead() {
                    return Experthead;
                }

                public void setExperthead(String Experthead) {
                    this.Experthead = Experthead;
                }

                public String getTopicInfo() {
                    return TopicInfo;
                }

                public void setTopicInfo(String TopicInfo) {
                    this.TopicInfo = TopicInfo;
                }

                public int getQuikCount() {
                    return quikCount;
                }

                public void setQuikCount(int quikCount) {
                    this.quikCount = quikCount;
                }

                public String getTopicImage() {
                    return TopicImage;
                }

                public void setTopicImage(String TopicImage) {
                    this.TopicImage = TopicImage;
                }

                public String getTopicTheme() {
                    return TopicTheme;
                }

                public void setTopicTheme(String TopicTheme) {
                    this.TopicTheme = TopicTheme;
                }

                public int getTopicId() {
                    return TopicId;
                }

                public void setTopicId(int TopicId) {
                    this.TopicId = TopicId;
                }

                public String getServiceTime() {
                    return ServiceTime;
                }

                public void setServiceTime(String serviceTime) {
                    // The assignment works without this. because the parameter serviceTime differs
                    // in case from the field ServiceTime.
                    ServiceTime = serviceTime;
                }
            }

            /**
             * An answer item: question and answer text with their times, per-item counters, and
             * two boolean flags that start false.
             */
            public static class ListOanserBean implements Serializable {

                private String answerContent;//回答问题信息
                private String experName;//专家姓名
                private String answerTime;//专家回答时间
                private int quickCount;
                private int itemId;//提问信息Id
                /**
                 * SumPageIndex, SearchCount and questionCount are stored on each item rather than
                 * on the list, so every item carries its own copy and nothing here keeps those
                 * copies equal.
                 */
                private int SumPageIndex;//总页数
                private int SearchCount;
                private String questionTime;
                private int questionCount;//问题总条数
                private String questionMessage;//问题信息
                private String nickName;//用户昵称

                /**
                 * Neither flag is set by any method here other than its own setter. Both read
                 * false until a setter changes them, so a new item starts with its text hidden and
                 * not yet liked.
                 */
                private boolean isTextView;//点击提问 开关 展开或收起标记
                private boolean isSelect;//标记是否已经点赞了

                //点击提问,需要一个标记控制是否展示文本   true:显示  false:隐藏
                public boolean isTextView() {
                    return isTextView;
                }
                /**
                 * Overwrites the flag rather than flipping it; to toggle, the caller writes
                 * setIsTextView(!item.isTextView()).
                 */
                public void setIsTextView(boolean textView) {
                    isTextView = textView;
                }

                //标记是否已经点赞了
                public boolean isSelect() {
                    return isSelect;
                }
                public void setIsSelect(boolean select) {
                    isSelect = select;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getQuestionTime() {
                    return questionTime;
                }

                public void setQuestionTime(String questionTime) {
                    this.questionTime = questionTime;
                }

                public int getQuestionCount() {
                    return questionCount;
                }

                public void setQuestionCount(int questionCount) {
                    this.questionCount = questionCount;
                }

                public String getQuestionMessage() {
                    return questionMessage;
                }

                public void setQuestionMessage(String questionMessage) {
                    this.questionMessage = questionMessage;
                }

                public String getExperName() {
                    return experName;
                }

                public void setExperName(String experName) {
                    this.experName = experName;
                }

                public String getAnswerTime() {
                    return answerTime;
                }

                public void setAnswerTime(String answerTime) {
                    this.answerTime = answerTime;
                }

                public int getQuickCount() {
                    return quickCount;
                }

                public void setQuickCount(int quickCount) {
                    this.quickCount = quickCount;
                }

                public String getAnswerContent() {
                    return answerContent;
                }

                public void setAnswerContent(String answerContent) {
                    this.answerContent = answerContent;
                }

                public int getItemId() {
                    return itemId;
                }

                public void setItemId(int itemId) {
                    this.itemId = itemId;
                }


                public int getSumPageIndex() {
                    return SumPageIndex;
                }

                public void setSumPageIndex(int SumPageIndex) {
                    this.SumPageIndex = SumPageIndex;
                }

                public int getSearchCount() {
                    return SearchCount;
                }

                public void setSearchCount(int SearchCount) {
                    this.SearchCount = SearchCount;
                }
            }
        }
    }
}
