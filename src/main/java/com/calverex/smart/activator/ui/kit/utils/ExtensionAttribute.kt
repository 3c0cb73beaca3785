/*
 * Small extensions used across the activation UI: a fragment's Application, seconds formatted as
 * mm:ss, and a check for Wi-Fi pairing modes.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.app.Application
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum

/**
 * 公用属性扩展
 */

/**
 * 获取 Application 对象
 */
fun Fragment.getApplication(): Application {
    // Call this only while the fragment is attached, because a null context makes !! throw.
    return context!!.applicationContext as Application
}

/**
 * 转换时间格式 分:秒
 */
fun Long.formatToMinute(): String {
    val splitLen = 60L
    // For 125 seconds, minute is 2 and second is 5, padded to 02:05, while 600 gives 10:00.
    // Minutes are not capped, so 6000 gives 100:00.
    val minute: Long = this / splitLen
    val second: Long = this % splitLen
    return if (minute <= 9) {
        if (second <= 9) {
            String.format("0%s:0%s", minute, second)
        } else {
            String.format("0%s:%s", minute, second)
        }
    } else {
        if (second <= 9) {
            String.format("%s:0%s", minute, second)
        } else {
            String.format("%s:%s", minute, second)
        }
    }
}

/**
 * 当前配网模式是否是 wifi
 */
fun Int.isWifiMode(): Boolean {
    // Only the EZ and AP modes count as Wi-Fi.
    return this == ConfigModeEnum.EZ.type || this == ConfigModeEnum.AP.type
}

/** [time] seconds as 分:秒 (mm:ss). */
@JvmName("formatSecondsToMinute")
fun formatToMinute(time: Long): String = time.formatToMinute()
