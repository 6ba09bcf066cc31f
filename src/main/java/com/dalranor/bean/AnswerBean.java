/*
 * Data model for a list of expert answer topics: the outer object wraps a result, which wraps a
 * list of successful entries. Each entry describes one topic with its expert name and head image,
 * service time, theme, image, info text and a count. Every level implements Serializable, because
 * Java serialization of the outer object needs each nested type to be serializable too.
 */
package com.dalranor.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerBean implements Serializable{

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so serialising it carries no hidden reference to an outer AnswerBean.
     */
    public static class ResultBean implements Serializable{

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
         * Static nested for the same reason as ResultBean.
         */
        public static class SuccessfulBean implements Serializable {

            private String ExpertName;
            private String ServiceTime;
            /**
             * An int, so an unset id reads as 0.
             */
            private int TopicId;
            private String TopicTheme;
            private String TopicImage;
            private int quikCount;
            private String TopicInfo;
            private String Experthead;

            /**
             * The only constructor, so each entry is built with all eight values given up front;
             * there is no no-argument form.
             */
            public SuccessfulBean(String expertName, String serviceTime, int topicId,
                                  String topicTheme, String topicImage, int quikCount,
                                  String topicInfo, String experthead) {
                ExpertName = expertName;
                ServiceTime = serviceTime;
                TopicId = topicId;
                TopicTheme = topicTheme;
                TopicImage = topicImage;
                // this. is needed only here, because the parameter quikCount has the same name as
                // the field; the other parameters differ from their fields by case.
                this.quikCount = quikCount;
                TopicInfo = topicInfo;
                Experthead = experthead;
            }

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

            public void setServiceTime(String ServiceTime) {
                this.ServiceTime = ServiceTime;
            }
        }
    }
}
