package com.calverex.smart.device.list.api.bean.ui

import com.calverex.smart.device.list.api.ext.logDevList

/** Logs which field of a device card changed between two versions of its bean. */
fun logDeviceChange(bean: HomeItemUIBean, field: String, old: Any?, new: Any?) {
    logDevList("device ${bean.id} $field changed: $old => $new")
}

/** Logs a change of a device card that is described by a message. */
fun logDeviceChange(bean: HomeItemUIBean, field: String, message: String) {
    logDevList("device ${bean.id} $field changed: $message")
}
