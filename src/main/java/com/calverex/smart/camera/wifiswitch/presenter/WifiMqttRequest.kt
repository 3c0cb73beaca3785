/*
 * send registers an intercept listener on the device channel and starts the timeout. Answers for
 * this device go to onReply on the main thread. A true reply, the timeout or a send error reaches
 * finish, which removes both the listener and the timeout, so no later message reaches onReply.
 */
package com.calverex.smart.camera.wifiswitch.presenter

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.camera.utils.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback

/**
 * One request to the camera over the device channel (protocol 22) and its answer (protocol 23);
 * [onReply] gets each answer of the device until it returns true, or null when the request could not
 * be sent or no answer came within [TIMEOUT_MS].
 */
class WifiMqttRequest(
    private val devId: String,
    private val onReply: (JSONObject?) -> Boolean,
) {
    companion object {
        private const val TAG = "WifiMqttRequest"
        const val TIMEOUT_MS = 15_000L
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Checked only inside main-thread posts, so a reply that was already queued when finish ran is
     * dropped.
     */
    private var done = false
    private val channel = PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

    private val listener = object : IThingMqttInterceptListener {
        override fun onMessageIntercept(bean: MqttMessageBean?): Boolean {
            if (bean != null && bean.protocol == 23 && bean.dataId == devId && bean.data != null) {
                handler.post { if (!done && onReply(bean.data)) finish() }
            }
            // Returns false for every message, including the ones passed on to onReply.
            return false
        }

        override fun onMessageReceived(bean: MqttMessageBean?) {
        }
    }

    private val timeout = Runnable {
        if (!done) {
            // finish runs before onReply(null), so the callback may start a new request while
            // neither this one's timeout nor its listener is active.
            finish()
            onReply(null)
        }
    }

    fun send(payload: HashMap<String, Any>) {
        if (channel == null) {
            // With no channel nothing is registered, so only the null reply is posted and no
            // timeout or finish is needed.
            handler.post { onReply(null) }
            return
        }
        channel.registerMqttRetainChannelListener(listener)
        handler.postDelayed(timeout, TIMEOUT_MS)
        channel.sendDeviceMqttMessage(devId, payload, 22, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "send failed: $code $error")
                handler.post { if (!done) timeout.run() }
            }

            override fun onSuccess() {
            }
        })
    }

    fun finish() {
        done = true
        handler.removeCallbacks(timeout)
        channel?.unRegisterMqttRetainChannelListener(listener)
    }
}
