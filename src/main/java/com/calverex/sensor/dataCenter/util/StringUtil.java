package com.calverex.sensor.dataCenter.util;

/**
 * Number parsing for values the cloud sends as text.
 */
public class StringUtil {

    /**
     * 0 for null or text that is no number.
     */
    public static float String2Float(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
