package com.calverex.smart.scene.list.plug.api.home.protocol

import com.calverex.smart.scene.list.plug.api.home.bean.DropdownMenuData

/** The scene home's "more" menu: gets the bundle's options and returns the ones to offer. */
interface ISceneDropDownContainer {
    fun dropDownOptions(menuData: DropdownMenuData): DropdownMenuData
}
