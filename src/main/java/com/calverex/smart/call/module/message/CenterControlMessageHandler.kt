/*
 * Bridges call signalling between the call manager and an MQTT connection. Incoming MQTT data of
 * protocol 308 with type "rtc" becomes an EventMessage: CALL messages are checked against the
 * session status before reaching ThingCallManager, and every message is passed to the registered
 * listeners. Outgoing call events are turned into messages and sent through
 * CenterControlCallBusiness on callModuleScope, reporting back through success and failure
 * lambdas. Registration waits until MQTT is really connected, then adds the parse listener and
 * subscribes the per-user topic. An answer that cannot be sent yet is parked in needResendAnswer
 * and re-sent after the subscription succeeds.
 */
package com.calverex.smart.call.module.message

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.call.module.ThingCallManager
import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.toCall
import com.calverex.smart.call.module.api.bean.toMessage
import com.calverex.smart.call.module.api.message.ICallMessageHandler
import com.calverex.smart.call.module.api.message.ICallMessageHandlerListener
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import com.calverex.smart.call.module.api.util.callModuleScope
import com.calverex.smart.interior.api.IThingMqttPlugin
import com.calverex.smart.interior.mqtt.IMqttServer
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback
import com.calverex.smart.interior.mqtt.MqttMessageRespParseListener
import com.calverex.smart.sdk.api.IResultCallback
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object CenterControlMessageHandler : ICallMessageHandler {

    private val TAG = "CenterControlMessageHandler"

    /**
     * Resolved once on first use; every MQTT step below goes through ?. so a missing plugin turns
     * them into no-ops.
     */
    private val mqttPlugin: IThingMqttPlugin? by lazy {
        PluginManager.service(IThingMqttPlugin::class.java)
    }

    /**
     * A synchronized list because listeners may be added or removed from other threads while
     * messages are dispatched.
     */
    override var listeners: MutableList<ICallMessageHandlerListener> = Collections.synchronizedList(mutableListOf())

    /**
     * MQTT消息接收回调
     */
    private val mqttParseListener = object : MqttMessageRespParseListener {
        // Only the received-data callbacks do work; these three return empty defaults.
        override fun getTopicSuffix(): Array<String> {
            return arrayOf()
        }

        override fun getLocalKey(topicId: String?): String {
            return ""
        }

        override fun isDataUpdated(devId: String?, first: Int, second: Int): Boolean {
            return false
        }

        override fun onMqttDpReceivedSuccess(topicId: String?, protocol: Int, receiveData: JSONObject?) {
            L.d(TAG, "onMqttDpReceivedSuccess protocol:$protocol receiveData:${receiveData?.toJSONString()}")
            try {
                val data = receiveData?.getJSONObject("data")
                val type = data?.getString("type")
                // Expects nested objects such as {"data":{"type":"rtc","data":{...}}}: the outer
                // "data" carries the type and the inner "data" carries the call message. Anything
                // else is ignored. data!! cannot fail here because type was read from data.
                if (protocol == 308 && type == "rtc") {
                    val json = data!!.getJSONObject("data")
                    val message = json.toMessage()
                    L.i(TAG, "receive rtc message:$message")
                    onMessageArrivedSuccess(message)
                }
            } catch (e: Exception) {
                L.e(TAG, "parse mqtt message error:${e.message}")
            }

        }

        override fun onMqttDpReceivedError(topicId: String?, errorCode: String?, errorMsg: String?) {
        }
    }

    private val business = CenterControlCallBusiness()

    /**
     * Set from isRealConnect at registration and updated by the status callback; sendAnswerEvent
     * checks it.
     */
    private val mqttConnected = AtomicBoolean(false)

    /**
     * Set only by the first successful subscribe after a reset. Answers are held back until it is
     * true.
     */
    private val userTopicSubscribed = AtomicBoolean(false)

    /**
     * Makes sure at most one status callback is registered, however often registerMQListener runs.
     */
    private val statusCallbackRegistered = AtomicBoolean(false)

    /**
     * Evaluated on each access, so it uses the uid available at that moment.
     */
    private val userTopic: String
        get() = if (ThingSmartNetWork.mSdk) {
        "${ThingCallModuleUtil.getPartnerIdentity()}/mb/${ThingCallModuleUtil.getUid()}"
    } else {
        "smart/mb/${ThingCallModuleUtil.getUid()}"
    }
    /**
     * The topic of the last subscription, so unsubscribing reaches it after the user has changed.
     */
    @Volatile
    private var subscribedTopic = ""
    /**
     * Stops registerMqtt from adding the parse listener and subscribing twice; only
     * unRegisterMQListener clears it.
     */
    @Volatile
    private var isRegister = false
    /**
     * An answer that could not be sent yet; the subscribe success handler sends it once and then
     * clears it.
     */
    @Volatile
    internal var needResendAnswer: ThingCall? = null

    /**
     * Registration starts on the object's first access, so the MQTT state at that moment decides
     * the path taken.
     */
    init {
        registerMQListener()
    }

    override fun registerMQListener() {
        val mqttService = mqttPlugin?.mqttServerInstance
        // Read once here; if false, the callback below moves it to true later.
        mqttConnected.set(mqttService?.isRealConnect ?: false)
        if (mqttConnected.get()) {
            L.i(TAG, "register mqtt listener")
            registerMqtt(mqttService)
        } else {
            L.w(TAG, "mqtt has not connected")
            // The callback keeps a reference to mqttService, so it is tied to the server instance
            // that was current now.
            if (mqttService != null && statusCallbackRegistered.compareAndSet(false, true)) mqttService.registerMqttCallback(object : IMqttServerStatusCallback {
                override fun onConnectSuccess() {
                    L.d(TAG, "mqtt connect success")
                    // compareAndSet lets only a false-to-true change register, so a repeated
                    // success on an open connection does nothing.
                    if (mqttConnected.compareAndSet(false, true)) {
                        L.i(TAG, "register mqtt listener")
                        registerMqtt(mqttService)
                    }
                }

                override fun onConnectError(errorCode: String, errorMsg: String) {
                    L.d(TAG, "mqtt connect error")
                    mqttConnected.compareAndSet(true, false)
                }
            })
        }

    }

    private fun registerMqtt(mqttService: IMqttServer?) {
        if (!isRegister) {
            mqttService?.registerMqttMessageParserListener(mqttParseListener)
            subscribeUserTopic()
            isRegister = true
        }
    }

    /**
     * Unsubscribes before the flags are reset, using subscribedTopic. statusCallbackRegistered
     * stays set, so a later registerMQListener adds no second status callback.
     */
    override fun unRegisterMQListener() {
        unSubscribeUserTopic()
        mqttPlugin?.mqttServerInstance?.unRegisterMqttMessageParserListener(mqttParseListener)
        userTopicSubscribed.set(false)
        isRegister = false
    }

    private fun subscribeUserTopic() {
        mqttPlugin?.mqttServerInstance?.apply {
            // Stored before subscribing so that unSubscribeUserTopic reaches this exact topic even
            // if the uid changes later.
            subscribedTopic = userTopic
            subscribe(subscribedTopic, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "subscribe userTopic failed <code:${code}, msg:${error}>")
                }

                override fun onSuccess() {
                    // The resend runs only on the first success since the last reset; success for
                    // a later subscribe, for example one triggered by sendAnswerEvent, finds the
                    // flag already set.
                    if (userTopicSubscribed.compareAndSet(false, true)) {
                        needResendAnswer?.let {
                            L.i(TAG, "subscribe userTopic success resend answer")
                            // needResendAnswer is cleared on both outcomes, so a parked answer
                            // gets one retry; the caller's original callbacks are not used for it.
                            sendAnswerEvent(it, {
                                needResendAnswer = null
                            }) {
                                needResendAnswer = null
                            }
                        }
                    }
                }
            })
        }
    }

    private fun unSubscribeUserTopic() {
        mqttPlugin?.mqttServerInstance?.apply {
            unSubscribe(subscribedTopic, null)
        }
    }

    /**
     * Listeners get every message, CALL included, right away; the status check started by setup
     * runs asynchronously and does not hold them back.
     */
    internal fun onMessageArrivedSuccess(message: EventMessage) {
        if (message.event == ThingCallEvent.CALL) {
            setup(message.toCall(), null, null)
        }
        synchronized(listeners) { listeners.toList() }.forEach {
            it.receiveMessage(
                message = message
            )
        }
    }

    override fun add(listener: ICallMessageHandlerListener) {
        listeners.add(listener)
    }

    override fun remove(listener: ICallMessageHandlerListener) {
        listeners.remove(listener)
    }

    /**
     * A failed checkStatus counts as false through getOrDefault. receiveCall is switched to Main,
     * but failure runs on the callModuleScope coroutine as it stands.
     */
    override fun setup(call: ThingCall, success: (() -> Unit)?, failure: ((ThingCallError) -> Unit)?) {
        callModuleScope.launch {
            val checkResult = business.checkStatus(call.sessionId).getOrDefault(false)
            if (checkResult) {
                launch(Dispatchers.Main) {
                    ThingCallManager.receiveCall(call, success, failure)
                }
            } else {
                L.e(TAG, "session status is not calling")
                failure?.invoke(ThingCallError.GENERAL)
            }

        }
    }

    override fun sendCallEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.CALL, success, failure)
    }

    override fun sendCancelEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.CANCEL, success, failure)
    }

    override fun sendRingEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.RING, success, failure)
    }

    override fun sendRejectEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.REJECT, success, failure)
    }

    /**
     * Example: connected but not yet subscribed → the call is parked, a subscribe is started, and
     * the method returns without calling success or failure.
     */
    override fun sendAnswerEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        if (!mqttConnected.get() || !userTopicSubscribed.get()) {
            L.w(
                TAG, "send answer failed mqtt connected:${mqttConnected.get()}" +
                        " userTopic subscribed:${userTopicSubscribed.get()}"
            )
            needResendAnswer = call
            // When not connected, no subscribe is attempted here; the status callback subscribes
            // through registerMqtt once the connection comes up.
            if (mqttConnected.get()) {
                subscribeUserTopic()
            }
            return
        }
        sendEvent(call, ThingCallEvent.ANSWER, success, failure)
    }

    override fun sendNotAnsweredEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.NOT_ANSWERED, success, failure)
    }

    override fun sendBusyEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.BUSY, success, failure)
    }

    override fun sendHangUpEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.HANG_UP, success, failure)
    }

    override fun sendHeartBeatEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.HEARTBEAT, success, failure)
    }

    override fun sendStopEvent(call: ThingCall, success: () -> Unit, failure: (ThingCallError) -> Unit) {
        sendEvent(call, ThingCallEvent.STOP, success, failure)
    }


    /**
     * Returns right away. The outcome arrives later through success or failure on the
     * callModuleScope coroutine, not on Main. Any failed Result is reported as
     * ThingCallError.GENERAL, and the cause goes only to the log.
     */
    private fun sendEvent(
        call: ThingCall, event: ThingCallEvent,
        success: () -> Unit, failure: (ThingCallError) -> Unit
    ) {
        L.i(TAG, "send event[${event.name}] sessionId[${call.sessionId}]")
        callModuleScope.launch {
            val result = business.sendEvent(call.toMessage(event))
            if (result.isSuccess) {
                L.i(TAG, "send event[${event.name}] sessionId[${call.sessionId}] success")
                success()
            } else {
                L.i(
                    TAG, "send event[${event.name}] sessionId[${call.sessionId}] " +
                            "failed: ${result.exceptionOrNull()?.message}"
                )
                failure(ThingCallError.GENERAL)
            }
        }
    }

    /**
     * Goes through registerMqtt, so the new user's topic is subscribed only if isRegister was
     * cleared by unRegisterMQListener or MQTT had not connected earlier.
     */
    fun onLogin() {
        L.i(TAG, "onLogin")
        registerMQListener()
    }
}
