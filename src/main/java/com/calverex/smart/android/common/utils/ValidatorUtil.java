/*
 * Checks an email address against a regular expression after trimming surrounding whitespace. Null
 * input returns false instead of throwing.
 */
package com.calverex.smart.android.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public final class ValidatorUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private ValidatorUtil() {
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
