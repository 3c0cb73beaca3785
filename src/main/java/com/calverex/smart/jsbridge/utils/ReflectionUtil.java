/*
 * Calls a named method by reflection and returns what it returns: a static method with no
 * arguments, or an instance method with given parameter types and arguments.
 */
package com.calverex.smart.jsbridge.utils;

import java.lang.reflect.Method;

/**
 * Calls methods that are not public API by reflection; a failure is thrown as
 * IllegalStateException.
 */
public class ReflectionUtil {
    public static Object invokeStaticMethod(Class<?> clazz, String methodName) {
        try {
            // getDeclaredMethod finds only a method declared on clazz itself, of any access, and
            // never one it inherits.
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            // Wraps any failure, including an exception thrown by the called method itself
            // (arriving as InvocationTargetException).
            throw new IllegalStateException(e);
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            // getMethod finds only public methods of the target's runtime class, inherited ones
            // included; parameterTypes must match exactly.
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
