/*
 * The order still open after part of it was paid from the balance, reached through result and then
 * ContiudPay. It carries the order code, id and number, Price and Paybalance as doubles, and a
 * SyntonyURL, which together are enough to pay the rest again at the cashier.
 */
package com.dalranor.bean;

/** What is left to pay after a part payment by balance (order/PayForTheOrderByBalance). */
public class ContiuPayBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private ContiudPayBean ContiudPay;

        public ContiudPayBean getContiudPay() {
            return ContiudPay;
        }

        public static class ContiudPayBean {
            private String Ordercode;
            private double Price;
            private int Orderid;
            private String SyntonyURL;
            private String OrderNumber;
            private double Paybalance;

            public String getOrdercode() {
                return Ordercode;
            }

            public double getPrice() {
                return Price;
            }

            public int getOrderid() {
                return Orderid;
            }

            public String getSyntonyURL() {
                return SyntonyURL;
            }

            public String getOrderNumber() {
                return OrderNumber;
            }

            public double getPaybalance() {
                return Paybalance;
            }
        }
    }
}
