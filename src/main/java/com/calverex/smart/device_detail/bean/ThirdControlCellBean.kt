package com.calverex.smart.device_detail.bean

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The third-party control cell: shown and its entries. */
data class ThirdControlCellBean(var show: Boolean = false, var list: MutableList<ThirdControlBean> = mutableListOf())
