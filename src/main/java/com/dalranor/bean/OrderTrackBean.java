/*
 * Holds an order's tracking record: the order code, the status text and a list of note entries,
 * each wrapping one note string.
 */
package com.dalranor.bean;

import java.util.List;

/** An order's tracking record (order/OrderTrackingStatus). */
public class OrderTrackBean {
    private String ordercode;
    private String OrderStatus;
    private List<ListNotesBean> listNotes;

    public String getOrdercode() {
        return ordercode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public List<ListNotesBean> getListNotes() {
        return listNotes;
    }

    /**
     * Each entry carries only its text, and the list keeps the entries in the order they were
     * filled in.
     */
    public static class ListNotesBean {
        private String Notes;

        public String getNotes() {
            return Notes;
        }
    }
}
