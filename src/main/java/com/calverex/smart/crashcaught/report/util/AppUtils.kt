/*
 * Reads package details for crash reports: the version name, the version code and the "region"
 * manifest meta-data, each falling back to a default ("1.0.0", 0, "") when the lookup fails.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

fun getVersionName(context: Context): String {
    // Stays "1.0.0" if the package lookup throws; an empty or null versionName from PackageInfo is
    // also replaced below.
    var versionName = "1.0.0"
    try {
        val pm: PackageManager = context.packageManager
        val pi: PackageInfo = pm.getPackageInfo(context.packageName, 0)
        versionName = pi.versionName
        if (TextUtils.isEmpty(versionName)) {
            versionName = "1.0.0"
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return versionName
}

fun getVersionCode(context: Context): Int {
    var versionCode = 0
    try {
        val pm: PackageManager = context.packageManager
        val pi: PackageInfo = pm.getPackageInfo(context.packageName, 0)
        versionCode = pi.versionCode
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return versionCode
}

fun getRegion(context: Context): String {
    val region: String
    try {
        val appi =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or a missing key returns "" straight from the function
        // through the elvis return.
        region = appi.metaData?.getString("region")?: return ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return ""
    }
    return region
}
