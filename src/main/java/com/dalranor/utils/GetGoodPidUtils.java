/*
 * Reads every row of local_cart and joins the rows into one string.
 */
package com.dalranor.utils;

import android.content.Context;

import java.util.Map;

public class GetGoodPidUtils {

    /** The local cart as "pid:quantity" pairs joined by commas, for Product/AddCart2. */
    public static String getGoodPid(Context context) {
        StringBuilder sb = new StringBuilder();
        // Rows with pid 12, quantity 2 and pid 7, quantity 1 give "12:2,7:1". An empty cart gives
        // "".
        for (Map<String, Object> row : new MySQLiteOpenHelper(context).selectData("select * from local_cart", null)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(row.get("pid")).append(":").append(row.get("quantity"));
        }
        return sb.toString();
    }
}
