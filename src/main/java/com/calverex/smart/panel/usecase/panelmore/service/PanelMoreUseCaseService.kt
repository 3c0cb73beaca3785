package com.calverex.smart.panel.usecase.panelmore.service

import com.calverex.smart.api.service.MicroService

/**
 * A host app's answer to whether the user manages a device (the panel "more" menu's admin items).
 */
abstract class PanelMoreUseCaseService : MicroService() {
    abstract fun isAdmin(devId: String): Boolean
}
