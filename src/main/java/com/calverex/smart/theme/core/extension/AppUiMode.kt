/*
 * Switches the app between light, dark and follow-system night modes by storing one of the three
 * mode constants through NightModeUtil. The three enable calls then relaunch the app with a delay
 * argument of 100. Follow-system support requires both the "is_darkMode_support" pack flag and a
 * platform level of Q or higher.
 */
package com.calverex.smart.theme.core.extension

import android.os.Build
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.thingpackconfig.PackConfig

class AppUiMode : IAppUiMode {
    companion object {
        const val MODE_LIGHT = 2

        const val MODE_DARK = 1

        const val MODE_FOLLOW_SYSTEM = 3
    }

    override fun enableFollowSystem() {
        NightModeUtil.setAppNightMode(MODE_FOLLOW_SYSTEM)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    /**
     * Leaves follow-system by pinning the app to whatever the system shows now. For example, a
     * system in night mode stores MODE_DARK (1). Unlike the enable calls it does not relaunch; it
     * returns the stored mode to the caller.
     */
    override fun disableFollowSystem(): Int {
        val appMode =
            if (NightModeUtil.isSystemNightYesMode()) MODE_DARK else MODE_LIGHT
        NightModeUtil.setAppNightMode(appMode)
        return appMode
    }

    override fun enableNormalMode() {
        NightModeUtil.setAppNightMode(MODE_LIGHT)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    override fun enableDarkMode() {
        NightModeUtil.setAppNightMode(MODE_DARK)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    override fun getAppUiMode(): Int {
        return NightModeUtil.getAppNightMode()
    }

    override fun isSupportFollowSystemMode(): Boolean {
        // Dark support from the pack config is checked first. If the flag is missing, its default
        // of false makes this false on every SDK level.
        return isSupportDarkMode() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    }

    override fun isSupportDarkMode(): Boolean {
        return PackConfig.staticValueBoolean("is_darkMode_support", false)
    }
}
