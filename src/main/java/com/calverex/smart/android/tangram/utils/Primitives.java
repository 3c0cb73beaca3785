/*
 * Answers whether a reflected Type is one of the nine primitive classes (void included) or one of
 * their wrapper classes. The static block fills two maps in opposite directions and then wraps
 * both as read-only.
 */
package com.calverex.smart.android.tangram.utils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Primitives {

    private final static Map<Class<?>, Class<?>> PRIMITIVE_TYPE;

    private final static Map<Class<?>, Class<?>> WRAPPER_TYPE;

    static {
        // Primitive type or wrapper type
        Map<Class<?>, Class<?>> primitiveType = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrapperType = new HashMap<>(16);

        // Each add call writes the pair into both maps, so primitiveType maps int.class to
        // Integer.class and wrapperType maps Integer.class back to int.class.
        add(primitiveType, wrapperType, boolean.class, Boolean.class);
        add(primitiveType, wrapperType, int.class, Integer.class);
        add(primitiveType, wrapperType, long.class, Long.class);
        add(primitiveType, wrapperType, byte.class, Byte.class);
        add(primitiveType, wrapperType, double.class, Double.class);
        add(primitiveType, wrapperType, float.class, Float.class);
        add(primitiveType, wrapperType, short.class, Short.class);
        add(primitiveType, wrapperType, char.class, Character.class);
        add(primitiveType, wrapperType, void.class, Void.class);

        PRIMITIVE_TYPE = Collections.unmodifiableMap(primitiveType);
        WRAPPER_TYPE = Collections.unmodifiableMap(wrapperType);
    }


    private static void add(Map<Class<?>, Class<?>> forward, Map<Class<?>, Class<?>> backward,
                            Class<?> key, Class<?> value) {
        forward.put(key, value);
        backward.put(value, key);
    }


    public static boolean isPrimitive(Type type) {
        // Only Class keys can match, so a parameterized or other non-Class Type gives false.
        return PRIMITIVE_TYPE.containsKey(type);
    }


    public static boolean isWrapperType(Type type) {
        // Void.class counts as a wrapper here because void is registered with the other pairs.
        return WRAPPER_TYPE.containsKey(type);
    }
}
