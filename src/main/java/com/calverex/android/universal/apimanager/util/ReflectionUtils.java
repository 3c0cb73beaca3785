package com.calverex.android.universal.apimanager.util;

import java.lang.reflect.Method;

/**
 * Finds a plugin method by name.
 */
public class ReflectionUtils {

    /**
     * The public method of that name (inherited ones included), else a declared one of the class or
     * its superclasses; null when there is none.
     */
    public static Method getMethod(Class<?> clazz, String name) {
        if (clazz == null || name == null) {
            return null;
        }
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }
}
