package com.calverex.smart.sharedevice.utils;

/**
 * Checks and clean-ups of what the user typed on the share pages.
 */
public class StringUtils {

    /** True for a number that is zero ("0", "00"). */
    public static boolean isZeroNum(String num) {
        return num != null && num.trim().matches("0+");
    }

    /** An account as typed, without the spaces in it. */
    public static String replace(String account) {
        return account == null ? "" : account.replaceAll("\\s", "");
    }
}
