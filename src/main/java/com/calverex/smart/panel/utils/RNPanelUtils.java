/*
 * Gives panel code two global flags: whether the app is currently dark and whether the language
 * debug mode is on. Each value is read fresh on every call, from the theme singleton or from the
 * language debug service.
 */
package com.calverex.smart.panel.utils;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;

public class RNPanelUtils {
    /**
     * 是否夜间模式
     */
    public static boolean isAppCurrentDark() {
        // UI mode 3 follows the system night setting, 1 gives dark, and 2 or any other value gives
        // not dark.
        switch (ThingTheme.INSTANCE.getAppUiMode()) {
            case 3: {
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            }
            case 2: {
                return false;
            }
            case 1: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isI18NDebug(){
        // When the language debug service is not registered, debug mode is reported as off.
        AbsLanguageDebugStatusService service = (AbsLanguageDebugStatusService) MicroServiceManager.getInstance().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        boolean debugMode = false;
        if (service != null) {
            debugMode = service.isDebugMode();
        }
        return debugMode;
    }

}
