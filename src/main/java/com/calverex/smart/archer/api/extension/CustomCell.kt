package com.calverex.smart.archer.api.extension

import com.calverex.smart.archer.api.cell.IArcherCell

/**
 * A cell that takes the place of the configured cell of that name.
 */
class CustomCell(val name: String, val cell: IArcherCell)
