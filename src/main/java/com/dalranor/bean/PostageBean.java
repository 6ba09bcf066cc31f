/*
 * Holds a freight amount together with an address object made of consignee, mobile and address
 * text.
 */
package com.dalranor.bean;

/** The freight of an order and the member's default address (order/ShippingFee). */
public class PostageBean {
    private double Fee;
    /**
     * It is null until filled, so check it before reading the consignee or the mobile.
     */
    private AddressBean Address;

    public double getFee() {
        return Fee;
    }

    public AddressBean getAddress() {
        return Address;
    }

    public static class AddressBean {
        private String Consignee;
        private String Mobile;
        private String Address;

        public String getConsignee() {
            return Consignee;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getAddress() {
            return Address;
        }
    }
}
