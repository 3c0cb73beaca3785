package com.calverex.smart.activator.panel.search.sub.bean

/** The cloud's answer whether a device supports a feature code (e.g. "gateway_batch_add_room"). */
class DeviceSupportBean {
    var bizCode: String? = null
    var support: Boolean = false
}
