/*
 * Decides whether a device may open its network-settings page and, if so, routes there using the
 * DeviceNetInfo route with the device id attached. Refusals and routing errors are reported
 * through RouteCallBack. A device is supported only when its bean exists, a devAttribute bit is
 * set, and the open_device_network flag is on; that flag is read from PackConfig, with the app's
 * boolean resource as the fallback.
 */
package com.calverex.smart.device.net.usecase.usecase

import android.content.Context
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.net.usecase.R
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import com.calverex.smart.thingpackconfig.PackConfig

class DefaultNetSettingUsecase : INetSettingUsecase {
    override fun gotoDeviceNetworkSettingControllerWithDevId(
        context: Context,
        devId: String,
        callBack: RouteCallBack,
    ) {
        // An unsupported device gets ERROR_NOT_SUPPORT and returns before any builder or listener
        // is touched.
        if (!isSupportDeviceNetworkSetting(devId)) {
            callBack.onFail(
                RouteCallBack.ERROR_NOT_SUPPORT,
                "The current device does not support setting up a network",
            )
            return
        }

        val builder = UrlRouter.makeBuilder(context, ACTIVITY_DEVICE_NET_INFO).putString(
            KEY_ID,
            devId,
        )
        // Router failures of this call reach the caller as ERROR_INVALID_URL, with the router's
        // error code appended to the message; the app's own route listener is put back after it.
        val appListener = UrlRouter.getRouteEventListener()
        UrlRouter.registerRouteEventListener { errorCode, builder ->
            callBack.onFail(
                RouteCallBack.ERROR_INVALID_URL,
                "invalid url: $ACTIVITY_DEVICE_NET_INFO[errorCode=]$errorCode",
            )
        }
        UrlRouter.execute(builder)
        UrlRouter.registerRouteEventListener(appListener)
    }

    override fun isSupportDeviceNetworkSetting(devId: String): Boolean {
        // A device id that ThingOSDevice cannot resolve yields false.
        val deviceBean = ThingOSDevice.getDeviceBean(devId) ?: return false
        // Example: a devAttribute of 0x1003 masks to 0x1000, so the result rests on the config
        // flag, while 0x0FFF masks to 0 and returns false without reading the config.
        return deviceBean.devAttribute and 0x1000L != 0L &&
            deviceBean.devAttribute and 0x1000L != 0L &&
            PackConfig.getBoolean(KEY_OPEN_DEVICE_NETWORK, MicroContext.getApplication().resources.getBoolean(R.bool.open_device_network))
    }

    companion object {
        @JvmStatic
        val ACTIVITY_DEVICE_NET_INFO = "DeviceNetInfo"

        @JvmStatic
        val KEY_ID = "devId"

        @JvmStatic
        val KEY_OPEN_DEVICE_NETWORK = "open_device_network"
    }
}
