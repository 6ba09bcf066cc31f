/*
 * Carries one page of privilege products: a result string and a list of product entries. Each
 * entry holds an id, a deleted flag, a time, names, prices, addresses of images and an image size,
 * and all of these except the id and the flag are strings. Both classes can be built through their
 * constructors, and the outer one also has an empty constructor.
 */
package com.dalranor.bean;

import java.util.List;

/** A page of the privilege lists (product/getSuperShopeMoreView, getSuperShopeTwoClass). */
public class PrivilegeBean {
    private String result;
    private List<jsonData> jsonDatas;

    public PrivilegeBean() {
    }

    /**
     * Keeps the given list by reference, so later changes to the caller's list show here.
     */
    public PrivilegeBean(String result, List<jsonData> jsonDatas) {
        this.result = result;
        this.jsonDatas = jsonDatas;
    }

    public List<jsonData> getJsonDatas() {
        return jsonDatas;
    }

    /**
     * jsonData is an inner class, not a static one, so creating one needs an enclosing
     * PrivilegeBean, as in bean.new jsonData(...).
     */
    public class jsonData {
        private int id;
        private boolean Deleted;
        private String CreateTime;
        private String productNum;
        private String productName;
        private String imgurl;
        /**
         * Prices stay strings; parse them before any arithmetic, e.g. Double.parseDouble("12.50")
         * gives 12.5.
         */
        private String price;
        private String MarketPrice;
        private String proStarters;
        private String protwolevel;
        private String prosummary;
        private String fixtureurl;
        private String salesUnit;
        private String imgWidth;
        private String imgHight;

        /**
         * Stores all fifteen values unchanged, in field order; thirteen of them are Strings, so
         * swapping two of those compiles without any error and must be avoided by keeping the
         * order above.
         */
        public jsonData(int id, boolean Deleted, String CreateTime, String productNum, String productName,
                        String imgurl, String price, String MarketPrice, String proStarters, String protwolevel,
                        String prosummary, String fixtureurl, String salesUnit, String imgWidth, String imgHight) {
            this.id = id;
            this.Deleted = Deleted;
            this.CreateTime = CreateTime;
            this.productNum = productNum;
            this.productName = productName;
            this.imgurl = imgurl;
            this.price = price;
            this.MarketPrice = MarketPrice;
            this.proStarters = proStarters;
            this.protwolevel = protwolevel;
            this.prosummary = prosummary;
            this.fixtureurl = fixtureurl;
            this.salesUnit = salesUnit;
            this.imgWidth = imgWidth;
            this.imgHight = imgHight;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getProductName() {
            return productName;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getPrice() {
            return price;
        }

        public String getMarketPrice() {
            return MarketPrice;
        }

        public String getFixtureurl() {
            return fixtureurl;
        }

        public String getSalesUnit() {
            return salesUnit;
        }
    }
}
