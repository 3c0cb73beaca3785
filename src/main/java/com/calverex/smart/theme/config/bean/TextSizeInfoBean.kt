package com.calverex.smart.theme.config.bean

/** One text size: f font size, p paragraph spacing, h line height. */
data class TextSizeInfoBean(
    var f: Float? = null,
    var p: Float? = null,
    var h: Float? = null
)
