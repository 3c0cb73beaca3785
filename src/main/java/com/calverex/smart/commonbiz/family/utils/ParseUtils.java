package com.calverex.smart.commonbiz.family.utils;

/**
 * Reads ids kept as text (JSON object keys) back into numbers.
 */
public class ParseUtils {
    public static long parse2Long(String s) throws NumberFormatException {
        return Long.parseLong(s.trim());
    }
}
