package com.calverex.smart.home.theme.api

import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil

/**
 * Mode 3 queries NightModeUtil on every call; the result is not cached.
 */
internal fun isDarkMode(): Boolean {
    // 1: dark, 3: follow the system night mode, anything else: light
    return when (ThingTheme.getAppUiMode()) {
        1 -> true
        3 -> NightModeUtil.isSystemNightYesMode()
        else -> false
    }
}
