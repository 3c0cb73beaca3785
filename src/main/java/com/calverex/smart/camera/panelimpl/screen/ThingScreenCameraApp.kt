/*
 * Module entry point that handles the screen_camera_rtc route by turning the route extras into a
 * ThingCall and passing incoming calls to ScreenCameraCallModule. The call is taken from a
 * parcelable extra when present. Otherwise it is rebuilt from a JSON param string, but only when
 * the JSON extra has bizType screen_ipc. When the call module reports failure for an incoming
 * call, the panel for the call's target device is opened. Both lazily found services may be null,
 * and any step that needs a missing service is skipped.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import java.net.URLDecoder

class ThingScreenCameraApp : ModuleApp() {
    private val TAG = "ThingScreenCameraApp"
    private val panelCallerService: AbsPanelCallerService? by lazy {
        MicroContext.getServiceManager()
            .findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
    }
    private val devicePlugin: IThingDevicePlugin? by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    override fun route(context: Context?, target: String?, extras: Bundle?, requestCode: Int) {
        L.i(TAG, "route target:$target")
        // Any other target is ignored.
        when (target) {
            "screen_camera_rtc" -> {
                var thingCall = extras?.getParcelable<ThingCall>("thing_call")
                var thingCallEvent = ThingCallEvent.from(extras?.getString("thing_call_event") ?: "")
                if (null == thingCall) {
                    L.e(TAG, "thingCall is null，param")

                    try {
                        val paramNS = extras?.getString("param")
                        if (null != paramNS) {
                            URLDecoder.decode(paramNS, "UTF-8")
                        }
                        L.i(TAG, "route param:$paramNS")
                        // A missing or malformed param ends in the catch below, with thingCall
                        // still null.
                        val paramJson = JSONObject.parseObject(paramNS)
                        // The event read from the JSON replaces the one taken from the extras.
                        thingCallEvent = ThingCallEvent.from(paramJson.getString("event"))
                        val callType = ThingCallType.from(paramJson.getIntValue("callType"))
                        // Missing string fields default to empty; fastjson's getIntValue and
                        // getLongValue return 0 for missing numbers.
                        val curId = paramJson.getString("curId") ?: ""
                        val targetId = paramJson.getString("targetId") ?: ""
                        val sessionId = paramJson.getString("sessionId") ?: ""
                        val timeout = paramJson.getLongValue("timeout")
                        val appDeviceId = paramJson.getString("appDeviceId") ?: ""
                        val extra = paramJson.getJSONObject("extra")
                        val bizType = extra?.get("bizType")
                        // For example, extra {"bizType":"screen_ipc"} builds a call; any other
                        // value, or a non-string one, leaves thingCall null, and the route then
                        // logs a failure.
                        if (bizType is String) {
                            if (bizType == "screen_ipc") {
                                thingCall = ThingCall(
                                    appDeviceId,
                                    callType,
                                    curId,
                                    targetId,
                                    sessionId,
                                    timeout,
                                    extra
                                )
                            }
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "parseParams error")
                    }
                }
                if (null != thingCall) {
                    L.i(TAG, "route receiveCall")
                    // Only CALL events are passed on; other events are logged and dropped.
                    if (thingCallEvent == ThingCallEvent.CALL) {
                        // Success needs no follow-up; on failure the panel for the call target is
                        // opened instead.
                        ScreenCameraCallModule.callIn(thingCall, {

                        }, { error ->
                            openPanel(
                                context,
                                thingCall!!
                            )
                        })
                    } else {
                        L.d(TAG, "call event is not call")
                    }
                } else {
                    L.e(TAG, "route receiveCall failed")
                }
            }
        }
    }

    private fun openPanel(ctx: Context?, thingCall: ThingCall) {
        val targetId = thingCall.targetId
        // The panel opens only when the target id resolves to a device and the context is an
        // Activity; otherwise only the log line is written.
        val deviceBean = devicePlugin?.thingSmartDeviceInstance?.getDev(targetId)
        L.i(TAG, "openPanel targetId:$targetId bean:${deviceBean?.devId}")
        if (null != deviceBean) {
            if (ctx is Activity) {
                panelCallerService?.goPanel(ctx, deviceBean)
            }
        }
    }
}
