package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi

/** The pairing pages' log lines of the Wi-Fi input and search flows (their own tag). */
private const val HK_TAG = "thing_activator_hk"

fun hkLogi(logInfo: String, tag: String = HK_TAG) = logi(logInfo, tag)

fun hkLoge(logInfo: String, tag: String = HK_TAG) = loge(logInfo, tag)
