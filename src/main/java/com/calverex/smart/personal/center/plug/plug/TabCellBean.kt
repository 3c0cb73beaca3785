package com.calverex.smart.personal.center.plug.plug

/**
 * What a menu cell of the personal centre shows: its title, its icon (resource for the plain and
 * the coloured style, or an address) and whether it has news (red badge).
 */
open class TabCellBean {
    var text: String? = null
    var iconResId: Int = 0
    var colorIconResId: Int = 0
    var iconUrl: String? = null
    var hasNew: Boolean = false
}
