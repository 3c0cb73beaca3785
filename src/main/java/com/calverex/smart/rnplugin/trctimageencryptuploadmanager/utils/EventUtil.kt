/*
 * Emits a named event with its map to JS through React Native's RCTDeviceEventEmitter module,
 * where listeners subscribe by the same event name.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/** Sends an upload's events to the panel's JS. */
object EventUtil {
    fun sendEvent(context: ReactContext, eventName: String, params: WritableMap) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
