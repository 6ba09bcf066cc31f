/*
 * Wraps a list of product search results, each entry a set of String fields filled by one
 * twelve-argument constructor and exposed through getters and setters. The outer object only holds
 * the list. After the no-argument constructor the list is null until setLists or the one-argument
 * constructor supplies it. Both levels implement Serializable and override toString for debug
 * output.
 */
package com.dalranor.bean;

import java.io.Serializable;
import java.util.List;

public class SearchPeoductBean implements Serializable {

    /**
     * The getter returns this same list object, so entries added through it appear in the bean.
     */
    private List<list> lists;

    public SearchPeoductBean() {
    }

    public SearchPeoductBean(List<list> lists) {
        this.lists = lists;
    }

    public List<list> getLists() {
        return lists;
    }

    public void setLists(List<list> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, which calls each entry's toString; a null list prints
        // as list [list=null].
        return "list [list=" + lists + "]";
    }

    /**
     * This is a non-static inner class, so each entry holds a hidden reference to its enclosing
     * SearchPeoductBean. Constructing one therefore needs an outer instance (outer.new list(...)),
     * and serializing an entry also writes that outer object and its whole list.
     */
    public class list implements Serializable {
        private String pid;
        private String hotsale;//是否热卖
        private String placeoforigin;//产地
        private String salesunit;//销售单位
        /**
         * Prices are kept as text, so any arithmetic or comparison needs parsing first, and an
         * empty or non-numeric value fails at that parsing step rather than when it is stored
         * here.
         */
        private String marketprice;//市场价
        private String saleprice;//销售价格
        private String img_m;//中图
        private String baseImg;//小图
        private String spec;//规格
        private String fullname;//标题
        private String ad;//广告语或描述
        private String cname;//企业名

        /**
         * All twelve parameters are Strings taken by position, so swapping two of them, such as
         * saleprice and marketprice, compiles without error.
         */
        public list(String pid, String hotsale, String placeoforigin, String salesunit, String marketprice, String saleprice, String img_m, String baseImg, String spec, String fullname, String ad, String cname) {
            this.pid = pid;
            this.hotsale = hotsale;
            this.placeoforigin = placeoforigin;
            this.salesunit = salesunit;
            this.marketprice = marketprice;
            this.saleprice = saleprice;
            this.img_m = img_m;
            this.baseImg = baseImg;
            this.spec = spec;
            this.fullname = fullname;
            this.ad = ad;
            this.cname = cname;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getBaseImg() {
            return baseImg;
        }

        public void setBaseImg(String baseImg) {
            this.baseImg = baseImg;
        }

        public String getImg_m() {
            return img_m;
        }

        public void setImg_m(String img_m) {
            this.img_m = img_m;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public void setSaleprice(String saleprice) {
            this.saleprice = saleprice;
        }

        public String getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(String marketprice) {
            this.marketprice = marketprice;
        }

        public String getSalesunit() {
            return salesunit;
        }

        public void setSalesunit(String salesunit) {
            this.salesunit = salesunit;
        }

        public String getPlaceoforigin() {
            return placeoforigin;
        }

        public void setPlaceoforigin(String placeoforigin) {
            this.placeoforigin = placeoforigin;
        }

        public String getHotsale() {
            return hotsale;
        }

        public void setHotsale(String hotsale) {
            this.hotsale = hotsale;
        }

        @Override
        public String toString() {
            // Lists the fields in a different order from their declaration, starting with pid and
            // cname and ending with hotsale.
            return "list [pid=" + pid + ", cname=" + cname + ", ad=" + ad + ", fullname=" + fullname + ", spec=" + spec + ", baseImg=" + baseImg + ", img_m=" + img_m + ", saleprice=" + saleprice + ", marketprice=" + marketprice + ", salesunit=" + salesunit + ", placeoforigin=" + placeoforigin + ", hotsale=" + hotsale + "]";

        }
    }
}
