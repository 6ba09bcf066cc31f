/*
 * The member's saved addresses as the server sends them: a list of ListBean entries, each with
 * recipient, phones, address parts and a default flag.
 */
package com.dalranor.bean;

import java.io.Serializable;
import java.util.List;

/** A member's addresses (user/SelectAddress). */
public class AddressBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so one address can travel between screens in an Intent or Bundle.
     */
    public static class ListBean implements Serializable {
        private int ID;
        private String Consignee;
        private String Mobile;
        private String Tel;
        private String Address;
        /**
         * Kept as a String. It is the only field with a setter, so a screen can change which entry
         * is the default locally.
         */
        private String IsDefault;
        private String Province;
        private String City;
        private String Street;
        private String Contury;

        public int getID() {
            return ID;
        }

        public String getConsignee() {
            return Consignee;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getTel() {
            return Tel;
        }

        public String getAddress() {
            return Address;
        }

        public String getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(String isDefault) {
            IsDefault = isDefault;
        }

        public String getProvince() {
            return Province;
        }

        public String getCity() {
            return City;
        }

        public String getStreet() {
            return Street;
        }

        public String getContury() {
            return Contury;
        }
    }
}
