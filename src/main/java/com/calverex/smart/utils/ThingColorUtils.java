package com.calverex.smart.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Theme color utility class
 */
public class ThingColorUtils {
    /**
     * Theme color prefix, such as: @Color(colorName)
     */
    private static final String THEME_COLOR_PREFIX = "@Color(";

    /**
     * Theme color split symbol
     */
    private static final String ALPHA_SPLIT_SYMBOL = ".";

    /**
     * 解析颜色
     * @param color 输入颜色值，可规则如下：
     *              #FF0000
     *              #FF0000FF
     *              @Color(colorName)
     * @return  color int
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        // The prefix is removed and the last character is dropped, on the assumption that it is
        // ")". For example, "@Color(b_x.y)" gives "b_x.y".
        if (color.startsWith(THEME_COLOR_PREFIX)) {
            String replaceColor = color.replace(THEME_COLOR_PREFIX, "");
            String realColorName = replaceColor.substring(0, replaceColor.length() - 1);
            // A dot marks an alpha suffix, and this check comes before the custom-color prefix
            // check.
            if (realColorName.contains(ALPHA_SPLIT_SYMBOL)) {
                //For handling Theme Color with alpha
                return ThemeColorMethodUtils.getColorWithAlpha(realColorName);
            }
            //Get theme color (excluding opacity)
            if (realColorName.startsWith(ThemeColorMethodUtils.CUSTOM_COLOR_PREFIX) ||
            realColorName.startsWith(ThemeColorMethodUtils.CUSTOM_COLOR_PREFIX_UPPER)) {
                //custom color
                return ThemeColorMethodUtils.getThemeColorByKey(realColorName);
            }
            return ThemeColorMethodUtils.getThemeColor(realColorName);
        }
        // Any other text goes to Color.parseColor, which throws IllegalArgumentException for
        // unparseable input instead of returning 0.
        return Color.parseColor(color);
    }
}
