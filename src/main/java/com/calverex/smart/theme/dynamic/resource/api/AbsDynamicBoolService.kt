package com.calverex.smart.theme.dynamic.resource.api

import com.calverex.smart.api.service.MicroService

/** Swaps bool resources for the dynamic theme's own (served by a theme package when one is installed). */
abstract class AbsDynamicBoolService : MicroService() {
    abstract fun isNeedSwap(resId: Int): Boolean

    abstract fun swapRes2Boolean(resId: Int): Boolean?
}
