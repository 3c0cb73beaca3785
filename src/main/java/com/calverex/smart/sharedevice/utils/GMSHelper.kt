/*
 * Treats Google Play services as available when the package manager finds its package; any failure
 * in the lookup counts as unavailable.
 */
package com.calverex.smart.sharedevice.utils

import android.content.pm.PackageManager

import com.calverex.smart.api.MicroContext

object GMSHelper {

    fun isGMSAvailable(): Boolean {
        val packageManager = MicroContext.getApplication().packageManager
        return kotlin.runCatching {
            packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES)
        }.isSuccess
    }
}
