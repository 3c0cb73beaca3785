/*
 * Connects the mini app to a debugging IDE over one of two channels: an MQTT broker or a LAN
 * WebSocket. The companion's host fields pick the channel again on every call. For MQTT,
 * startConnect builds the client id and topics from the token, replaces any earlier client,
 * connects, sets the offline buffer and then subscribes. The ConnectCallBack hears the result only
 * after the subscription resolves. Incoming text on either channel gets a "pong" reply if it is
 * "ping"; anything else goes as MQTTData through MqttMessageUtil to IDEMessageService. Outgoing
 * JSON is chunked and published on a background thread, so the host fields must be set before
 * connect.
 */
package com.zenlanex.smart.gzlminiapp.ide.mqtt

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.ide.MQTTData
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.view.IDEDtoolsPopView
import com.zenlanex.smart.gzlminiapp.ide.view.MQTTConnectStatus
import com.calverex.smart.mqtt.MqttAndroidClient
import com.calverex.smart.mqttclient.mqttv3.DisconnectedBufferOptions
import com.calverex.smart.mqttclient.mqttv3.IMqttActionListener
import com.calverex.smart.mqttclient.mqttv3.IMqttDeliveryToken
import com.calverex.smart.mqttclient.mqttv3.IMqttToken
import com.calverex.smart.mqttclient.mqttv3.MqttCallback
import com.calverex.smart.mqttclient.mqttv3.MqttConnectOptions
import com.calverex.smart.mqttclient.mqttv3.MqttException
import com.calverex.smart.mqttclient.mqttv3.MqttMessage
import kotlin.jvm.JvmStatic
import okhttp3.Response
import okhttp3.WebSocket

class MqttClientService : IMqttService {

    companion object {
        private const val TAG = "MqttClientService"
        /**
         * When this is non-blank it wins over lanIdeHost, even if both are set.
         */
        var mqttHostUrl: String = ""
        /**
         * The getter and setter log each access but never log the token value itself.
         */
        var wsToken: String = ""
            get() {
                GZLLog.i(TAG, "get wsToken")
                return field
            }
            set(value) {
                GZLLog.i(TAG, "set wsToken")
                field = value
            }
        var lanIdeHost: String = ""


        private val CHANNEL_MQTT = "mqtt"

        private val CHANNEL_WEBSOCKET = "websocket"


        /**
         * Returns "mqtt" when mqttHostUrl is set, otherwise "websocket" when lanIdeHost is set,
         * otherwise "". Whitespace-only values count as unset. For example, both blank gives "",
         * so connect reports "channel is null" to the callback.
         */
        @JvmStatic
        fun commChannel(): String {
            return if (mqttHostUrl.isNotBlank()) {
                CHANNEL_MQTT
            } else if (lanIdeHost.isNotBlank()) {
                CHANNEL_WEBSOCKET
            } else {
                ""
            }
        }

        @JvmStatic
        fun isLan() = CHANNEL_WEBSOCKET == commChannel()

        private var instance: MqttClientService? = null

        /**
         * Builds the shared instance on the first call. The null check is repeated inside the
         * class lock so that callers who waited on the lock do not create a second instance.
         */
        @JvmStatic
        fun getInstance(): MqttClientService {
            if (instance == null) {
                synchronized(MqttClientService::class.java) {
                    if (instance == null) {
                        instance = MqttClientService()
                    }
                }
            }
            return instance!!
        }

        /**
         * Passed to MqttMessageUtil.split in sendMessage as the chunk limit for one outgoing
         * payload.
         */
        const val MAX_MESSAGE_LENGTH = 30000
    }

    internal val logTag = "IDE ${this.javaClass.simpleName}"

    private var wsClient: WebSocketClient? = null

    private var mqttAndroidClient: MqttAndroidClient? = null
    private var token: String? = null
    /**
     * Stays null until startConnect runs; every MQTT publish goes to this topic.
     */
    internal var publishTopic: String? = null
    private var subscriptionTopic: String? = null
    /**
     * For token "abc" the client id is "miniapp_app_abc". The service subscribes to
     * "miniapp/debug/ide/abc" and publishes to "miniapp/debug/app/abc".
     */
    private fun getClientId(token: String) = "miniapp_app_$token"
    private fun getIDETopic(token: String) = "miniapp/debug/ide/$token"
    private fun getMiniAppTopic(token: String) = "miniapp/debug/app/$token"


    private val mqttCallbackExtended = object : MqttCallback {
        override fun connectionLost(cause: Throwable) {
            GZLLog.e(logTag, "mqtt connectionLost. error=$cause")

            IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.unconected)
        }

        // The whole payload string is compared with "ping", so only an exact match is treated as a
        // heartbeat. Every arrival, including pings, marks the popup view connected.
        override fun messageArrived(topic: String, message: MqttMessage) {
            if ("ping" == message.toString()) {
                sendPong()
            } else {
                val mqttData = JSON.parseObject(message.toString(), MQTTData::class.java)
                MqttMessageUtil.dealMessage(mqttData) {
                    IDEMessageService.INSTANCE.onMessage(it)
                }
            }
            IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.connected)
        }

        // Delivery results are not tracked here; per-message failures are logged by the listener
        // given in sendMessage.
        override fun deliveryComplete(token: IMqttDeliveryToken) {

        }
    }



    /**
     * Mirrors the MQTT callback for the LAN channel. Both a failure and a normal close mark the
     * popup view unconnected.
     */
    private val shadowWebSocketListener = object : WebSocketClient.ShadowWebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            if ("ping" == text) {
                sendPong()
            } else {
                val mqttData = JSON.parseObject(text, MQTTData::class.java)
                MqttMessageUtil.dealMessage(mqttData){
                    IDEMessageService.INSTANCE.onMessage(it)
                }
            }
            IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.connected)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.unconected)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            IDEDtoolsPopView.getInstance().updateStatus(MQTTConnectStatus.unconected)
        }
    }

    /**
     * In WebSocket mode the token argument is ignored. In MQTT mode the token must equal the one
     * last given to startConnect. For example, connected with "a" but asked about "b" returns
     * false.
     */
    fun isConnected(token: String?): Boolean {
        return if (CHANNEL_WEBSOCKET == commChannel()) {
            wsClient != null && wsClient!!.isConnected
        } else {
            this.token != null && this.token == token && mqttAndroidClient != null && mqttAndroidClient!!.isConnected
        }
    }

    /**
     * The channel is decided before any client is created. The WebSocket branch does not use the
     * token; the callback is handed to WebSocketClient instead.
     */
    override fun connect(token: String, connectCallBack: ConnectCallBack?) {
        if (CHANNEL_MQTT == commChannel()) {
            startConnect(token, connectCallBack)
        } else if (CHANNEL_WEBSOCKET == commChannel()) {
            wsClient = WebSocketClient(lanIdeHost, connectCallBack,shadowWebSocketListener)
        } else {
            GZLLog.e(logTag, "connect fail,channel is null")
            connectCallBack?.fail("connect fail,channel is null")
        }
    }

    /**
     * The token and topics are stored first so that callbacks and sends use the new topics. A
     * failed disconnect of the old client is only logged, so the replacement still goes ahead.
     */
    private fun startConnect(token: String, connectCallBack: ConnectCallBack?) {
        this.token = token
        this.subscriptionTopic = this.getIDETopic(token)
        this.publishTopic = this.getMiniAppTopic(token)

        val clientId = getClientId(token)
        try {
            mqttAndroidClient?.disconnect()
        } catch (e: Exception) {
            GZLLog.e(logTag, "disconnect fail $e ")
        }
        // The old client's resources are released before the field is overwritten by the new
        // client.
        mqttAndroidClient?.unregisterResources()
        mqttAndroidClient = MqttAndroidClient(GZLMiniAppUtil.getApplication(), mqttHostUrl, clientId)
        mqttAndroidClient!!.setCallback(mqttCallbackExtended)
        // Clean session off means the broker may keep this client id's session across reconnects.
        // The timeout is 15 seconds and the keep-alive interval is 60 seconds.
        val options = MqttConnectOptions()
        options.isAutomaticReconnect = true
        options.isCleanSession = false
        options.connectionTimeout = 15
        options.keepAliveInterval = 60
        // The user name is appId and uid joined by "_". The same string is also used as the
        // password.
        val userName = "${GZLMiniAppUtil.getAppId()}_${GZLMiniAppUtil.getUid()}"
        options.userName = userName
        options.maxInflight = 5000
        val password = userName
        options.password = password.toCharArray()
        try {
            mqttAndroidClient!!.connect(
                options,
                null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                        GZLLog.i(logTag, "mqtt success to connect to: $mqttHostUrl}")
                        //发送缓冲区大小
                        val disconnectedBufferOptions = DisconnectedBufferOptions()
                        // This buffer is configured only after the first successful connect. It
                        // holds up to 5000 messages in memory while disconnected and does not drop
                        // the oldest ones.
                        disconnectedBufferOptions.isBufferEnabled = true
                        disconnectedBufferOptions.bufferSize = 5000
                        disconnectedBufferOptions.isPersistBuffer = false
                        disconnectedBufferOptions.isDeleteOldestMessages = false
                        mqttAndroidClient?.setBufferOpts(disconnectedBufferOptions)

                        // The caller's success is deferred until the subscription itself succeeds.
                        subscribeToTopic(connectCallBack)
                    }

                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                        GZLLog.e(logTag, "mqtt fail to connect to: serverUri=$mqttHostUrl error=$exception")
                        connectCallBack?.fail(exception.toString())
                    }
                })
        } catch (ex: MqttException) {
            // A synchronous MqttException from connect is reported through the same fail path as
            // an asynchronous failure.
            GZLLog.e(logTag, "mqtt fail to connect to: serverUri=$mqttHostUrl ex===$ex,stack=${ex}")
            connectCallBack?.fail(ex.toString())
        }
    }


    /**
     * Subscribes at QoS 0. If no client exists, nothing is sent and the callback never fires.
     */
    fun subscribeToTopic(connectCallBack: ConnectCallBack?) {
        mqttAndroidClient?.subscribe(
            subscriptionTopic,
            0,
            null,
            object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    GZLLog.i(logTag, "mqtt subscribe $subscriptionTopic success")
                    connectCallBack?.success()
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    GZLLog.e(logTag, "mqtt subscribe $subscriptionTopic fail")
                    connectCallBack?.fail("subscribe $subscriptionTopic fail\n$exception")
                }
            }
        )
    }

    /**
     * Both heartbeat methods send plain text on whichever channel is active, so the peer compares
     * raw strings rather than JSON.
     */
    override fun sendPing() {
        if (CHANNEL_WEBSOCKET == commChannel()) {
            wsClient?.sendMessage("ping")
        } else {
            sendMessageInner("ping")
        }
    }

    override fun sendPong() {
        if (CHANNEL_WEBSOCKET == commChannel()) {
            wsClient?.sendMessage("pong")
        } else {
            sendMessageInner("pong")
        }
    }

    /**
     * The message is published first; if the client is disconnected, a reconnect is then triggered
     * and the message relies on the disconnected buffer. Exceptions are logged and swallowed, so
     * callers never see a send failure.
     */
    private fun sendMessageInner(text: String, listener: IMqttActionListener? = null) {
        if (CHANNEL_WEBSOCKET == commChannel()) {
            wsClient?.sendMessage(text)
        } else {
            try {
                val mqttMessage = MqttMessage()
                mqttMessage.payload = text.toByteArray()
                mqttAndroidClient?.publish(publishTopic, mqttMessage, null, listener)
                if (mqttAndroidClient != null && !mqttAndroidClient!!.isConnected) {
                    mqttAndroidClient?.reconnect()
                    GZLLog.e(logTag, "mqtt messages in buffer,publishTopic=$publishTopic,msg=$text")
                }
            } catch (e: Exception) {
                GZLLog.e(logTag, "mqtt send message fail. publishTopic=$publishTopic msg=$text\nerror = $e")
            }

        }
    }

    /**
     * Runs on an IO thread. Each chunk from split is serialized with JSON.toJSONString and
     * published in list order. A null split result sends nothing, and chunk failures are only
     * logged.
     */
    override fun sendMessage(msgJson: String) {
        ThreadPoolManager.executeIOByThing {
            val split = MqttMessageUtil.split(msgJson, MAX_MESSAGE_LENGTH)
            split?.forEach {
                val jsonStr = JSON.toJSONString(it)
                sendMessageInner(jsonStr, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken) {
                    }

                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                        GZLLog.e(logTag, "mqtt sendMessage fail. publishTopic=$publishTopic fail\n$exception")
                    }
                })
            }
        }
    }


    /**
     * Both client fields are cleared even if teardown throws. The token and topics are kept, but
     * isConnected returns false afterwards because the client is null.
     */
    override fun destroy() {
        try {
            if (mqttAndroidClient != null) {
                mqttAndroidClient?.disconnect()
            }
            if (wsClient != null) {
                wsClient?.onDestroy()
            }
        } catch (e: Exception) {
            GZLLog.e(logTag, "disconnect fail $e ")
        }
        wsClient = null
        mqttAndroidClient = null
        GZLLog.i(logTag, "destroy isConnect=${mqttAndroidClient?.isConnected}")
    }
}
