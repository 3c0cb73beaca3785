package com.calverex.netdiagnosis.util

import android.view.View
import android.view.Window

object OSUtils {

    /** Dark status bar icons on a light bar, or light ones. */
    @JvmStatic
    fun setCustomStatusbar(window: Window, dark: Boolean) {
        val decor = window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
