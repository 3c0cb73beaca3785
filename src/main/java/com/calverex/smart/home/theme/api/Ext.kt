/*
 * Small helpers for the home theme module: service lookup by interface name through MicroContext,
 * the skin cache directory, file extension extraction, a legacy-container switch read from Tangram
 * config, and a check on a theme's date window.
 */
package com.calverex.smart.home.theme.api

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingPathUtils
import com.calverex.smart.thingtangramapi.TangramApiService
import java.io.File
import java.text.SimpleDateFormat
import kotlin.reflect.KClass

fun <T : Any> getService(clz: KClass<T>): T? {
    return MicroContext.findServiceByInterface(clz.qualifiedName)
}

fun getSkinDirectory(): File {
    return ThingPathUtils.getExternalCacheDirectory(MicroContext.getApplication(), "skin")
}

/**
 * Returns the text after the last dot in lower case, e.g. "bg.PNG" gives "png"; no dot, or a
 * trailing dot, gives null.
 */
fun getSuffix(string: String): String?{
    val index = string.lastIndexOf(".")
    return if (index == -1 || index == string.length - 1) {
        null
    } else {
        string.substring(index + 1).lowercase()
    }
}

fun isOldContainer(): Boolean {
    val container: TangramApiService? = getService(TangramApiService::class)
    // A missing service, path or value all yield false.
    return container?.path("HomeBase:HomeSkin")?.valueBoolean("LegacyContainer", false) ?: false
}

fun shouldInterceptSkinConfig(): Boolean {
    return isOldContainer()
}

/**
 * Empty or null times disable the theme, and both set to INFINITE means always on, while a single
 * INFINITE fails to parse and is caught as false. Otherwise each yyyyMMdd date is taken at the
 * start of that day, the end must be strictly later than the start, and now must fall within the
 * inclusive range running from the start of the start day to the start of the end day.
 */
fun isHomeThemeEnabled(startTime: String?, endTime: String?): Boolean {
    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return false
    val format = SimpleDateFormat("yyyyMMdd")
    return if ("INFINITE" == startTime && "INFINITE" == endTime) {
        true
    } else try {
        var startLong : Long = -1
        var endLong : Long = -1
        format.parse(startTime!!)?.apply {
           startLong = this.time
        }
        format.parse(endTime!!)?.apply {
            endLong = this.time
        }
        (endLong > startLong && System.currentTimeMillis() in startLong..endLong)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
