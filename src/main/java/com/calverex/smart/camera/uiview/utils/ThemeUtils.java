package com.calverex.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;

/**
 * The camera pages' theme: the current camera theme (new or old, {@link CameraUIThemeUtils}) and the
 * value an attribute of the page's theme has (a colour in {@code data}, a drawable in
 * {@code resourceId}; an attribute the theme does not set resolves to an empty value).
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    public static int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    public static void setCurrentThemeId(int themeId) {
        CameraUIThemeUtils.setCurrentThemeId(themeId);
    }
}
