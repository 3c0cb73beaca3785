/*
 * Converts a ConfigValue's raw string into a requested type, returning the supplied default when
 * the value is absent, empty or unparsable. Strings pass through unchanged. Primitive and wrapper
 * types are parsed by covertPrimitives, and every other type is parsed as JSON with fastjson.
 * Parse failures go to an optional ExceptionCallback instead of being thrown.
 */
package com.calverex.smart.android.tangram.reflect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.utils.Primitives;

import java.lang.reflect.Type;

public final class ValueConvert {
    public static <T> T convert(final ConfigValue value, Type type, T defaultValue) {
        return convert(value, type, defaultValue, null);
    }

    public static <T> T convert(final ConfigValue value, Type type, T defaultValue, ExceptionCallback callback) {
        if (!value.exist()) {
            return defaultValue;
        }
        // A String target gets the raw text as is, even when it is empty, because this check runs
        // before the emptiness check.
        if (type == String.class) {
            return (T) value.rawData();
        }
        if (Primitives.isWrapperType(type) || Primitives.isPrimitive(type)) {
            // 基本数据类型
            return covertPrimitives(value.rawData(), type, defaultValue, callback);
        } else {
            if (TextUtils.isEmpty(value.rawData())) {
                return defaultValue;
            }
            T result = defaultValue;
            String rawData = value.rawData();
            try {
                // The type may be parameterized, for example one produced by TypeGetter. If
                // parsing throws, result keeps the default.
                result = JSON.parseObject(rawData, type);
            } catch (Exception e) {
                if (callback != null) {
                    callback.exception(e);
                }
            }
            return result;
        }
    }


    public static <T> T covertPrimitives(final String rawData, Type type, T defaultValue, ExceptionCallback callback) {
        if (TextUtils.isEmpty(rawData)) {
            return defaultValue;
        }
        try {
            if (type == Boolean.class || type == boolean.class) {
                // Yields true only for "true" in any letter case; any other text gives false
                // without throwing.
                return (T) new Boolean(rawData);
            }
            if (type == Integer.class || type == int.class) {

                // int and long keep only the part before the first dot, so "12.9" gives 12 and
                // "-3.7" gives -3 (truncated, not rounded). ".5" gives 0 because the first piece
                // is empty. Non-digits or overflow throw and end in the default.
                String[] raws = rawData.split("\\.");
                if (TextUtils.isEmpty(raws[0])) {
                    return (T) new Integer(0);
                }
                return (T) new Integer(raws[0]);
            }
            if (type == Long.class || type == long.class) {
                String[] raws = rawData.split("\\.");
                if (TextUtils.isEmpty(raws[0])) {
                    return (T) new Long(0);
                }
                return (T) new Long(raws[0]);
            }
            if (type == Float.class || type == float.class) {
                return (T) new Float(rawData);
            }
            if (type == Double.class || type == double.class) {
                return (T) new Double(rawData);
            }
        } catch (Throwable throwable) {

            if (callback != null) {
                // Any Throwable, including an Error, is wrapped so the callback always receives an
                // Exception.
                callback.exception(new Exception(throwable));
            }
        }
        // Reached after a caught failure and for wrapper types not handled above, such as short or
        // char.
        return defaultValue;

    }

    public static <T> T covertPrimitives(final String rawData, Type type, T defaultValue) {
        return covertPrimitives(rawData, type, defaultValue, null);
    }

    public interface ExceptionCallback {
        void exception(Exception e);
    }
}
