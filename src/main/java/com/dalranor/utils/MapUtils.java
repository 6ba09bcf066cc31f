/*
 * Builds a fresh, mutable map of base form fields on each call, so callers can add their own
 * parameters.
 */
package com.dalranor.utils;

import com.dalranor.url.CommonPair;

import java.util.HashMap;
import java.util.Map;

/**
 * The common form parameters every request carries.
 */
public class MapUtils {

    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // getMap sends the fixed version "1.2.2" and CommonPair.IOS under the literal key
        // "SystemNum".
        map.put(CommonPair.VERSION, "1.2.2");
        map.put("SystemNum", CommonPair.IOS);
        return map;
    }

    public static Map<String, String> getBaoMingMap() {
        Map<String, String> map = new HashMap<>();
        // getBaoMingMap uses CommonPair.NUM for the version and "android" under
        // CommonPair.SYSTEMNUM.
        map.put(CommonPair.VERSION, CommonPair.NUM);
        map.put(CommonPair.SYSTEMNUM, "android");
        return map;
    }
}
