/*
 * Null-tolerant readers for a React Native ReadableMap. Each returns the typed value for a key
 * only when the map is non-null and has that key. Otherwise it returns a default: false, 0, 0.0 or
 * an empty string. A failed read, such as a key holding another type, is caught, its stack trace
 * printed, and the default returned.
 */
@file:JvmName("ReadableMapUtils")

package com.calverex.smart.ipc.camera.rnpanel.cameramanager

import com.facebook.react.bridge.ReadableMap

fun ReadableMap?.getBoolean(name: String?, defaultValue: Boolean = false): Boolean {
    name?.let {
        if (this != null && hasKey(name)) {
            return try {
                // Inside the extension this resolves to ReadableMap's member getBoolean, since
                // Kotlin prefers members over extensions, so the call does not recurse.
                getBoolean(name)
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        }
    }
    return defaultValue
}


fun ReadableMap?.getDouble(name: String?): Double {
    name?.let {
        if (this != null && hasKey(name)) {
            return try {
                getDouble(name)
            } catch (e: Exception) {
                e.printStackTrace()
                0.0
            }
        }
    }
    return 0.0
}

fun ReadableMap?.getInt(name: String?, defaultValue: Int = 0): Int {
    name?.let {
        if (this != null && hasKey(name)) {
            return try {
                getInt(name)
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        }
    }
    return defaultValue
}

fun ReadableMap?.getString(name: String?): String {
    name?.let {
        if (this != null && hasKey(name)) {
            return try {
                // A null value stored under the key also comes back as an empty string.
                getString(name) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
    return ""
}

fun ReadableMap?.getInt(name: String?): Int {
    return getInt(name, 0)
}
