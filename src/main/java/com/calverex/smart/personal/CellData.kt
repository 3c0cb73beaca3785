package com.calverex.smart.personal

import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow

/**
 * The personal centre's merged menu: its groups, the cells that replace configured ones and the
 * visibility rules.
 */
data class CellData(
    val cellConfigList: List<ArcherConfigGroupData>,
    val customCells: List<CustomCell>,
    val customShows: List<ICellShow>
)
