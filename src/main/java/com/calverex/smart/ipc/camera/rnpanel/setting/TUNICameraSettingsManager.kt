/*
 * Bridges camera-settings requests from a plugin channel to native routing and camera
 * configuration, reporting each outcome through the success or fail callback via TUNIResultUtil.
 * One path parses a URL and checks its scheme case-insensitively against SUPPORT_SCHEME and its
 * host against Constants.IPC_SETTINGS_ROUTERS. It then copies the query parameters into a Bundle
 * and hands them to UrlRouter. The other path fetches a device's camera config from ThingIPCSdk
 * and reports whether it supports changing talkback mode. The only state is the Context fixed at
 * construction.
 */
package com.calverex.smart.ipc.camera.rnpanel.setting

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.camera.base.utils.Constants
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraSettingManager
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

class TUNICameraSettingsManager(reactContext: TUNIContext) : ICameraSettingManager {

    /**
     * Uses the plugin's activity when present, otherwise AppUtils' context; this is the context
     * UrlBuilder receives.
     */
    private val context: Context = reactContext.activity ?: AppUtils.getContext()

    companion object {
        private const val SUPPORT_SCHEME = "thingSmart"
    }

    @Deprecated("")
    override fun gotoCameraSettingsRouter(
        url: String,
        success: ITUNIChannelCallback<ThingPluginResult<*>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<*>>?,
    ) {
        if (TextUtils.isEmpty(url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_URL_INVALID)
            return
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (SUPPORT_SCHEME.equals(scheme, ignoreCase = true) || scheme.equals(
                SUPPORT_SCHEME,
                ignoreCase = true
            )
        ) {
            val action = uri.host
            if (Constants.IPC_SETTINGS_ROUTERS.contains(action)) {
                val paramNames = uri.queryParameterNames
                val extras = Bundle()
                if (!paramNames.isNullOrEmpty()) {
                    for (paramName in paramNames) {
                        // Each name keeps only its first value, since getQueryParameter returns
                        // the first occurrence, and all values are passed as strings.
                        val paramValue = uri.getQueryParameter(paramName)
                        extras.putString(paramName, paramValue)
                    }
                }
                val builder = UrlBuilder(context, action, url)
                builder.putExtras(extras)
                UrlRouter.execute(builder)
                // Success carries no value and is reported as soon as execute returns.
                TUNIResultUtil.success(success)
                return
            }
        }
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR)
    }

    override fun couldChangeTalkbackMode(
        devId: String?,
        success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
    ) {
        if (devId.isNullOrEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }
        // A null SDK instance and a missing config both end in the device-property error.
        val iThingIpcCore: IThingIPCCore? = ThingIPCSdk.getCameraInstance()
        val config = iThingIpcCore?.getCameraConfig(devId)
        if (config != null) {
            TUNIResultUtil.success(success, config.isSupportChangeTalkBackMode)
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_DEVICE_PROPERTY_ERROR)
        }
    }
}
