package com.calverex.smart.scene.list.plug.api.home.bean

import com.calverex.smart.scene.model.home.DropdownMenuType

/** The "more" menu's options, in order, and per option its icon ("keyDropdownsIconfront", "keyDropdownsBgId"). */
data class DropdownMenuData(
    val options: List<DropdownMenuType>,
    val extra: Map<DropdownMenuType, Map<String, Any>>? = null
)
