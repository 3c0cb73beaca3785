package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

/** The same log lines as ThingActivatorLog, called on the message. */
fun String.logd(tag: String = ACTIVATOR_TAG) = L.d(tag, this)

fun String.logi(tag: String = ACTIVATOR_TAG) = L.i(tag, this)

fun String.loge(tag: String = ACTIVATOR_TAG) = L.e(tag, this)
