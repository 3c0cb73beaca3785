package com.calverex.smart.widget.util;

/**
 * Helpers of the badges.
 */
public class BadgeUtil {

    private BadgeUtil() {
    }

    /**
     * Whether the text is a whole number made of digits only ("120" yes, "1.5", "-3" or "" no).
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
