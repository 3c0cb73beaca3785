package com.calverex.smart.commonbiz.utils;

/** Reads ids kept as text back into numbers. */
public class ParseUtils {
    /** The number the text holds, else the fallback. */
    public static long parse2Long(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
