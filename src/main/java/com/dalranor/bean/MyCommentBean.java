/*
 * Data model for a page of question-and-answer comments: result wraps a list of entries. Each
 * entry has the asker's nickname, question time and text, the expert's name, answer time and text,
 * a count, paging totals and an item id. Three flags, isZan, isTextView and isSelect, sit beside
 * the content fields and change only through their setters.
 */
package com.dalranor.bean;

import java.util.List;

public class MyCommentBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without a MyCommentBean instance.
     */
    public static class ResultBean {
        /**
         * Null until set; nothing here creates an empty list.
         */
        private List<SuccessfulBean> successful;

        public List<SuccessfulBean> getSuccessful() {
            return successful;
        }

        public void setSuccessful(List<SuccessfulBean> successful) {
            this.successful = successful;
        }

        /**
         * Static nested, so entries can be built without a ResultBean instance.
         */
        public static class SuccessfulBean {

            private String nickName;
            private String questionTime;
            /**
             * An int that reads 0 when never set.
             */
            private int quickCount;
            private String questionMessage;
            private String experName;
            private String answerTime;
            private String answerContent;
            /**
             * SumPageIndex and SearchCount are stored on every entry, not on the result, so the
             * paging totals are read from an entry; an empty list gives nowhere to read them.
             */
            private int SumPageIndex;
            private int SearchCount;
            private int itemId;
            /**
             * Each flag's getter is isX() and its setter is setIsX(), for example isZan() and
             * setIsZan(true); all three start false.
             */
            private boolean isZan;
            private boolean isTextView;
            private boolean isSelect;

            public boolean isZan() {
                return isZan;
            }

            public void setIsZan(boolean isZan) {
                this.isZan = isZan;
            }

            public boolean isTextView() {
                return isTextView;
            }

            public void setIsTextView(boolean isTextView) {
                this.isTextView = isTextView;
            }

            public boolean isSelect() {
                return isSelect;
            }
            /**
             * Paired with isSelect() above; the setter's name keeps the Is prefix.
             */
            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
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

            public int getQuickCount() {
                return quickCount;
            }

            public void setQuickCount(int quickCount) {
                this.quickCount = quickCount;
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

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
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

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }
        }
    }
}
