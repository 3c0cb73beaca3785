package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

/** The pairing bundle's log tag when the caller names none. */
private const val ACTIVATOR_TAG = "thing_activator"

fun logd(logInfo: String, tag: String = ACTIVATOR_TAG) = L.d(tag, logInfo)

fun logi(logInfo: String, tag: String = ACTIVATOR_TAG) = L.i(tag, logInfo)

fun logw(logInfo: String, tag: String = ACTIVATOR_TAG) = L.w(tag, logInfo)

fun loge(logInfo: String, tag: String = ACTIVATOR_TAG) = L.e(tag, logInfo)
