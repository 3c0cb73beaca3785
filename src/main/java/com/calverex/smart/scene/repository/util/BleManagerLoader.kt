package com.calverex.smart.scene.repository.util

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.home.sdk.ThingHomeSdk

/** The SDK's BLE manager, or null when the SDK has none. */
internal fun loadThingBleManager(): IThingBleManager? = ThingHomeSdk.getBleManager()
