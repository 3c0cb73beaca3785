package com.calverex.smart.camera.utils;

/**
 * Reads a value that arrives as an untyped object (a message's obj, an event's value).
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** A number's value, a numeric text's value, else 0. */
    public static long getLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }
}
