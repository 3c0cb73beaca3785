package com.calverex.smart.personal.center.plug.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow

/**
 * A host app's changes to the personal centre's menu list: cells that replace configured ones, visibility rules that decide
 * instead of the cells, and a replacement configuration (JSON groups) or null for the bundled one.
 */
abstract class IPlugPersonalCenterCellConfigService : MicroService() {
    abstract fun replaceCells(): List<CustomCell>

    abstract fun replaceShows(): List<ICellShow>

    abstract fun replaceConfigFile(): String?
}
