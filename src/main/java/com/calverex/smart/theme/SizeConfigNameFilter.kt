/*
 * Serves as a fastjson name filter during serialization: property names of the five size bean
 * types are upper-cased, all other names pass through, and a null name becomes an empty string.
 */
package com.calverex.smart.theme

import com.alibaba.fastjson.serializer.NameFilter
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import java.util.Locale

/**
 * 尺寸配置序列化时将尺寸类 bean 的字段名转为大写
 */
class SizeConfigNameFilter : NameFilter {
    override fun process(`object`: Any?, name: String?, value: Any?): String {
        // Locale.ROOT keeps the result independent of device language, so "small" always yields
        // "SMALL".
        return if (`object` is ImageSizeBean || `object` is SpaceSizeBean || `object` is CornerSizeBean || `object` is TextSizeBean || `object` is IconFontSize) {
            (name ?: "").uppercase(Locale.ROOT)
        } else name ?: ""
    }
}
