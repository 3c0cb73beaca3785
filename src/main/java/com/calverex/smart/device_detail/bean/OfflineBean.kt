package com.calverex.smart.device_detail.bean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The offline reminder cell: shown, the reminder's switch and the text that explains it. */
data class OfflineBean(var show: Boolean = false, var status: Boolean = false, var text: String? = "")
