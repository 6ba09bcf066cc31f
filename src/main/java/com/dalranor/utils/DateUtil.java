package com.dalranor.utils;

public class DateUtil {

    /** A date such as "2026-12-12" or "2026/12/12 8:00:00" split into year, month and day. */
    public static String[] getString(String date) {
        // Any time part stays on the last piece: "2026/12/12 8:00:00" gives "12 8:00:00".
        return date.split("[-/]");
    }
}
