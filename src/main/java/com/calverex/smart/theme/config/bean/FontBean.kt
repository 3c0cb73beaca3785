package com.calverex.smart.theme.config.bean

/** Font names of the app's regular and bold text. */
data class FontBean(
    var appFont: String? = null,
    var appBoldFont: String? = null
)
