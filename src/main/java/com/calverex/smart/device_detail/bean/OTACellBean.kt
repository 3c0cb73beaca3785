package com.calverex.smart.device_detail.bean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The firmware cell: shown, and the upgrade state the cloud reported (-1 unknown). */
data class OTACellBean(var show: Boolean = false, var otaStatus: Int = -1)
