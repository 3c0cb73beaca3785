/*
 * Reads and writes values in ThingSecurityPreferenceGlobalUtil under the receiver string used as
 * the key. The Int, Float and Long getters treat a stored zero as missing and return defaultValue
 * instead. The Boolean getter takes no default. The setKv overloads are chosen by the value's
 * type.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

// Int KV
fun String.getIntKv(defaultValue: Int = 0) = ThingSecurityPreferenceGlobalUtil.getInt(this).takeIf {
    // A zero read from storage is replaced by defaultValue: if the key holds 0 and the default is
    // 5, the result is 5, so a stored 0 can't be read back unless the default is also 0.
    it != 0
} ?: defaultValue

// Float KV
fun String.getFloatKv(defaultValue: Float = 0f) =
    ThingSecurityPreferenceGlobalUtil.getFloat(this).takeIf {
        it != 0f
    } ?: defaultValue

// Long KV
fun String.getLongKv(defaultValue: Long = 0L) =
    ThingSecurityPreferenceGlobalUtil.getLong(this).takeIf {
        it != 0L
    } ?: defaultValue

// Boolean KV
fun String.getBoolKv(): Boolean = ThingSecurityPreferenceGlobalUtil.getBoolean(this)

fun String.setKv(value: Boolean) = ThingSecurityPreferenceGlobalUtil.set(this, value)

fun String.setKv(value: Long) = ThingSecurityPreferenceGlobalUtil.set(this, value)

fun String.setKv(value: Float) = ThingSecurityPreferenceGlobalUtil.set(this, value)

fun String.setKv(value: Int) = ThingSecurityPreferenceGlobalUtil.set(this, value)

/**
 * The same as [String.getIntKv], called with the key as its first argument.
 */
@JvmName("getIntKvOf")
fun getIntKv(key: String, defaultValue: Int = 0) = key.getIntKv(defaultValue)
