/*
 * The member's balance, nested as result, then successful, then UserBalence as a double; reading
 * it takes getResult().getSuccessful().getUserBalence().
 */
package com.dalranor.bean;

/** A member's balance (order/GetMemberBalanceInfo). */
public class GetBanlanceBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private SuccessfulBean successful;

        public SuccessfulBean getSuccessful() {
            return successful;
        }

        public static class SuccessfulBean {
            private double UserBalence;

            public double getUserBalence() {
                return UserBalence;
            }
        }
    }
}
