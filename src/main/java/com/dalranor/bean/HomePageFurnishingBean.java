/*
 * Holds one home-page furnishing banner, an image address and the link address it leads to, nested
 * under Furnishing. It has the same two fields as ADBean's start page but is a separate type.
 */
package com.dalranor.bean;

public class HomePageFurnishingBean {

    private FurnishingBean Furnishing;

    public FurnishingBean getFurnishing() {
        return Furnishing;
    }

    public void setFurnishing(FurnishingBean Furnishing) {
        this.Furnishing = Furnishing;
    }

    public static class FurnishingBean {

        private String linkUrl;
        private String imgurl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
