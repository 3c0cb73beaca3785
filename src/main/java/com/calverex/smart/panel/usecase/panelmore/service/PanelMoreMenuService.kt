package com.calverex.smart.panel.usecase.panelmore.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager.IPanelItem

/**
 * A bundle's own items of the panel "more" menu (see IPanelItem), served as a micro service.
 */
abstract class PanelMoreMenuService : MicroService(), IPanelItem
