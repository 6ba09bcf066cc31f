/*
 * Null-tolerant string helpers: isEmpty decides emptiness, getStringFormat maps empty input to "",
 * and contactKeyValue joins key-value entries in list order.
 */
package com.dalranor.utils;

import java.util.List;
import java.util.Map;

public class UtilString {
    public static boolean isEmpty(String content) {
        // Null, zero length and the literal text "null" all count as empty, while whitespace such
        // as " " counts as content.
        return content==null||content.equals("null")||content.length()<=0?true:false;
    }

    public static String getStringFormat(String content) {
        return isEmpty(content)?"":content;
    }

    /**
     * Entries become key=value with split only between them, e.g. [(a,1),(b,2)] with "&" gives
     * "a=1&b=2"; a null or empty list gives "".
     */
    public static String contactKeyValue(List<Map.Entry<String, String>> mHashMapEntryList, String split) {
        String sortStr="";
        if (mHashMapEntryList!=null) {
            try {
                if (mHashMapEntryList.size()>0) {
                    for (int i=0; i<mHashMapEntryList.size(); i++) {
                        sortStr+=mHashMapEntryList.get(i).getKey()+"="+mHashMapEntryList.get(i).getValue();
                        if (i<mHashMapEntryList.size()-1) {
                            sortStr+=split;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return sortStr;
    }
}
