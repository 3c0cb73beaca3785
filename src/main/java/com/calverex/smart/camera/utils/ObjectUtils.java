package com.calverex.smart.camera.utils;

/** Reads a number that an event or message carries as an Object. */
public class ObjectUtils {

    /** The value as a long: a number's value, a decimal string's value, else 0. */
    public static long getLong(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        if (obj instanceof String) {
            try {
                return Long.parseLong(((String) obj).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
