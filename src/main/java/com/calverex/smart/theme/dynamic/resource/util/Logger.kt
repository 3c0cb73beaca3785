package com.calverex.smart.theme.dynamic.resource.util

import android.util.Log

/** Log of the dynamic theme resources; silent until the dynamic theme is opened. */
object Logger {
    private const val TAG = "ThemeDynamicResource"

    @Volatile
    private var enable = false

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun log(message: String) {
        if (enable) {
            Log.d(TAG, message)
        }
    }
}
