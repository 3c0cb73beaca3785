/*
 * Supplies the feature settings for a natively built small device card. A lazily created
 * HomeDeviceGridCardFeatureBean holds three theme colours resolved from colour tokens, the default
 * iconfont style, and two minimum widths converted from dp to pixels. The bean is built on the
 * first getFeatureBean call, and that same instance is returned on every later call.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.view.View
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import com.calverex.smart.utils.ThingColorUtils

class NativeSmallCardDescriber(private val nativeCard: View) :
    AbstractNativeCardDescriber(nativeCard) {

    private val feature: HomeDeviceGridCardFeatureBean by lazy {
        HomeDeviceGridCardFeatureBean().apply {
            bleOfflineColor =
                ColorUtil.valueOf(ThingColorUtils.getColor("@Color(B3.N4)"))
            switchOpenColor =
                ColorUtil.valueOf(ThingColorUtils.getColor("@Color(M3)"))
            switchCloseColor =
                ColorUtil.valueOf(ThingColorUtils.getColor("@Color(B3.N6)"))
            iconfontStyle = "default_iconfont"
            // Both widths are converted with the card view's context, so their pixel values follow
            // that context's display density.
            padMinWidth =
                ThingThemeUtil.dp2px(nativeCard.context, 228f)
            minWidth =
                ThingThemeUtil.dp2px(nativeCard.context, 121f)
        }
    }

    override fun getFeatureBean(): HomeDeviceGridCardFeatureBean {
        return feature
    }
}
