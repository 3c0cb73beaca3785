/*
 * Resolves theme color names to int colors by reflection on a theme class loaded by name. Every
 * entry point goes through initReflectParams, which caches the theme class and its static INSTANCE
 * in static fields shared by all methods. getMethod then looks up methods declared on that class.
 * Plain names call a no-argument getter, and names with a custom prefix go through a method that
 * takes the key. Names with a dot also call an alpha getter on the object that lookup returns. The
 * checked reflection exceptions are caught, their stack trace is printed, and the result becomes
 * 0, or null for a method lookup.
 */
package com.calverex.smart.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThemeColorMethodUtils {

    /**
     * Public so ThingColorUtils can route a name to the key-based lookup with the same prefixes;
     * the match is case-sensitive, hence a lower-case and an upper-case form.
     */
    public static final String CUSTOM_COLOR_PREFIX = "b_";
    public static final String CUSTOM_COLOR_PREFIX_UPPER = "B_";

    /**
     * Cached theme class; it stays null until Class.forName succeeds, so a class that fails to
     * load is retried on every call.
     */
    private static Class mThemeClazz = null;

    /**
     * Value of the theme class's static INSTANCE field, the receiver for every invoke. If the
     * field lookup fails after the class has loaded, mThemeClazz is already set and the lookup is
     * not retried, so getMethod returns null from then on.
     */
    private static Object mThemeInstance = null;

    /**
     * Loaded the first time an alpha color is resolved, then reused.
     */
    private static Class mBlenderClazz = null;

    /**
     * Get theme color with alpha, such as colorName.alphaName
     */
    static int getColorWithAlpha(String colorName) {
        // Only a name with exactly one dot is handled. For example, "b_main.A40" splits into the
        // color part "b_main" and the getter suffix "A40". No dot, or more than one dot, returns
        // 0.
        String[] colors = colorName.split("\\.");
        if (colors.length == 2) {
            String originColorName = colors[0];
            Method method = null, methodCustom = null;
            if (originColorName.startsWith(CUSTOM_COLOR_PREFIX)
                    || originColorName.startsWith(CUSTOM_COLOR_PREFIX_UPPER)) {
                // Prefixed names use the key-taking CustomColorByKey method and pass it the whole
                // prefixed name below. Other names must match a no-argument method on the theme
                // class exactly, with no "get" added.
                methodCustom = getMethod("CustomColorByKey", String.class);
            } else {
                method = getMethod(originColorName);
            }
            if (methodCustom == null && method == null) {
                return 0;
            }

            if (mThemeInstance != null) {
                try {

                    Object textBlenderObj = null;
                    String methodName;
                    if (method != null) {
                        // The result must be an instance of the blender class loaded below, since
                        // that class's getter is invoked on it.
                        textBlenderObj = method.invoke(mThemeInstance);
                    } else {
                        textBlenderObj = methodCustom.invoke(mThemeInstance, originColorName);
                    }

                    if (mBlenderClazz == null) {
                        //load class ColorTextBlender
                        mBlenderClazz = Class.forName("com.calverex.smart.theme.core.color.ColorTextBlender");
                    }
                    // The part after the dot becomes a getter name, so "A40" calls getA40, which
                    // must be declared directly on the blender class; its result is cast to int.
                    methodName = "get" + colors[1];
                    Method getAlphaMethod = mBlenderClazz.getDeclaredMethod(methodName);
                    return (int) getAlphaMethod.invoke(textBlenderObj);
                } catch (IllegalAccessException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Reflection to obtain some parameters
     */
    private static void initReflectParams() {
        if (mThemeClazz == null) {
            try {
                //location com.calverex.smart.theme.ThingTheme class
                mThemeClazz = Class.forName("com.calverex.smart.theme.ThingTheme");

                // INSTANCE is a static field, so the object passed to get is ignored.
                Field field = mThemeClazz.getDeclaredField("INSTANCE");
                if (mThemeInstance == null) {
                    mThemeInstance = field.get(mThemeClazz);
                }
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reflecting the method in ThingTheme
     */
    private static Method getMethod(String colorName) {
        initReflectParams();
        if (mThemeClazz != null && mThemeInstance != null) {
            try {
                // getDeclaredMethod sees only methods declared on the theme class itself, not
                // inherited ones.
                return mThemeClazz.getDeclaredMethod(colorName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reflecting the method in ThingTheme
     */
    private static Method getMethod(String colorName, Class<?>... colors) {
        initReflectParams();
        if (mThemeClazz != null && mThemeInstance != null) {
            try {
                return mThemeClazz.getDeclaredMethod(colorName, colors);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get theme color (excluding opacity)
     */
    static int getThemeColor(String colorName) {

        try {
            initReflectParams();
            // Plain names gain a "get" prefix with their case kept, so "Primary" calls
            // getPrimary().
            String methodName = "get" + colorName;
            Method method = getMethod(methodName);
            if (method != null && mThemeInstance != null) {
                return (int) method.invoke(mThemeInstance);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Get custom color values
     * Use ThingTheme#GetCustomColorByKeyColor(colorKey: String) method
     * colorKey - such as b_XXXX
     */
    static int getThemeColorByKey(String colorName) {

        try {
            initReflectParams();
            // Unlike the alpha path, which uses CustomColorByKey, a plain custom key goes through
            // GetCustomColorByKeyColor and is passed whole, including its b_ or B_ prefix.
            Method method = getMethod("GetCustomColorByKeyColor", String.class);
            if (method != null && mThemeInstance != null) {
                return (int) method.invoke(mThemeInstance, colorName);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
