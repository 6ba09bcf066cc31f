/*
 * Data model for a list of collected products. Each entry carries identifiers (Pid, SaleID, a
 * second category, product type and an Mmstype code), a name, an image, a sales unit, sale and
 * market prices, and a deleted flag. There is no constructor with arguments, so every field starts
 * at 0, 0.0, false or null and changes only through its setter.
 */
package com.dalranor.bean;

import java.util.List;

public class CollectBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int Category2;
        private int Pid;
        private int SaleID;
        private int producttype;
        private String salesUnit;
        private String Img;
        private String cname;
        private double SalePrice;
        /**
         * Prices are doubles reading 0.0 when unset, so a missing price cannot be told apart from
         * a price of zero.
         */
        private double MarketPrice;

        public int getCategory2() {
            return Category2;
        }

        public void setCategory2(int Category2) {
            this.Category2 = Category2;
        }

        public int getProducttype() {
            return producttype;
        }

        public void setProducttype(int producttype) {
            this.producttype = producttype;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public double getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(double SalePrice) {
            this.SalePrice = SalePrice;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(double MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public int getPid() {
            return Pid;
        }

        public void setPid(int Pid) {
            this.Pid = Pid;
        }

        public int getSaleID() {
            return SaleID;
        }

        public void setSaleID(int SaleID) {
            this.SaleID = SaleID;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        /**
         * Reads Mmstype, which is declared further down; field order has no effect on access.
         */
        public int getMmstype() {
            return Mmstype;
        }

        public void setMmstype(int Mmstype) {
            this.Mmstype = Mmstype;
        }

        /**
         * Declared after its accessors, together with deleted.
         */
        private int Mmstype;
        /**
         * Starts false; unlike the other fields it is a yes/no flag rather than product data.
         */
        private boolean deleted;
        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getSalesUnit() {
            return salesUnit;
        }

        public void setSalesUnit(String salesUnit) {
            this.salesUnit = salesUnit;
        }


    }
}
