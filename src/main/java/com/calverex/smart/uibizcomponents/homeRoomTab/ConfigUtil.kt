package com.calverex.smart.uibizcomponents.homeRoomTab

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext

/**
 * The room tab row's size unit: `xxs` is the smallest spacing step of the component sizes, 6dp in
 * pixels on this screen (the row is 6.7 of them high).
 */
object ConfigUtil {
    class ResourceComponentConfig(val xxs: Int)

    fun getResourceComponentConfigUtil(): ResourceComponentConfig =
        ResourceComponentConfig(ThingThemeUtil.dp2px(MicroContext.getApplication(), 6))
}
