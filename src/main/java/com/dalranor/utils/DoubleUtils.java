/*
 * Formats prices to two decimals through BigDecimal, with "0.00" as the fallback.
 */
package com.dalranor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices as text with two decimals.
 */
public class DoubleUtils {

    public static String Str2Double(String value) {
        try {
            // HALF_UP rounding at two places turns "2.345" into "2.35"; toPlainString keeps the
            // result out of exponent form.
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // Null, non-numeric or NaN input, including NaN passed in through getDouble, lands
            // here.
            return "0.00";
        }
    }

    public static String getDouble(double value) {
        return Str2Double(String.valueOf(value));
    }
}
