package com.calverex.smart.theme.api

import android.app.Activity

/**
 * Both callbacks have empty default bodies, so an implementer overrides only the ones it needs.
 */
interface ThemeCallback {

    /**
     * [isDark] is dark theme or not
     */
    fun onUiModeChanged(isDark: Boolean) {
    }

    /**
     * called before the views of [activity] are updated
     */
    fun beforeViewUpdated(activity: Activity, isDark: Boolean) {
    }
}
