package com.zenlanex.smart.gzlminiapp.ide.mqtt

/**
 * The app's channel to the IDE (MQTT through a broker, or a LAN web socket).
 */
interface IMqttService {
    fun connect(token: String, connectCallBack: ConnectCallBack?)

    fun sendPing()

    fun sendPong()

    fun sendMessage(msgJson: String)

    fun destroy()
}
