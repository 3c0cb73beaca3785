/*
 * Builds a new linear-card feature bean on every invoke, filling the offline, switch-open and
 * switch-close colors from theme color tokens and fixing the iconfont style. As a function object,
 * it can be passed wherever a bean supplier is expected.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.utils.ThingColorUtils

object NativeLargeCardFeatureFactory : () -> HomeDeviceLinearCardFeatureBean {

    override fun invoke(): HomeDeviceLinearCardFeatureBean {
        return HomeDeviceLinearCardFeatureBean().apply {
            bleOfflineColor = ColorUtil.valueOf(ThingColorUtils.getColor("@Color(B3.N4)"))
            switchOpenColor = ColorUtil.valueOf(ThingColorUtils.getColor("@Color(M3)"))
            switchCloseColor = ColorUtil.valueOf(ThingColorUtils.getColor("@Color(B3.N6)"))
            iconfontStyle = "default_iconfont"
        }
    }
}
