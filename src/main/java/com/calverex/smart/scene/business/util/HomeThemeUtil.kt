package com.calverex.smart.scene.business.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.theme.api.AbsHomeThemeService

/** The home theme service the scene pages paint their cards and bars with; null when no theme bundle serves it. */
object HomeThemeUtil {
    @get:JvmName("styleServiceValue")
    val styleService: AbsHomeThemeService?
        get() = MicroContext.findServiceByInterface<AbsHomeThemeService?>(AbsHomeThemeService::class.java.name)

    // Callers use both the property and the function form.
    fun getStyleService(): AbsHomeThemeService? = styleService
}
