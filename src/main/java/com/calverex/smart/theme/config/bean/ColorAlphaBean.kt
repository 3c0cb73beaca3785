package com.calverex.smart.theme.config.bean

/** Alpha of the foreground levels n1..n9. */
data class ColorAlphaBean(
    var n1: Float? = null,
    var n2: Float? = null,
    var n3: Float? = null,
    var n4: Float? = null,
    var n5: Float? = null,
    var n6: Float? = null,
    var n7: Float? = null,
    var n8: Float? = null,
    var n9: Float? = null
)
