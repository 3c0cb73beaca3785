/*
 * A Kotlin object, so there is a single shared instance. Each member looks up its target again on
 * every call instead of caching it, so a service or plugin registered later is still found. The
 * device and group getters read the injected device core cache, while getDevice asks the device
 * plugin for a device instance.
 */
package com.calverex.smart.device.remove.proxy

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.remove.api.AbsCustomUnBindService
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingDeviceSharePlugin
import com.calverex.smart.network.error.handler.NetworkErrorTipManager
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.statapi.StatService

/**
 * The device removal's way to the device core: device and group caches, the SDK plugins and the
 * app services it tells of a removal.
 */
object DeviceCoreProxy {

    /**
     * A custom getter, so the lookup runs on every read; the result can be null.
     */
    val statService: StatService?
        get() = MicroContext.findServiceByInterface(StatService::class.java.name)

    /**
     * If no device plugin is found, the safe call gives null without asking for the device.
     */
    fun getDevice(devId: String): IThingDevice? =
        PluginManager.service(IThingDevicePlugin::class.java)?.newDeviceInstance(devId)

    fun getDeviceInfo(devId: String): DeviceBean? =
        BusinessInjectManager.getInstance().deviceCoreCache.getDeviceBean(devId)

    fun getGroupInfo(groupId: Long): GroupBean? =
        BusinessInjectManager.getInstance().deviceCoreCache.getGroupBean(groupId)

    fun getThingBlePlugin(): IThingBlePlugin? = PluginManager.service(IThingBlePlugin::class.java)

    fun getThingDeviceSharePlugin(): IThingDeviceSharePlugin? =
        PluginManager.service(IThingDeviceSharePlugin::class.java)

    fun getDeviceService(): AbsDeviceService? =
        MicroContext.findServiceByInterface(AbsDeviceService::class.java.name)

    fun getCustomUnBindService(): AbsCustomUnBindService? =
        MicroContext.findServiceByInterface(AbsCustomUnBindService::class.java.name)

    /**
     * The only non-null member. The error tip manager comes from its own singleton, not from the
     * service or plugin registries.
     */
    fun getNetworkErrorHandlerService(): NetworkErrorTipManager = NetworkErrorTipManager.getInstance()
}
