/*
 * Holds a list of booking records, each a flat set of fields with plain getters and setters and no
 * logic. Both the wrapper and the nested class implement Serializable, and the list field is null
 * until setBusOrderInfo is called.
 */
package com.dalranor.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeBean implements Serializable {

    /**
     * The getter returns this list object itself, so callers that modify it change the bean.
     * Serializing the bean succeeds only if the runtime list implementation is itself
     * serializable.
     */
    private List<BusOrderInfoBean> BusOrderInfo;

    public List<BusOrderInfoBean> getBusOrderInfo() {
        return BusOrderInfo;
    }

    public void setBusOrderInfo(List<BusOrderInfoBean> BusOrderInfo) {
        this.BusOrderInfo = BusOrderInfo;
    }

    /**
     * Static nested, so it needs no outer SubscribeBean instance and serializes on its own.
     */
    public static class BusOrderInfoBean implements Serializable {
        private String Calendar;
        private String Time;
        private String UserName;
        private String UserPhone;
        /**
         * Site and OrderId are ints that read as 0 when never set, so a stored 0 cannot be told
         * apart from a missing value.
         */
        private int Site;
        private String OperationLines;
        private String status;
        private int OrderId;
        private String OrderCode;
        private String NumberPlate;

        public String getCalendar() {
            return Calendar;
        }

        public void setCalendar(String Calendar) {
            // The parameters share the capitalized field names, so this. is needed on each
            // assignment.
            this.Calendar = Calendar;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public int getSite() {
            return Site;
        }

        public void setSite(int Site) {
            this.Site = Site;
        }

        public String getOperationLines() {
            return OperationLines;
        }

        public void setOperationLines(String OperationLines) {
            this.OperationLines = OperationLines;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getNumberPlate() {
            return NumberPlate;
        }

        public void setNumberPlate(String NumberPlate) {
            this.NumberPlate = NumberPlate;
        }
    }

}
