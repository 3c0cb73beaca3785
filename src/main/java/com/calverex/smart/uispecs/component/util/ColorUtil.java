package com.calverex.smart.uispecs.component.util;

/**
 * A colour with a given opacity (0 to 1), over the theme's colour helpers.
 */
public class ColorUtil {

    public static int getColor(int color, float alpha) {
        return com.calverex.smart.theme.config.util.ColorUtil.INSTANCE.colorWithAlpha(color, alpha);
    }
}
