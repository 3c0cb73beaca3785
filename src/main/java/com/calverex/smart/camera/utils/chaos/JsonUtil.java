package com.calverex.smart.camera.utils.chaos;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers of the camera SDK helpers.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The top-level members of a JSON object, by name; nested objects stay {@link JSONObject}s. */
    public static Map<String, Object> toMap(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.get(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
