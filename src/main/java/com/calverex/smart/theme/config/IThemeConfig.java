/*
 * Declares the calls a theme engine answers; the interface holds no logic of its own. Sizes are
 * loaded from one JSON and read back as a SizeConfigBean, a SizeBean or a dimension by name.
 * Colors and fonts are loaded from another JSON and read back by ThemeType, either from the
 * current theme or from a ThemeBean passed in. Foreground colors pair a foreground type with a
 * background given either as a ThemeType or as a color int.
 */
package com.calverex.smart.theme.config;

import com.calverex.smart.theme.config.bean.SizeBean;
import com.calverex.smart.theme.config.bean.SizeConfigBean;
import com.calverex.smart.theme.config.bean.ThemeBean;
import com.calverex.smart.theme.config.bean.ThemeConfigBean;
import com.calverex.smart.theme.config.type.ThemeType;

/**
 * The theme engine: loads the color and size configs and resolves colors, fonts and sizes of the
 * current (light or dark) theme.
 */
public interface IThemeConfig {
    SizeConfigBean getOverallSizeConfigBean();

    SizeConfigBean getAdjustedOverallSizeConfigBean();

    void loadSizeConfig(String sizeConfigJson);

    ThemeConfigBean getThemeConfigBean();

    void setPad(boolean isPad);

    SizeBean getSizeBean();

    void loadTheme(String configJson, boolean useDefaultTheme);

    void loadTheme(String configJson, boolean useDefaultTheme, boolean forceUseConfigJson);

    void setTheme(boolean useDefaultTheme);

    ThemeBean getCurrentThemeBean();

    ThemeBean getLightThemeBean();

    ThemeBean getDarkThemeBean();

    int getThemeColor(ThemeType type);

    int getThemeColor(ThemeType type, ThemeBean themeBean);

    int getThemeForegroundColor(ThemeType foregroundThemeType, ThemeType backgroundThemeType);

    /**
     * Gives the foreground color as text for CSS rather than as an int.
     */
    String getThemeForegroundColorRGBAForCSS(ThemeType foregroundThemeType, int bgColor);

    int getThemeForegroundColor(ThemeType foregroundThemeType, int bgColor);

    int getThemeForegroundColor(ThemeType foregroundThemeType, int bgColor, boolean forceMRule);

    int getThemeForegroundColor(ThemeType foregroundThemeType, ThemeType backgroundThemeType, ThemeBean themeBean);

    String getFont(ThemeType type);

    float getDimen(String type);

    int getCustomColorByKey(String key);

    int getCustomColorByKey(String key, int defaultColor);
}
