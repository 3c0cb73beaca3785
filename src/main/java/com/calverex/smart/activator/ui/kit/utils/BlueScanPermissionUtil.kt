/*
 * Bluetooth scanning needs location permission when iBeacon devices are supported or when the
 * system is older than Android 12 (API 31).
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Build

import com.calverex.smart.activator.ui.kit.constant.ActivatorContext

object BlueScanPermissionUtil {
    fun requestBlueScanPermission(context: Context) {
    }

    fun isNeedLocationPermission(): Boolean {
        return ActivatorContext.isSupportIBeaconDevice() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }
}
