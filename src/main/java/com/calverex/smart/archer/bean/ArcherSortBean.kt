package com.calverex.smart.archer.bean

import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.group.IArcherGroup

/**
 * One cell of a list in its place: its position (order, also the adapter's view type), the cell,
 * its kind (CellType index), its group and its name.
 */
class ArcherSortBean(
    var order: Int,
    val cell: IArcherCell,
    val cellType: Int,
    val group: IArcherGroup,
    val name: String
)
