package com.calverex.smart.widget;

import com.calverex.smart.bean.UIBaseBean;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.utils.ThingColorUtils;
import com.calverex.smart.utils.ThingFontUtils;

/**
 * The theme config of ThingPopWindow's cancel row, loaded by {@link #getConfig(String)} for a theme id;
 * each getter answers 0 when that config (or the value) is not set.
 */
class UiConfigTool {

    /**
     * The popup's config: cancel text colour, font ("size-weight", e.g. "16-m"), background colour and the top
     * corners' radius in dp.
     */
    public static class PopWindowConfigBean extends UIBaseBean {
        public String textColor;
        public String textFont;
        public String bgColor;
        public int radius;
    }

    private static PopWindowConfigBean config;

    private UiConfigTool() {
    }

    static void getConfig(String thingThemeId) {
        config = thingThemeId == null ? null
                : (PopWindowConfigBean) UiConfigLoader.getConfig(thingThemeId, PopWindowConfigBean.class);
    }

    static int getTextColor() {
        return config == null ? 0 : ThingColorUtils.getColor(config.textColor);
    }

    static int getTextSize() {
        return config == null ? 0 : ThingFontUtils.getFont(config.textFont)[0];
    }

    static int getTextStyle() {
        return config == null ? 0 : ThingFontUtils.getFont(config.textFont)[1];
    }

    static int getBgColor() {
        return config == null ? 0 : ThingColorUtils.getColor(config.bgColor);
    }

    static int getRadius() {
        return config == null ? 0 : config.radius;
    }
}
