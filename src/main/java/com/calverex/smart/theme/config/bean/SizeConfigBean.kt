package com.calverex.smart.theme.config.bean

/** The size config: sizes of phones and of pads. */
data class SizeConfigBean(
    var phone: SizeBean? = null,
    var pad: SizeBean? = null
)
