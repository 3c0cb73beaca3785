package com.calverex.smart.theme.config.bean

/** Sizes of one device kind; newCircle holds corner radii per corner type name. */
data class SizeBean(
    var image: ImageSizeBean? = null,
    var padding: SpaceSizeBean? = null,
    var circle: CornerSizeBean? = null,
    var newCircle: MutableMap<String, CornerSizeBean>? = null,
    var text: TextSizeBean? = null,
    var iconfont: IconFontSize? = null
)
