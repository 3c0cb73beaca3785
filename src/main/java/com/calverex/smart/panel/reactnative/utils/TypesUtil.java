/*
 * Converts maps into an Android Bundle or a React Native WritableMap, recursing through nested
 * maps and collections. Each public method walks the entries and picks the put that matches the
 * value's type. Private helpers convert the collections and do the unchecked cast.
 */
package com.calverex.smart.panel.reactnative.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Device maps (dps, dp names, UI config, meta) in the forms a panel takes: a launch Bundle, or a map
 * of the React Native bridge. Nested maps and lists keep their shape; a null map gives an empty one.
 */
public final class TypesUtil {

    private TypesUtil() {
    }

    /**
     * Integer and Long keep their types, and any other Number becomes a double: a Float 1.5f is
     * stored as 1.5. A value of no listed type, such as an enum, is stored as its String.valueOf
     * text.
     */
    public static Bundle mapToBundle(Map<String, ?> map) {
        Bundle bundle = new Bundle();
        if (map == null) return bundle;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            // A null value is stored as a null String, so the key still exists in the bundle.
            if (v == null) {
                bundle.putString(k, null);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                bundle.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(k, (Long) v);
            } else if (v instanceof Number) {
                bundle.putDouble(k, ((Number) v).doubleValue());
            } else if (v instanceof Map) {
                bundle.putBundle(k, mapToBundle(cast(v)));
            } else if (v instanceof Collection) {
                // The converted list is stored as a Serializable ArrayList whose nested maps are
                // Bundles.
                bundle.putSerializable(k, toBundleList((Collection<?>) v));
            } else {
                bundle.putString(k, String.valueOf(v));
            }
        }
        return bundle;
    }

    private static ArrayList<Object> toBundleList(Collection<?> list) {
        ArrayList<Object> out = new ArrayList<>(list.size());
        for (Object v : list) {
            // Strings are kept as they are; in mapToBundle they reach String.valueOf instead, with
            // the same text.
            if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long
                    || v instanceof String) {
                out.add(v);
            } else if (v instanceof Number) {
                out.add(((Number) v).doubleValue());
            } else if (v instanceof Map) {
                out.add(mapToBundle(cast(v)));
            } else if (v instanceof Collection) {
                out.add(toBundleList((Collection<?>) v));
            } else {
                out.add(String.valueOf(v));
            }
        }
        return out;
    }

    /**
     * Long has no case of its own here: Integer stays an int, but a Long such as 5L becomes the
     * double 5.0, since the bridge map has no long type.
     */
    public static WritableMap mapToNativeMap(Map<String, ?> map) {
        WritableMap out = Arguments.createMap();
        if (map == null) return out;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            // putNull keeps the key, which JS then reads as null.
            if (v == null) {
                out.putNull(k);
            } else if (v instanceof Boolean) {
                out.putBoolean(k, (Boolean) v);
            } else if (v instanceof Integer) {
                out.putInt(k, (Integer) v);
            } else if (v instanceof Number) {
                out.putDouble(k, ((Number) v).doubleValue());
            } else if (v instanceof Map) {
                out.putMap(k, mapToNativeMap(cast(v)));
            } else if (v instanceof Collection) {
                out.putArray(k, toNativeArray((Collection<?>) v));
            } else {
                out.putString(k, String.valueOf(v));
            }
        }
        return out;
    }

    /**
     * Mirrors mapToNativeMap for list elements, pushing them in the collection's iteration order.
     */
    private static WritableArray toNativeArray(Collection<?> list) {
        WritableArray out = Arguments.createArray();
        for (Object v : list) {
            if (v == null) {
                out.pushNull();
            } else if (v instanceof Boolean) {
                out.pushBoolean((Boolean) v);
            } else if (v instanceof Integer) {
                out.pushInt((Integer) v);
            } else if (v instanceof Number) {
                out.pushDouble(((Number) v).doubleValue());
            } else if (v instanceof Map) {
                out.pushMap(mapToNativeMap(cast(v)));
            } else if (v instanceof Collection) {
                out.pushArray(toNativeArray((Collection<?>) v));
            } else {
                out.pushString(String.valueOf(v));
            }
        }
        return out;
    }

    /**
     * The cast checks nothing at runtime, and the keys are assumed to be Strings.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> cast(Object map) {
        return (Map<String, ?>) map;
    }
}
