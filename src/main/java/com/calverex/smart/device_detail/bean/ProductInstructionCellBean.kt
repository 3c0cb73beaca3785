package com.calverex.smart.device_detail.bean

import com.calverex.smart.device.detail.bean.InstructionBean

// What the detail page's cell keeps between visits (CacheUtil stores it as JSON per device).
/** The product instruction cell: shown and the instruction. */
data class ProductInstructionCellBean(var show: Boolean = false, var instruction: InstructionBean? = null)
