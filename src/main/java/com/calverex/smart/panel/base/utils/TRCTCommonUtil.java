package com.calverex.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the React Native bridge's maps/arrays and Java maps/lists (and JSON), the
 * result maps the panel modules hand to their callbacks, and events to JS.
 */
public class TRCTCommonUtil {

    /** A success result for a JS callback: {"result": value}. */
    public static WritableMap toResult(String result) {
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        return map;
    }

    /** A failure result for a JS callback: {"error": message}. */
    public static WritableMap toErrorResult(String error) {
        WritableMap map = Arguments.createMap();
        map.putString("error", error);
        return map;
    }

    /** Emits an event to JS listeners of the device event emitter. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null && reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    /** A bridge map as a Java map: whole numbers become Integer (Long when too big), others Double. */
    public static HashMap<String, Object> parseToMap(ReadableMap readableMap) {
        HashMap<String, Object> map = new HashMap<>();
        if (readableMap == null) {
            return map;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null: map.put(key, null); break;
                case Boolean: map.put(key, readableMap.getBoolean(key)); break;
                case Number: map.put(key, number(readableMap.getDouble(key))); break;
                case String: map.put(key, readableMap.getString(key)); break;
                case Map: map.put(key, parseToMap(readableMap.getMap(key))); break;
                case Array: map.put(key, parseToList(readableMap.getArray(key))); break;
                default: break;
            }
        }
        return map;
    }

    /** A bridge array as a Java list, items converted as in parseToMap. */
    public static ArrayList<Object> parseToList(ReadableArray readableArray) {
        ArrayList<Object> list = new ArrayList<>();
        if (readableArray == null) {
            return list;
        }
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null: list.add(null); break;
                case Boolean: list.add(readableArray.getBoolean(i)); break;
                case Number: list.add(number(readableArray.getDouble(i))); break;
                case String: list.add(readableArray.getString(i)); break;
                case Map: list.add(parseToMap(readableArray.getMap(i))); break;
                case Array: list.add(parseToList(readableArray.getArray(i))); break;
                default: break;
            }
        }
        return list;
    }

    private static Object number(double value) {
        if (value % 1 == 0) {
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
            return (long) value;
        }
        return value;
    }

    /** A JSON object text as a bridge map (an empty map for text that is no object). */
    public static WritableMap parseToWritableMap(String json) {
        Object parsed = json == null ? null : JSON.parse(json);
        return parsed instanceof Map ? parseToWritableMap((Map<String, Object>) parsed) : Arguments.createMap();
    }

    /** A JSON text, a map, else a bean through its JSON form, as a bridge map. */
    public static WritableMap parseToWritableMap(Object obj) {
        if (obj instanceof Map) {
            return parseToWritableMap((Map<String, Object>) obj);
        }
        return parseToWritableMap(obj == null || obj instanceof String ? (String) obj : JSON.toJSONString(obj));
    }

    /** A Java map (or fastjson JSONObject) as a bridge map; beans go through their JSON form. */
    public static WritableMap parseToWritableMap(Map<String, Object> map) {
        WritableMap writableMap = Arguments.createMap();
        if (map == null) {
            return writableMap;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                writableMap.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String || value instanceof Character) {
                writableMap.putString(key, value.toString());
            } else if (value instanceof Map) {
                writableMap.putMap(key, parseToWritableMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                writableMap.putArray(key, parseToWritableArray((List<Object>) value));
            } else if (value instanceof Object[]) {
                writableMap.putArray(key, parseToWritableArray(java.util.Arrays.asList((Object[]) value)));
            } else {
                writableMap.putMap(key, parseToWritableMap(JSON.toJSONString(value)));
            }
        }
        return writableMap;
    }

    /** A device's panel config (or any config map) as a bridge map. */
    public static WritableMap panelConfigToWritableMap(Map<String, Object> panelConfig) {
        return parseToWritableMap(panelConfig);
    }

    /** A Java list (or fastjson JSONArray) as a bridge array. */
    public static WritableArray parseToWritableArray(List<Object> list) {
        WritableArray array = Arguments.createArray();
        if (list == null) {
            return array;
        }
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                array.pushInt(((Number) value).intValue());
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String || value instanceof Character) {
                array.pushString(value.toString());
            } else if (value instanceof Map) {
                array.pushMap(parseToWritableMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                array.pushArray(parseToWritableArray((List<Object>) value));
            } else {
                array.pushMap(parseToWritableMap(JSON.toJSONString(value)));
            }
        }
        return array;
    }

    /** A device's dp schema (dp id -> schema) as a bridge array of the schemas' JSON forms. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean schemaBean : schemaMap.values()) {
                array.pushMap(parseToWritableMap(JSON.toJSONString(schemaBean)));
            }
        }
        return array;
    }
}
