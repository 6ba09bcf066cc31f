/*
 * Plain holder for a start-page entry, an image address and a link address nested under the
 * StartPage property, with only getters and setters.
 */
package com.dalranor.bean;

public class ADBean {

    private StartPageBean StartPage;

    public StartPageBean getStartPage() {
        return StartPage;
    }

    public void setStartPage(StartPageBean StartPage) {
        this.StartPage = StartPage;
    }

    /**
     * Static nested, so it can be created without an ADBean instance.
     */
    public static class StartPageBean {

        private String imgurl;
        private String linkUrl;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
