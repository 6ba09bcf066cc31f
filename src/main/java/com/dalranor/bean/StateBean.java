package com.dalranor.bean;

import java.util.List;

/**
 * Order counts per status (Order/UserOrderStatusScreen), in the order allOrder, TotalDue, Behalf,
 * partially, allgoods, orderClaer.
 */
public class StateBean {
    /**
     * Read by position: index i holds the count of the i-th status named above, so index 0 is
     * allOrder.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
