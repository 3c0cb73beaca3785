/*
 * Builds a SizeConfigBean for the current theme from the phone and pad size beans returned by
 * deepCopy on ThemeConfig's beans. It runs adjustCornerValueForRightAngle on each of those beans
 * for the button, alert and card corners in turn. Each call gets the corner type from the current
 * theme's corner settings and that bean's own padding p1 as the fallback, so phone and pad are
 * adjusted independently. Both adjusted beans are then wrapped and returned.
 */
package com.calverex.smart.theme.config

import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.util.deepCopy

/**
 * @desc 调整完角值的整体大小配置
 **/
internal object AdjustedOverallSizeConfigBeanProvider : () -> SizeConfigBean {
    override fun invoke(): SizeConfigBean {
        // 深度复制
        val phoneSizeBean: SizeBean = deepCopy(ThemeConfig.phoneSizeBean)
        val padSizeBean: SizeBean = deepCopy(ThemeConfig.padSizeBean)
        // p1 is captured once before any call, so all three corner calls for a device get the same
        // value; a missing padding bean gives 0.
        val phoneDefaultP1: Float = phoneSizeBean.padding?.p1 ?: 0f
        val padDefaultP1: Float = padSizeBean.padding?.p1 ?: 0f
        val currentThemeBean = ThemeConfig.currentThemeBean

        // 1: 按钮
        val buttonCornerType = currentThemeBean.corner?.buttonCornerType
        // Corner indices 1, 2 and 3 line up with the C1, C2 and C3 names that DimenTransformer
        // maps to the button, alert and card corner types.
        ThemeConfig.adjustCornerValueForRightAngle(
            1,
            buttonCornerType,
            phoneSizeBean,
            phoneDefaultP1
        )

        ThemeConfig.adjustCornerValueForRightAngle(
            1,
            buttonCornerType,
            padSizeBean,
            padDefaultP1
        )

        // 2: 提示框
        val alertCornerType = currentThemeBean.corner?.alertCornerType
        ThemeConfig.adjustCornerValueForRightAngle(
            2,
            alertCornerType,
            phoneSizeBean,
            phoneDefaultP1
        )

        ThemeConfig.adjustCornerValueForRightAngle(
            2,
            alertCornerType,
            padSizeBean,
            padDefaultP1
        )

        // 3: 卡片
        val cardCornerType = currentThemeBean.corner?.cardCornerType
        ThemeConfig.adjustCornerValueForRightAngle(
            3,
            cardCornerType,
            phoneSizeBean,
            phoneDefaultP1
        )

        ThemeConfig.adjustCornerValueForRightAngle(
            3,
            cardCornerType,
            padSizeBean,
            padDefaultP1
        )
        return SizeConfigBean(phoneSizeBean, padSizeBean)
    }
}
