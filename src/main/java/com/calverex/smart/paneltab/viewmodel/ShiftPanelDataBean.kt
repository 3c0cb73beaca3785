package com.calverex.smart.paneltab.viewmodel

import android.os.Bundle
import com.calverex.smart.sdk.bean.UiInfo

/** The panel the tab switches to: the device (or group), its UI info and launch extras. */
data class ShiftPanelDataBean(
    val deviceId: String?,
    val groupId: Long,
    val uiInfo: UiInfo,
    val params: Bundle?
)
