package com.calverex.smart.scene.business.util

import com.calverex.smart.base.utils.ThingNetworkUtils

/** The scene pages' network check: whether the phone has a usable network now. */
object NetWorkUtil {
    fun isNetWorkAvailable(): Boolean = ThingNetworkUtils.isAvailable()
}
