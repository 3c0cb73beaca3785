package com.calverex.smart.ota.ui.kit.bean

/** The header row of a gateway's sub-devices in the upgrade list. */
data class GwNameUIBean(val gwName: String)
