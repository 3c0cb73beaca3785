package com.calverex.smart.activator.ui.kit.constant

import com.calverex.smart.android.ble.api.ScanType

/** The kinds of Bluetooth devices a pairing scan looks for when the page names none. */
val blueScanDefaultTypeList: List<ScanType> = listOf(
    ScanType.SINGLE,
    ScanType.SINGLE_QR,
    ScanType.MESH,
    ScanType.SIG_MESH
)
