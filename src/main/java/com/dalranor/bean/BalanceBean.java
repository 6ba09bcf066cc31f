/*
 * Data model for an account balance reply: result wraps a single successful object holding the
 * available balance, a used amount, an amount to deal with, and the user's mobile number. Each
 * amount is a double.
 */
package com.dalranor.bean;

public class BalanceBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A single object, unlike the list-valued successful in the answer and comment models.
         */
        private SuccessfulBean successful;

        public SuccessfulBean getSuccessful() {
            return successful;
        }

        public void setSuccessful(SuccessfulBean successful) {
            this.successful = successful;
        }

        public static class SuccessfulBean {

            /**
             * Doubles default to 0.0, so a missing amount cannot be told apart from a real zero.
             */
            private double AvailableBalance;
            private String userMoblie;
            private double useBalence;
            private double dealwith;

            public double getDealwith() {
                return dealwith;
            }

            public void setDealwith(double dealwith) {
                this.dealwith = dealwith;
            }

            public double getAvailableBalance() {
                return AvailableBalance;
            }

            public void setAvailableBalance(double AvailableBalance) {
                this.AvailableBalance = AvailableBalance;
            }

            public String getUserMoblie() {
                return userMoblie;
            }

            public void setUserMoblie(String userMoblie) {
                this.userMoblie = userMoblie;
            }

            public double getUseBalence() {
                return useBalence;
            }

            public void setUseBalence(double useBalence) {
                this.useBalence = useBalence;
            }
        }
    }
}
