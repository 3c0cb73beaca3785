/*
 * Robolectric shadows stand in for the JNI methods of React Native's native arrays and maps, so
 * tests can build and read them without the native library. Each writable shadow extends its
 * readable one, so values pushed or put land in the same list or map that the import methods
 * return. Values and their ReadableType tags come back as two arrays built from one collection in
 * one order, so they stay aligned by index.
 */
package com.zenlanex.smart.gzlminiapp;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** React Native's native side of the bridge's arrays and maps (its native library is not loaded here): the items are
 * kept in Java, numbers as doubles, as the native side hands them back. */
public final class ShadowNativeData {
    private ShadowNativeData() {
    }

    /**
     * Ints are stored as doubles, so Double alone means Number. Anything else that is not a
     * ReadableNativeMap counts as Array, such as a pushed ReadableNativeArray.
     */
    static Object type(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Double) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        return value instanceof ReadableNativeMap ? ReadableType.Map : ReadableType.Array;
    }

    @Implements(ReadableNativeArray.class)
    public static class ReadableArray {
        /**
         * The list keeps push order, and importArray and importTypeArray both read it, so index i
         * of one matches index i of the other.
         */
        final List<Object> items = new ArrayList<>();

        @Implementation
        protected Object[] importArray() {
            return items.toArray();
        }

        @Implementation
        protected Object[] importTypeArray() {
            return items.stream().map(ShadowNativeData::type).toArray();
        }
    }

    @Implements(WritableNativeArray.class)
    public static class WritableArray extends ReadableArray {
        /**
         * Returns null, so no native peer is made and the shadow's own list holds the data.
         */
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation protected void pushNull() { items.add(null); }
        @Implementation protected void pushBoolean(boolean value) { items.add(value); }
        @Implementation protected void pushDouble(double value) { items.add(value); }
        /**
         * Widened to double so that type() reports Number and readers get a Double; pushInt(3)
         * stores 3.0.
         */
        @Implementation protected void pushInt(int value) { items.add((double) value); }
        @Implementation protected void pushString(String value) { items.add(value); }
        @Implementation protected void pushNativeArray(ReadableNativeArray value) { items.add(value); }
        @Implementation protected void pushNativeMap(ReadableNativeMap value) { items.add(value); }
    }

    @Implements(ReadableNativeMap.class)
    public static class ReadableMap {
        /**
         * LinkedHashMap keeps keys in first-put order, so importKeys, importValues and importTypes
         * line up by index. Putting a key again replaces its value but keeps its place.
         */
        final Map<String, Object> entries = new LinkedHashMap<>();

        @Implementation
        protected String[] importKeys() {
            return entries.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return entries.values().toArray();
        }

        @Implementation
        protected Object[] importTypes() {
            return entries.values().stream().map(ShadowNativeData::type).toArray();
        }
    }

    @Implements(WritableNativeMap.class)
    public static class WritableMap extends ReadableMap {
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation protected void putNull(String key) { entries.put(key, null); }
        @Implementation protected void putBoolean(String key, boolean value) { entries.put(key, value); }
        @Implementation protected void putDouble(String key, double value) { entries.put(key, value); }
        @Implementation protected void putInt(String key, int value) { entries.put(key, (double) value); }
        @Implementation protected void putString(String key, String value) { entries.put(key, value); }
        @Implementation protected void putNativeArray(String key, ReadableNativeArray value) { entries.put(key, value); }
        @Implementation protected void putNativeMap(String key, ReadableNativeMap value) { entries.put(key, value); }
        /**
         * The cast requires the argument to carry this ReadableMap shadow. A key already present
         * takes the merged value and keeps its old position.
         */
        @Implementation protected void mergeNativeMap(ReadableNativeMap map) { entries.putAll(((ReadableMap) Shadow.extract(map)).entries); }
    }
}
