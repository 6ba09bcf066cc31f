/*
 * Plain holder for an order reply: two amounts (dealwith and balance, as doubles), an order code
 * and a numeric order id, a notify address and a link code, each with a getter and a setter.
 * Numeric fields read 0 or 0.0 when unset, so an absent orderid looks the same as id 0.
 */
package com.dalranor.bean;

public class LinkCodeBean {
    private double dealwith;
    private double balance;
    private String ordercode;
    private int orderid;
    private String notifyURL;
    private String linkcode;

    public double getDealwith() {
        return dealwith;
    }

    public void setDealwith(double dealwith) {
        this.dealwith = dealwith;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getLinkcode() {
        return linkcode;
    }

    public void setLinkcode(String linkcode) {
        this.linkcode = linkcode;
    }
}
