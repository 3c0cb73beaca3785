package com.calverex.smart.activator.core.kit.builder

import android.content.Context
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.ScanType

/** What a device scan looks for (scan types, Bluetooth device kinds), for how long, and extra filters. */
class ThingActivatorScanBuilder {
    var context: Context? = null
    var scanTypeList: List<ThingActivatorScanType> = emptyList()
    var blueScanDeviceTypeList: List<ScanType> = emptyList()
    /** e.g. "device_type" to "ipc": only devices of that kind */
    var extensions: Map<String, Any?>? = null
    var millisTimeOut: Long = 120_000L
}
