package com.calverex.smart.theme.dynamic.resource.api

import com.calverex.smart.api.service.MicroService

/** Loads a theme config into the dynamic theme resources (pads and theme previews). */
abstract class AbsThemeDynamicResourceService : MicroService() {
    abstract fun loadThemeConfig(configJson: String?, useDefaultTheme: Boolean, forceUseConfigJson: Boolean)
}
