package com.calverex.stencil.app;

import java.util.Map;

/** The app's resources that the shared pages use: the page theme and the push notification icon. */
public class ThingResConfig {
    public static final String THEME_ID = "theme_id";
    public static final String PUSH_ICON_RES_ID = "push_icon_res_id";

    private static volatile int themeId;
    private static volatile int pushIconResId;

    /** Takes the values of THEME_ID and PUSH_ICON_RES_ID; a missing key keeps 0 (not set). */
    public static void init(Map<String, Integer> resMap) {
        if (resMap == null) {
            return;
        }
        Integer theme = resMap.get(THEME_ID);
        themeId = theme == null ? 0 : theme;
        Integer push = resMap.get(PUSH_ICON_RES_ID);
        pushIconResId = push == null ? 0 : push;
    }

    public static int getThemeId() {
        return themeId;
    }

    public static int getPushIconResId() {
        return pushIconResId;
    }
}
