/*
 * Resolves a dimension name such as "1.5p2" or "t1_m" to a Float taken from a SizeBean. getDimen
 * splits off an optional numeric multiplier and checks the base name against DimenType. It then
 * picks the sub-bean by name prefix and reads, through reflection, the field whose name matches
 * ignoring case. Corner names go to getCircleDimen, which uses the ThemeBean corner types and the
 * SizeConfigBean to choose between the corner value and padding p1. A name, field or bean that
 * cannot be resolved yields 0 rather than an error.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.bean.TextSizeInfoBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.CornerType
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.TextDimenType
import java.util.regex.Pattern

object DimenTransformer {
    /**
     * Group 1 is the optional multiplier (digits with an optional fraction) and group 3 is the
     * rest; for "1.5p2" they are "1.5" and "p2", and for "p2" group 1 is empty.
     */
    private val pattern: Pattern = Pattern.compile("^(\\d*([.]\\d*)?)?([\\w.]+)$")
    fun getDimen(
        _name: String, themeBean: ThemeBean,
        sizeBean: SizeBean, sizeConfigBean: SizeConfigBean?
    ): Float {
        var sizeCoefficient = 1f
        var name = _name
        try {
            val matcher = pattern.matcher(_name)
            if (matcher.find()) {
                val g1 = matcher.group(1)
                if (g1?.isNotEmpty() == true) {
                    // A prefix that is present but not a number, such as a lone ".", sets the
                    // coefficient to 0 and so zeroes every non-corner result.
                    sizeCoefficient = g1.toFloatOrNull() ?: 0f
                }
                val g3 = matcher.group(3)
                name = g3 ?: ""
            }
        } catch (ignore: Exception) {

        }
        // 没有指定 单个大小的字段
        var sizeDetail = TextDimenType.F.name.lowercase()
        try {
            // A bare DimenType name is kept in its enum form. Otherwise the name must split into
            // exactly two parts, on "." (tried first) or "_", as in "t1_m", with a DimenType
            // parent and a detail name.
            name = DimenType.valueOf(name.uppercase()).name
        } catch (e1: IllegalArgumentException) {
            //not in DimenType
            val textSplit = if (name.contains(".")) {
                name.split(".")
            } else if (name.contains("_")) {
                name.split("_")
            } else return 0f
            // 带有子大小的字段
            if (textSplit.size == 2) {
                try {
                    // 格式正确的才使用子大小名
                    val parent = textSplit[0]
                    name = DimenType.valueOf(parent.uppercase()).name
                    // Only the text branch reads sizeDetail; for other prefixes a detail part,
                    // such as the x in "p1.x", is dropped.
                    sizeDetail = textSplit[1]
                } catch (e2: IllegalArgumentException) {
                    //not in DimenType
                    return 0f
                }
            } else {
                return 0f
            }
        }
        var result = 0f
        if (name.startsWith("IC")) {
            val iconfontSizeBean = sizeBean.iconfont ?: return 0f
            // The field is matched to the enum name ignoring case; no matching field, a null value
            // or a failed cast leaves result at 0.
            result = runCatching {
                IconFontSize::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(iconfontSizeBean) as Float?
                    }
            }.getOrNull() ?: result
        } else if (name.startsWith("I")) {
            val imageSizeBean = sizeBean.image ?: return 0f
            result = runCatching {
                ImageSizeBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(imageSizeBean) as Float?
                    }
            }.getOrNull() ?: result
        } else if (name.startsWith("P")) {
            val spaceSizeBean = sizeBean.padding ?: return 0f
            result = runCatching {
                SpaceSizeBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(spaceSizeBean) as Float?
                    }
            }.getOrNull() ?: result
        } else if (name.startsWith("C")) {
            // 圆角值不乘系数
            return getCircleDimen(name, themeBean, sizeBean, sizeConfigBean)
        } else if (name.startsWith("T")) {
            val textSizeBean = sizeBean.text ?: return 0f
            val textSizeInfoBean = runCatching {
                TextSizeBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(textSizeBean) as TextSizeInfoBean?
                    }
            }.getOrNull() ?: return 0f
            // Text names take two lookups: first the TextSizeInfoBean for the base name, then its
            // field named by sizeDetail, which defaults to "f". For example, "2t1_m" gives twice
            // the m field of the t1 entry.
            result = runCatching {
                TextSizeInfoBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(sizeDetail, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(textSizeInfoBean) as Float?
                    }
            }.getOrNull() ?: result
        }
        // A name with no matching prefix reaches here with result 0.
        return sizeCoefficient * result
    }

    private fun getCircleDimen(
        name: String, themeBean: ThemeBean,
        sizeBean: SizeBean, sizeConfigBean: SizeConfigBean?
    ): Float {
        val cornerSizeBean = sizeBean.circle ?: return 0f
        // 存在新的圆角配置时，优先使用新的大小值不进行圆角限制
        if (sizeConfigBean?.phone?.newCircle != null
            || sizeConfigBean?.pad?.newCircle != null
        ) {
            // When either device config has a newCircle, the named corner field of sizeBean.circle
            // is returned as is, with no straight-corner check.
            val result = runCatching {
                CornerSizeBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(cornerSizeBean) as Float?
                    }
            }.getOrNull() ?: 0f
            return result
        }
        // 直角类型使用 p1 的值
        // C1: 按钮圆角
        // C2: 提示框圆角
        // C3: 卡片圆角
        val cornerType: String? = if (name.startsWith("C1")) {
            themeBean.corner.buttonCornerType
        } else if (name.startsWith("C2")) {
            themeBean.corner.alertCornerType
        } else if (name.startsWith("C3")) {
            themeBean.corner.cardCornerType
        } else {
            return 0f
        }
        var result = 0f
        // A straight corner type returns the padding p1 value instead of the corner field, and any
        // other or null type reads the corner field. A name outside C1 to C3 has already returned
        // 0.
        result = if (cornerType == CornerType.STRAIGHT.name.lowercase()) {
            sizeBean.padding?.p1 ?: 0f
        } else {
            runCatching {
                CornerSizeBean::class.java.declaredFields
                    .firstOrNull { it.name.equals(name, true) }
                    ?.let {
                        it.isAccessible = true
                        it.get(cornerSizeBean) as Float?
                    }
            }.getOrNull() ?: result
        }
        return result
    }
}
