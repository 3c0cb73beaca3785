package com.calverex.smart.personal

import com.calverex.smart.personal.center.plug.plug.TabCellBean

/**
 * A menu cell as the server's user centre list configures it: its local type and link, with the
 * title and icons of a tab cell.
 */
class SuperCellBean(val type: String, val link: String?) : TabCellBean()
