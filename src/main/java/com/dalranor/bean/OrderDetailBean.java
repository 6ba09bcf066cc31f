/*
 * Holds one order as a wrapper with a numeric result and the order itself, which carries contact
 * data, a set of money amounts and a list of goods lines. Nothing here computes or checks a value.
 * Every member is a private field read through a getter, with no setter or constructor, so callers
 * can only read what was filled in. getDetails hands out the list itself, so changes made to it
 * show in the bean.
 */
package com.dalranor.bean;

import java.util.List;

/** One order with its goods (Order/SelectUserOrderDetail). */
public class OrderDetailBean {
    /**
     * Numeric result code of the call; no value of it is interpreted anywhere in this class.
     */
    private int result;
    /**
     * The field name is capitalised as it stands, and its getter is getOrder; it stays null unless
     * something fills it.
     */
    private OrderBean Order;

    public int getResult() {
        return result;
    }

    public OrderBean getOrder() {
        return Order;
    }

    public static class OrderBean {
        private int orderid;
        private int status;
        /**
         * Read through isOrderPayStatus, not a get method; it is false when never set.
         */
        private boolean OrderPayStatus;
        private String OrderState;
        private String ordercode;
        private String time;
        private String ContactName;
        private String Phone;
        private String Address;
        private String Remark;
        /**
         * All amounts are doubles, so sums of them can carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; round before showing or comparing them.
         */
        private double Total;
        private double DiffPrice;
        private double Installationfee;
        private double Freight;
        private double Discount;
        private double Ticket;
        private double Recharge;
        private double Collect;
        private double DeelWith;
        /**
         * The goods lines of the order; this is null when not filled, and getDetails returns this
         * same list, not a copy.
         */
        private List<DetailsBean> Details;

        public int getOrderid() {
            return orderid;
        }

        public int getStatus() {
            return status;
        }

        public boolean isOrderPayStatus() {
            return OrderPayStatus;
        }

        public String getOrderState() {
            return OrderState;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public String getTime() {
            return time;
        }

        public String getContactName() {
            return ContactName;
        }

        public String getPhone() {
            return Phone;
        }

        public String getAddress() {
            return Address;
        }

        public String getRemark() {
            return Remark;
        }

        public double getTotal() {
            return Total;
        }

        public double getDiffPrice() {
            return DiffPrice;
        }

        public double getInstallationfee() {
            return Installationfee;
        }

        public double getFreight() {
            return Freight;
        }

        public double getDiscount() {
            return Discount;
        }

        public double getTicket() {
            return Ticket;
        }

        public double getRecharge() {
            return Recharge;
        }

        public double getCollect() {
            return Collect;
        }

        public double getDeelWith() {
            return DeelWith;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        /**
         * One goods line, with picture, name, category and banner texts, quantity, unit sale price
         * and a delivery flag.
         */
        public static class DetailsBean {
            private String PicPath;
            private String ProductName;
            /**
             * Quantity is a double here, while the cart rows in SelectCart keep theirs as an int.
             */
            private double Quantity;
            private double Salesprice;
            private String Category;
            private String Banner;
            /**
             * Read through isWhetherDelivery; it is false when never set.
             */
            private boolean WhetherDelivery;

            public String getPicPath() {
                return PicPath;
            }

            public String getProductName() {
                return ProductName;
            }

            public double getQuantity() {
                return Quantity;
            }

            public double getSalesprice() {
                return Salesprice;
            }

            public String getCategory() {
                return Category;
            }

            public String getBanner() {
                return Banner;
            }

            public boolean isWhetherDelivery() {
                return WhetherDelivery;
            }
        }
    }
}
