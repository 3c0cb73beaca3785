package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

/** The pairing bundle's log tag when the caller names none. */
private const val ACTIVATOR_TAG = "thing_activator"

fun logd(msg: String, tag: String = ACTIVATOR_TAG) = L.d(tag, msg)

fun logi(msg: String, tag: String = ACTIVATOR_TAG) = L.i(tag, msg)

fun logw(msg: String, tag: String = ACTIVATOR_TAG) = L.w(tag, msg)

fun loge(msg: String, tag: String = ACTIVATOR_TAG) = L.e(tag, msg)
