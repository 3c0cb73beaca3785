/*
 * Copies org.json trees into plain collections: toMap and toList hand each member to toValue,
 * which calls back into them for nested objects and arrays, so no org.json type is left anywhere
 * in the result.
 */
package com.calverex.smart.camera.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** org.json objects as plain maps and lists (nested objects and arrays too). */
public class JsonUtil {

    private JsonUtil() {
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A HashMap keeps no key order, so the map may iterate in a different order from the
            // JSON text.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    /**
     * Example: {"a":[1,{"b":null}]} yields a map whose a is a list holding 1 and a map with b set
     * to null.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
