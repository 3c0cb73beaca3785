package com.calverex.smart.paneltab.api

import android.app.Activity
import android.os.Bundle

/**
 * The panel tab's model: readies a device's (or group's) panel through the panel caller, then
 * finds the panel's UI type.
 */
interface IThingPanelTabEntranceVM {
    fun preloadPanel(
        context: Activity,
        deviceId: String?,
        groupId: Long,
        launchExtra: Bundle?,
        contextExtra: Bundle?,
        isTab: Boolean = true
    )

    fun shiftPanel(deviceId: String?, groupId: Long, params: Bundle?)
}
