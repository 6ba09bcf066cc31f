/*
 * Holds a list of order records, each a flat set of typed fields with no logic of its own: every
 * getter returns its field as stored and every setter overwrites it without checks. The outer bean
 * only wraps the list, so reading an order means calling getResult() and then indexing into the
 * list. The list stays null until setResult is called. Neither class implements Serializable.
 */
package com.dalranor.bean;

import java.util.List;

public class MyOrderBean {

    /**
     * Null until set. The getter hands back this same list object, so edits made through it change
     * the bean's contents.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so instances can be created without an outer MyOrderBean. Unset fields keep
     * Java defaults: null for Strings, 0 or 0.0 for numbers, and false for orderPayStatus.
     */
    public static class ResultBean {
        private String Category;
        /**
         * Installationfee and payabPrice are int while the other amounts are double, so their
         * setters accept only whole values; a value such as 12.5 must be rounded or truncated by
         * the caller before it can be stored.
         */
        private int Installationfee;
        private String Remark;
        private String channel;
        private double collect;
        private double deelWith;
        private double diffPrice;
        private double discount;
        private double freight;
        private String imgs;
        /**
         * The payment flag is kept separate from the text orderState and the numeric status.
         * Nothing here ties the three together, so a caller that sets one must update the others
         * itself.
         */
        private boolean orderPayStatus;
        private double orderPrice;
        private String orderState;
        private String ordercode;
        private double ordercount;
        private int orderid;
        private String ordername;
        private String ordertime;
        private int payabPrice;
        private double recharge;
        private int status;
        /**
         * Holds the price as text alongside the numeric orderPrice; the two are stored
         * independently, so changing one does not update the other.
         */
        private String strorderPrice;
        private double ticket;
        private String time;

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isOrderPayStatus() {
            return orderPayStatus;
        }

        public void setOrderPayStatus(boolean orderPayStatus) {
            this.orderPayStatus = orderPayStatus;
        }

        public double getOrdercount() {
            return ordercount;
        }

        public void setOrdercount(double ordercount) {
            this.ordercount = ordercount;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        /**
         * Returns the String field under an Object return type, so callers need a cast to String
         * to use String methods; getTime, getStrorderPrice and getImgs do the same.
         */
        public Object getOrdername() {
            return ordername;
        }

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public Object getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Object getStrorderPrice() {
            return strorderPrice;
        }

        public void setStrorderPrice(String strorderPrice) {
            this.strorderPrice = strorderPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            // The field and the parameter share the name Remark, so this. is what makes the
            // assignment reach the field; setCategory relies on the same thing.
            this.Remark = Remark;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public int getPayabPrice() {
            return payabPrice;
        }

        public void setPayabPrice(int payabPrice) {
            this.payabPrice = payabPrice;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public double getDiffPrice() {
            return diffPrice;
        }

        public void setDiffPrice(double diffPrice) {
            this.diffPrice = diffPrice;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getTicket() {
            return ticket;
        }

        public void setTicket(double ticket) {
            this.ticket = ticket;
        }

        public int getInstallationfee() {
            return Installationfee;
        }

        public void setInstallationfee(int Installationfee) {
            this.Installationfee = Installationfee;
        }

        public double getRecharge() {
            return recharge;
        }

        public void setRecharge(double recharge) {
            this.recharge = recharge;
        }

        public double getCollect() {
            return collect;
        }

        public void setCollect(double collect) {
            this.collect = collect;
        }

        public double getDeelWith() {
            return deelWith;
        }

        public void setDeelWith(double deelWith) {
            this.deelWith = deelWith;
        }

        public Object getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }
    }
}
