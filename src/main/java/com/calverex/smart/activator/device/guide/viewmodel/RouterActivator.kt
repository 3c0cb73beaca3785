package com.calverex.smart.activator.device.guide.viewmodel

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator

/** The SDK's broadband router activator (the router activation pages). */
internal fun createRouterActivator(): IThingSmartBroadbandActivator =
    ThingActivatorDeviceCoreKit.getActivatorInstance().newBroadbandActivator()
