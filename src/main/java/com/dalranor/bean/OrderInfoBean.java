/*
 * Carries one order's payment details (code, name, fee, id, callback address, result code, link
 * code and balance) through a single constructor that sets all eight fields, with setters to
 * change them later. It implements Serializable so it can be written with Java object
 * serialization, and it has no no-argument constructor.
 */
package com.dalranor.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

    private String ordercode;
    private String name;
    private double totolFee;
    private int orderid;
    private String notifyURL;
    /**
     * Stored as an int code; nothing here checks its range.
     */
    private int result;
    private String linkcode;
    private double balance;

    /**
     * Arguments are taken by position, and ordercode, name, notifyURL and linkcode are all
     * Strings, so swapping two of them still compiles.
     */
    public OrderInfoBean(String ordercode, String name, double totolFee, int orderid, String notifyURL, int result, String linkcode, double balance) {
        this.ordercode = ordercode;
        this.name = name;
        this.totolFee = totolFee;
        this.orderid = orderid;
        this.notifyURL = notifyURL;
        this.result = result;
        this.linkcode = linkcode;
        this.balance = balance;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotolFee() {
        return totolFee;
    }

    public void setTotolFee(double totolFee) {
        this.totolFee = totolFee;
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

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getLinkcode() {
        return linkcode;
    }

    public void setLinkcode(String linkcode) {
        this.linkcode = linkcode;
    }

    @Override
    public String toString() {
        // Joins fields with -- separators. result and balance are left out, and totolFee is
        // printed under the label totalfee.
        return "ordercode=" + ordercode + "--name=" + name + "--totalfee=" + totolFee + "--orderId=" + orderid + "--notifyURL=" + notifyURL + "--linkcode=" + linkcode;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
