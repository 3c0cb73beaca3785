package com.zenlanex.smart.gzlminiapp.ide.mqtt

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The LAN channel to the IDE: a web socket to the IDE's host (ws://host), opened at once. The
 * connect callback hears whether it opened; messages and closing go to the shadow listener.
 */
class WebSocketClient(
    host: String,
    private val connectCallBack: ConnectCallBack?,
    private val shadowListener: ShadowWebSocketListener
) {

    /** What the IDE sends: the client's own listener, called after the connection state is kept. */
    open class ShadowWebSocketListener : WebSocketListener()

    @Volatile
    var isConnected = false
        private set

    private val client = OkHttpClient()
    private val webSocket: WebSocket

    init {
        val url = if (host.startsWith("ws://") || host.startsWith("wss://")) host else "ws://$host"
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                isConnected = true
                connectCallBack?.success()
                shadowListener.onOpen(webSocket, response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                shadowListener.onMessage(webSocket, text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                isConnected = false
                shadowListener.onClosed(webSocket, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val wasConnected = isConnected
                isConnected = false
                GZLLog.e("WebSocketClient", "web socket failure: $t")
                if (!wasConnected) {
                    connectCallBack?.fail(t.toString())
                }
                shadowListener.onFailure(webSocket, t, response)
            }
        })
    }

    fun sendMessage(text: String): Boolean = webSocket.send(text)

    fun onDestroy() {
        webSocket.close(1000, "destroy")
        isConnected = false
        client.dispatcher.executorService.shutdown()
    }
}
