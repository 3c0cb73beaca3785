package com.calverex.smart.base.utils;

import android.util.Base64;

/**
 * Encodings of the base utilities.
 */
public class ThingEncodeUtils {

    /** The bytes as Base64 text (no line breaks). */
    public static String base64Encode2String(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
