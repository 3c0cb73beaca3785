package com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager

import android.content.Context
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * A host app's own items of the panel "more" menu: for a config type the menu does not know, the item
 * of a device or group, now (or null) and later (the callback gets it, or null).
 */
interface IPanelItem {
    fun insertDevMenuItem(context: Context, type: String, isAdmin: Boolean, deviceBean: DeviceBean, order: Float): IMenuBean?

    fun insertDevMenuItemAsync(
        context: Context, type: String, isAdmin: Boolean, deviceBean: DeviceBean, order: Float,
        callback: (IMenuBean?) -> Unit
    )

    fun insertGroupMenuItem(context: Context, type: String, isAdmin: Boolean, groupBean: GroupBean, order: Float): IMenuBean?

    fun insertGroupMenuItemAsync(
        context: Context, type: String, isAdmin: Boolean, groupBean: GroupBean, order: Float,
        callback: (IMenuBean?) -> Unit
    )
}
