/*
 * Reports whether the app is currently showing a dark UI, based on the theme's app UI mode.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;

public class RNPanelUtils {

    // app ui modes: 1 dark, 2 light, 3 follow system
    public static boolean isAppCurrentDark(){
        switch (ThingTheme.INSTANCE.getAppUiMode()){
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                // In follow-system mode the answer comes from the system night mode; any unknown
                // mode counts as light.
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                return false;
        }
    }
}
