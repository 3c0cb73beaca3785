// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8.utils;

import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Array;
import com.cyrifen.smart.v8.V8Object;

import java.util.List;
import java.util.Map;

/**
 * Java maps and lists as engine objects and arrays.
 */
public final class V8ObjectUtils {

    private V8ObjectUtils() {
    }

    public static V8Object toV8Object(V8 v8, Map<String, ?> map) {
        V8Object object = new V8Object(v8);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                object.add(entry.getKey(), toV8Value(v8, entry.getValue()));
            }
        }
        return object;
    }

    public static V8Array toV8Array(V8 v8, List<?> list) {
        V8Array array = new V8Array(v8);
        if (list != null) {
            for (Object item : list) {
                array.push(toV8Value(v8, item));
            }
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Object toV8Value(V8 v8, Object value) {
        if (value instanceof Map) {
            return toV8Object(v8, (Map<String, ?>) value);
        }
        if (value instanceof List) {
            return toV8Array(v8, (List<?>) value);
        }
        return value;
    }
}
