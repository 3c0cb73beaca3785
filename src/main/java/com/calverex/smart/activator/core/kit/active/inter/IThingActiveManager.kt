package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

/** One activation at a time: started with a builder, stopped by the page that started it. */
interface IThingActiveManager {
    fun startActive(builder: ThingDeviceActiveBuilder)

    fun stopActive()
}
