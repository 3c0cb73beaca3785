package com.calverex.smart.theme.config.bean

/** Theme colors as "#RRGGBB" strings: backgrounds b1..b6 and main colors m1..m5. */
data class ColorBean(
    var b1: String? = null,
    var b2: String? = null,
    var b3: String? = null,
    var b4: String? = null,
    var b5: String? = null,
    var b6: String? = null,
    var m1: String? = null,
    var m2: String? = null,
    var m3: String? = null,
    var m4: String? = null,
    var m5: String? = null
)
