package com.calverex.smart.paneltab.api

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The panel tab: shows a device's (or group's) panel or a mini app, and switches between them.
 */
interface IThingPanelTabEntranceView : IThingPanelTabStatusView {
    fun onEnter()

    fun onLeave()

    fun shiftPanel(deviceId: String?, groupId: Long, initialParams: Bundle?, contextParams: Bundle?, isTab: Boolean)

    fun shiftMiniApp(entryCode: String, initialParams: Bundle?)

    fun getEntranceFragment(): Fragment
}
