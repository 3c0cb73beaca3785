/*
 * Carries JSON-RPC style messages between the mini app and an IDE over the MQTT client. Outgoing
 * requests get an id and the current token, and any callback is stored under that id. Incoming
 * text is sorted into two kinds. Requests are passed to JsonRPC2 with the current miniApp and
 * environment. Responses take their stored callback out of the map and call it once. The shared
 * INSTANCE holds the id counter and the callback map, and destroy clears pending callbacks before
 * the client is torn down.
 */
package com.zenlanex.smart.gzlminiapp.ide.mqtt

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketResponse
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.GZLIDEV8Environment
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2

internal class IDEMessageService {

    /**
     * The counter is incremented before use, so the first generated id is "2".
     */
    private var id: Int = 1
    /**
     * Holds pending callbacks keyed by request id. An entry stays until a response with that id
     * arrives or destroy clears the map.
     */
    private val callBackMap: MutableMap<String, IGZLResultCallback2<Any>?> = mutableMapOf()

    var environment: GZLIDEV8Environment? = null
    var miniApp: MiniApp? = null

    var widgetMiniAppInfo: MiniAppInfo? = null

    private object SingleHolder {
        val INSTANCE = IDEMessageService()
    }

    companion object {
        @JvmStatic
        val INSTANCE: IDEMessageService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SingleHolder.INSTANCE
        }
    }

    /**
     * Synchronized so that concurrent senders never get the same id.
     */
    @Synchronized
    private fun getSocketId(): String {
        id += 1
        return id.toString()
    }

    fun startConnect(token: String,connectCallBack: ConnectCallBack?) {
        // If a connection already exists for this token, success is reported at once without
        // reconnecting.
        if (MqttClientService.getInstance().isConnected(token)) {
            GZLLog.i(IDEConstants.TAG_IDE, "isConnected token=$token")
            connectCallBack?.success()
        } else {
            GZLLog.i(IDEConstants.TAG_IDE, "startConnect token=$token")
            MqttClientService.getInstance().connect(token,connectCallBack)
        }
    }

    fun sendMessage(socketRequest: SocketRequest, callback: IGZLResultCallback2<Any>?) {
        // A caller-supplied id is kept as is, so reusing an id replaces the callback stored
        // earlier under it.
        if (TextUtils.isEmpty(socketRequest.id)) {
            socketRequest.id = getSocketId()
        }
        if (callback != null) {
            callBackMap[socketRequest.id!!] = callback
        }
        socketRequest.token = MqttClientService.wsToken
        val message = JSON.toJSONString(socketRequest)
        MqttClientService.getInstance().sendMessage(message)
        GZLLog.i(IDEConstants.TAG_IDE, "sendMessage method=${socketRequest.method} id=${socketRequest.id},desc=${socketRequest.desc}")
    }

    fun responseMessage(socketResponse: SocketResponse?) {
        socketResponse?.token = MqttClientService.wsToken
        val message = JSON.toJSONString(socketResponse)
        MqttClientService.getInstance().sendMessage(message)
        GZLLog.i(IDEConstants.TAG_IDE, "responseMessage = $message")
    }

    fun destroy() {
        callBackMap.clear();
        // Pending callbacks are dropped at once, but the client is destroyed 200 ms later on the
        // main looper. Clearing this handler afterwards discards anything else queued on it.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            MqttClientService.getInstance().destroy()
            handler.removeCallbacksAndMessages(null)
        }, 200)
    }

    fun onMessage(text: String) {
        val jsonObject = JSON.parseObject(text)
        // Requests carry a method or params; anything else with result/error/id answers an earlier request
        if (jsonObject.containsKey("method") || jsonObject.containsKey("params")) {
            GZLLog.i(IDEConstants.TAG_IDE, "onMessage $text")
            try {
                val socketRequest = JSON.parseObject(text, SocketRequest::class.java)
                JsonRPC2.dealSocketRequestMessage(miniApp, socketRequest,environment)
            }catch (e:Exception){
                e.printStackTrace()
                GZLLog.e(IDEConstants.TAG_IDE, "onMessage request json parse fail. error=$e")
            }

        } else if (jsonObject.containsKey("result") || jsonObject.containsKey("error") || jsonObject.containsKey("id")) {
            // If parsing fails, socketResponse stays null, no stored callback matches, and no
            // callback is invoked.
            var socketResponse:SocketResponse? =null
            try {
                socketResponse = JSON.parseObject(text, SocketResponse::class.java)
            }catch (e:Exception){
                GZLLog.e(IDEConstants.TAG_IDE, "onMessage response json parse fail. error=$e")
            }
            val itr = callBackMap.remove(socketResponse?.id)
            // A response with no error goes to onSuccess. Any non-null error goes to onFail. Both
            // receive the whole response object.
            if(socketResponse?.error==null){
                GZLLog.i(IDEConstants.TAG_IDE, "onMessage $text")
                itr?.onSuccess(socketResponse)
            }else{
                GZLLog.e(IDEConstants.TAG_IDE, "onMessage error = $text")
                itr?.onFail(socketResponse)
            }

        }
    }

}
