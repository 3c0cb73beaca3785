package com.calverex.smart.paneltab.viewmodel

import android.os.Bundle

/** The device (or group) a panel was asked for, with the extras it was asked with. */
data class PanelSourceDataBean(
    val deviceId: String?,
    val groupId: Long,
    val initialParams: Bundle?,
    val contextParams: Bundle? = null
)
