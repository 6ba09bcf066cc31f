/*
 * Models a cart as a list of rows. Each row has a row id, a product id, a name, a quantity, a unit
 * price, a line total, a picture and a selection flag. The same row type serves both stores, since
 * CartManageService builds local rows from local_cart through the six-argument constructor.
 */
package com.dalranor.bean;

import java.util.List;

/** A member's cart (Product/SelectCart), or the local cart in the same shape. */
public class SelectCart {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * For local rows CartManageService passes the table's _id here.
         */
        private int ID;
        private int Pid;
        private String Cname;
        private int Quantity;
        private double SalePrice;
        private double Money;
        private String Picture;
        /**
         * False when a row is created; only setChoosed changes it.
         */
        private boolean choosed;

        public ListBean(int ID, int Pid, String Cname, int Quantity, double SalePrice, String Picture) {
            this.ID = ID;
            this.Pid = Pid;
            this.Cname = Cname;
            this.Quantity = Quantity;
            this.SalePrice = SalePrice;
            // The line total is worked out from the given numbers, e.g. a price of 12.5 and a
            // quantity of 3 give 37.5.
            this.Money = SalePrice * Quantity;
            this.Picture = Picture;
        }

        public int getID() {
            return ID;
        }

        public int getPid() {
            return Pid;
        }

        public String getCname() {
            return Cname;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public double getSalePrice() {
            return SalePrice;
        }

        public double getMoney() {
            return Money;
        }

        public String getPicture() {
            return Picture;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
