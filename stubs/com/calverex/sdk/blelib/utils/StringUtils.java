// Stand-in for the BLE SDK library's string helper.
package com.calverex.sdk.blelib.utils;

public class StringUtils {

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
