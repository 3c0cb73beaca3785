package com.calverex.smart.device_detail.bean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The remote reboot cell: whether the device can reboot and whether a reboot timer is on. */
data class RestartCellBean(var show: Boolean = false, var isShowSubTitle: Boolean = false)
