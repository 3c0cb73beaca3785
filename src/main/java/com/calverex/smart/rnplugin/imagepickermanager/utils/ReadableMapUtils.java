/*
 * Static checks for whether a key in a bridge map holds a usable value, where usable means
 * present, non-null and, for strings only, non-empty.
 */
package com.calverex.smart.rnplugin.imagepickermanager.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;

public class ReadableMapUtils {

    /**
     * Returns false if the key is missing or holds null. For example, an empty string under the
     * key gives false when clazz is String.class but true for any other class.
     */
    public static boolean hasAndNotEmpty (final Class clazz, final ReadableMap target, final String k) {
        final boolean result;
        result = target.hasKey(k);
        if (!result)
            return false;
        if (target.isNull(k))
            return false;
        // Only String values are checked for emptiness; a map or any other type passes once it is
        // present and non-null.
        if (String.class.equals(clazz)) {
            final String value;
            value = target.getString(k);
            return !TextUtils.isEmpty(value);
        }
        return true;
    }

    public static boolean hasAndNotNullReadableMap (final ReadableMap target, final String k) {
        return hasAndNotEmpty(ReadableMap.class, target, k);
    }

    public static boolean hasAndNotEmptyString (final ReadableMap target, final String k) {
        return hasAndNotEmpty(String.class, target, k);
    }

}
