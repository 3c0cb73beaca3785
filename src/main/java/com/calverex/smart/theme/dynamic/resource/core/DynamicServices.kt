package com.calverex.smart.theme.dynamic.resource.core

import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicBoolService
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService

/** The dynamic drawable service the route table serves, or null when none is. */
internal fun createDynamicDrawableService(): AbsDynamicDrawableService? =
    MicroContext.findServiceByInterface<AbsDynamicDrawableService?>(AbsDynamicDrawableService::class.java.name)

/** The dynamic bool service the route table serves, or null when none is. */
internal fun createDynamicBoolService(): AbsDynamicBoolService? =
    MicroContext.findServiceByInterface<AbsDynamicBoolService?>(AbsDynamicBoolService::class.java.name)
