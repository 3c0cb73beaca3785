package com.calverex.smart.activator.home.entrance.autoscan.enums

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/** The auto scan's state as the pairing home page shows it. */
sealed class AutoSearchState {
    /** The modules the scan needs are ready: start scanning. */
    object Start : AutoSearchState()

    /** Waits for the modules (location, Bluetooth, Wi-Fi) before scanning. */
    object WaitForStart : AutoSearchState()

    /** Scanning, the list changed. */
    object InProgress : AutoSearchState()

    /** The scan's time is up. */
    object Finished : AutoSearchState()

    /** The scan was stopped. */
    object Stop : AutoSearchState()

    /** A device was found. */
    class Success(val result: ThingActivatorScanDeviceBean) : AutoSearchState()

    /** The scan failed: 120 the gateway has too many sub-devices. */
    class Failure(val errorCode: Int) : AutoSearchState()
}
