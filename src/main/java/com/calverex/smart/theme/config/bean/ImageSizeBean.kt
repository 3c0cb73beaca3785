/*
 * Image sizes i0 to i7 in one size config; each stays null unless set.
 */
package com.calverex.smart.theme.config.bean

data class ImageSizeBean(
    var i0: Float? = null,
    var i1: Float? = null,
    var i2: Float? = null,
    var i3: Float? = null,
    var i4: Float? = null,
    var i5: Float? = null,
    var i6: Float? = null,
    var i7: Float? = null
)
