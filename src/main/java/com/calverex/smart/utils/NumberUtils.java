/*
 * Parses strings into long, int or double, and answers a default instead of throwing when the text
 * is null or not a number. The long and int parsers trim the text first and take an optional
 * default of their own, which is 0 when none is given; the double parser always falls back to 0.
 */
package com.calverex.smart.utils;

/**
 * Number parsing that answers a default instead of throwing on a missing or malformed value.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static long toLong(String str) {
        return toLong(str, 0L);
    }

    public static long toLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Trimming first means " 42 " parses as 42. A value outside the long range also throws
            // NumberFormatException, so it yields the default too.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String str) {
        if (str == null) {
            return 0d;
        }
        try {
            // This overload has no caller-given default: null or text that cannot be parsed gives
            // 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
