package com.calverex.smart.archer.anno

/**
 * Where a cell sits in its group: a plain row, the group's header or its footer.
 */
enum class CellType(val index: Int) {
    DEFAULT(0),
    HEADER(1),
    FOOTER(2)
}
