package com.calverex.smart.panel.usecase.panelmore.service

import com.calverex.smart.api.service.MicroService

/**
 * A host app's own menu config: the asset file the panel "more" menu is read from instead of
 * configList.json (null or empty: the default file).
 */
abstract class PanelMoreConfigListService : MicroService() {
    abstract fun getConfigListJson(): String?
}
