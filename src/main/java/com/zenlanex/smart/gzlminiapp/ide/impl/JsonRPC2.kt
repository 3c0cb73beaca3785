/*
 * Builds and routes the JSON-RPC style messages exchanged with the IDE debugger. Incoming requests
 * are matched by method name against ClientMethodType and handed to that entry's IDeal handler.
 * Outgoing requests are SocketRequest objects named by an IDEMethodType entry. Most are sent
 * through IDEMessageService.INSTANCE with an optional result callback. DOM, console and network
 * notifications are instead stamped with MqttClientService.wsToken, serialised here and written
 * straight to the MQTT client. Replies to IDE requests are SocketResponse objects carrying the
 * IDE's callback id, sent through IDEMessageService.responseMessage.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl

import android.content.pm.PackageManager
import android.os.Build
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.ide.Error
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketRequest
import com.zenlanex.smart.gzlminiapp.core.api.ide.SocketResponse
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientCallDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientCallRNApiDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientCloseConnectDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientDomChangeDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientGetDeviceInfoDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientHotReloadDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientInvokeDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientOnServiceJSLoadedDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientSubscribeRNEventDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.ClientUnsubscribeRNEventDeal
import com.zenlanex.smart.gzlminiapp.ide.impl.deal.IDeal
import com.zenlanex.smart.gzlminiapp.ide.mqtt.IDEMessageService
import com.zenlanex.smart.gzlminiapp.ide.mqtt.MqttClientService

/**
 * 与IDE通信的JSON-RPC协议类
 */
object JsonRPC2 {
    
    /**
     * 处理从IDE收到的MiniApp的消息协议
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun dealSocketRequestMessage(miniApp: MiniApp?,
                                 socketRequest: SocketRequest,
                                 environment: GZLIDEV8Environment?) {
        // The method strings in ClientMethodType are all distinct, so findLast matches at most one
        // entry. An unknown method yields null, and the safe call below then drops the request
        // without any reply.
        val clientMethodType = ClientMethodType.values().findLast { value ->
            value.method == socketRequest.method
        }
        clientMethodType?.deal?.dealMessage(miniApp, socketRequest, environment)
    }

    /**
     * 通知IDE启动调试器
     */
    @JvmStatic
    fun sendIdeStartUpEvent(callback: IGZLResultCallback2<Any>?) {
        val request = SocketRequest(IDEMethodType.IDE_StartUp.method, null, IDEMethodType.IDE_StartUp.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 触发一个逻辑层事件
     */
    @JvmStatic
    fun sendInvokeMessageByCallbackId(data: String?, callBackId: Int?, callback: IGZLResultCallback2<Any>?) {
        // data must be JSON object text, and a parse failure is not caught here. The callback id
        // becomes the request id; a null callBackId turns into the string "null" through toString.
        val request = SocketRequest(IDEMethodType.IDE_Invoke.method, JSONObject.parseObject(data), IDEMethodType.IDE_Invoke.desc)
        request.id = callBackId.toString()
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 执行js
     */
    @JvmStatic
    fun sendInitGZLConstantsMessage(js: String?, callback: IGZLResultCallback2<Any>?) {
        sendJsCodeBefore(js, callback, "Initializes the idea logical layer constant data sendInitGZLConstantsMessage")
    }

    /**
     * 同步调试信息
     */
    @JvmStatic
    fun sendDebugInfoJS(js: String?, callback: IGZLResultCallback2<Any>?) {
        sendJsCodeAfter(js, callback, "inject debug info")
    }

    /**
     * 同步miniApp信息
     */
    @JvmStatic
    fun sendMiniAppInfo(js: String?, callback: IGZLResultCallback2<Any>?) {
        sendJsCodeBefore(js, callback,  "inject miniAppInfo")
    }

    /**
     * 同步 miniApp定义的一些常量
     */
    @JvmStatic
    fun sendConstantsInfo(js: String?, callback: IGZLResultCallback2<Any>?) {
        sendJsCodeBefore(js, callback,  "inject constant info")
    }
    
    @JvmStatic
    fun sendAppServiceJS(callback: IGZLResultCallback2<Any>?) {
        sendInjectAppServiceEvent(callback)
    }
    
    /**
     * 在框架注入前给逻辑层设置 window.__webviewId__
     */
    @JvmStatic
    fun sendWebViewId_100() {
        // The page id is one above the current miniAppCount, so with two mini apps counted the
        // logic layer gets window.__webviewId__ = 3. No callback is passed, so the outcome is not
        // observed.
        val pageId = GZLConstants.miniAppCount + 1
        GZLLog.i("GZL_PRELOAD_IDE", "IDE pageId: " + pageId)
        sendJsCodeBefore("window.__webviewId__ = $pageId", null, "inject __webviewId__ = $pageId")
    }

    /**
     * The three sendJsCode variants differ only in the type string, which tells the IDE when to
     * run the code: before framework injection, after it, or immediately.
     */
    fun sendJsCodeBefore(js: String?, callback: IGZLResultCallback2<Any>?, desc: String?) {
        sendJsCode(js, "before-framework-injected", callback, desc)
    }

    @JvmStatic
    fun sendJsCodeAfter(js: String?, callback: IGZLResultCallback2<Any>?, desc: String?) {
        sendJsCode(js, "after-framework-injected", callback, desc)
    }

    @JvmStatic
    fun sendJsCodeNow(js: String?, callback: IGZLResultCallback2<Any>?, desc: String?) {
        sendJsCode(js, "immediately", callback, desc)
    }

    /**
     * 执行js 执行逻辑层的代码逻辑
     */
    fun sendJsCode(js: String?, type: String?, callback: IGZLResultCallback2<Any>?, desc: String?) {
        val param = JSONObject()
        // A null script is sent as an empty code string, so the "code" key is always present.
        param["code"] = (js ?: "")
        param["type"] = type
        val request = SocketRequest(IDEMethodType.IDE_Evaluate.method, param, desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 通知IDE同步注入js代码
     */
    @JvmStatic
    fun sendInjectAppServiceEvent(callback: IGZLResultCallback2<Any>?) {
        val request = SocketRequest(IDEMethodType.IDE_InjectAppServiceJS.method, null, IDEMethodType.IDE_InjectAppServiceJS.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 通用事件通道
     */
    @JvmStatic
    fun sendEventChannel(args: Map<String?, Any?>?, callback: IGZLResultCallback2<Any>?) {
        // The args map is round-tripped through JSON to obtain a JSONObject, and the description
        // appends the map's toString, for example "Universal event channel {k=v}".
        val request = SocketRequest(IDEMethodType.IDE_EventChannel.method, JSONObject.parseObject(JSONObject.toJSONString(args)), IDEMethodType.IDE_EventChannel.desc + " " + args)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 发送全局事件
     */
    @JvmStatic
    fun sendEventBusMessage(eventName: String?, data: String?, taskId: String?, callback: IGZLResultCallback2<Any>?) {
        val param = JSONObject()
        // Only non-null values are put, so absent arguments become missing keys rather than JSON
        // nulls.
        eventName?.let { param["eventName"] = it }
        data?.let { param["data"] = it }
        taskId?.let { param["taskId"] = it }
        val request = SocketRequest(IDEMethodType.IDE_GlobalEvent.method, param, IDEMethodType.IDE_GlobalEvent.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 设置当前IDE页面调试模式
     */
    @JvmStatic
    fun sendSetInspectedPage(pageId: String?, callback: IGZLResultCallback2<Any>?) {
        val param = JSONObject()
        // With a null pageId the request goes out with an empty params object.
        pageId?.let { param["pageId"] = it }
        val request = SocketRequest(IDEMethodType.IDE_SetInspectedPage.method, param, IDEMethodType.IDE_SetInspectedPage.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 通知IDE模拟端关闭链接
     */
    @JvmStatic
    fun sendAppCloseSocketMessage(type: Int, callback: IGZLResultCallback2<Any>?) {
        val param = JSONObject()
        param["type"] = type
        val request = SocketRequest(IDEMethodType.IDE_CloseConnect.method, param, IDEMethodType.IDE_CloseConnect.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * 获取IDE的一些常量参数
     */
    @JvmStatic
    fun sendGetBasicParams(callback: IGZLResultCallback2<Any>?) {
        val request = SocketRequest(IDEMethodType.IDE_GetBasicParams.method, null, IDEMethodType.IDE_GetBasicParams.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }

    /**
     * APP告诉IDE,minapp的包
     */
    @JvmStatic
    fun sendGetMiniAppPackage(callback: IGZLResultCallback2<Any>?) {
        val request = SocketRequest(IDEMethodType.IDE_GetMiniAppPackage.method, null, IDEMethodType.IDE_GetMiniAppPackage.desc)
        IDEMessageService.INSTANCE.sendMessage(request, callback)
    }
    
    /**
     * dom变更消息
     */
    @JvmStatic
    fun sendDomMessage(message: String) {
        // Unlike the IDEMessageService path, this method attaches the socket token itself,
        // serialises the whole request and publishes the string with no callback. A malformed
        // message makes parseObject fail before anything is sent.
        val request = SocketRequest(IDEMethodType.IDE_DomChange.method, JSON.parseObject(message), "给IDE发dom消息")
        request.token = MqttClientService.wsToken
        val domMessage = JSON.toJSONString(request)
        GZLLog.i(IDEConstants.TAG_IDE + " DOM ", "----- $message")
        MqttClientService.getInstance().sendMessage(domMessage)
    }

    /**
     * console打印消息
     */
    @JvmStatic
    fun sendConsoleMessage(consoleJS: String?) {
        val content = JSONObject()
        content["console"] = consoleJS
        val request = SocketRequest(IDEMethodType.IDE_Console.method, content, "给IDE发console打印消息")
        request.token = MqttClientService.wsToken
        val consoleMessage = JSON.toJSONString(request)
        GZLLog.i(IDEConstants.TAG_IDE + " Console ", "----- $consoleJS")
        MqttClientService.getInstance().sendMessage(consoleMessage)
    }

    /**
     * 小程序Network网络调用通知IDE
     */
    @JvmStatic
    fun sendNetworkMessage(data: String?) {
        // Parsing and sending are wrapped together, so bad network data is only printed and
        // nothing is sent.
        try {
            val request = SocketRequest(IDEMethodType.IDE_Network.method, JSON.parseObject(data), "给IDE发Network数据")
            request.token = MqttClientService.wsToken
            val consoleMessage = JSON.toJSONString(request)
            GZLLog.i(IDEConstants.TAG_IDE + " Network ", "----- $data")
            MqttClientService.getInstance().sendMessage(consoleMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 响应api的回调回来的函数
     */
    @JvmStatic
    fun responseApiResultCallback(error: Error?, data: String?, callBackId: String?) {
        // The data and the error travel in one response, and callBackId lets the IDE match the
        // response to its pending request.
        val response = SocketResponse(data, error, callBackId)
        IDEMessageService.INSTANCE.responseMessage(response)
    }

    @JvmStatic
    fun responseWebViewCallBack(callBackId: String?, result: Any?) {
        // The result object is passed as is, with no error, and the response serialiser decides
        // its wire form.
        val response = SocketResponse(result, null, callBackId)
        IDEMessageService.INSTANCE.responseMessage(response)
    }

    /**
     * 响应IDE获取移动设备的常量信息
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun responseMobileDeviceInfo(callBackId: String?) {
        // Reads this application's own package info; NameNotFoundException from getPackageInfo is
        // declared and left to the caller.
        val packageManager = GZLMiniAppUtil.getApplication().packageManager
        val info = packageManager.getPackageInfo(GZLMiniAppUtil.getApplication().packageName, 0)
        val result = JSONObject().apply {
            put("deviceName", Build.DEVICE)
            put("deviceModel", Build.MODEL)
            // For example, Android 13 on API level 33 gives "13 / 33".
            put("systemVersion", "${Build.VERSION.RELEASE} / ${Build.VERSION.SDK_INT}")
            put("appName", info.applicationInfo?.loadLabel(packageManager))
            put("appVersion", info.versionName)
            put("containerVersion", GZLMiniAppVersion.getContainerVersion())
        }
        val response = SocketResponse(result, null, callBackId)
        IDEMessageService.INSTANCE.responseMessage(response)
    }

    /**
     * 响应IDE通知热刷新
     */
    @JvmStatic
    fun responseHotReload(callBackId: String?) {
        // A response carrying only the callback id serves as the acknowledgement of the hot
        // reload.
        val response = SocketResponse(null, null, callBackId)
        IDEMessageService.INSTANCE.responseMessage(response)
    }

    /**
     * 通知IDE触发指定id的回调函数，params为回调参数；id小于0时跳过
     */
    @JvmStatic
    fun triggerCallbackForRNApi(id: Int, paramsStr: String?) {
        // Any failure, including a parse error in paramsStr, is printed and swallowed, so callers
        // never see an exception.
        try {
            val method = IDEMethodType.IDE_TriggerCallback.method
            val params = JSONObject()
            params.put("callbackId", id)
            // The parameter text is parsed back into a JSON value so it nests as structure rather
            // than as an escaped string. For example, "[1,\"a\"]" becomes an array, and a null
            // string leaves params null.
            params.put("params", paramsStr?.let { JSON.parse(it) })
            val callId = "notification IDE trigger id: $id function"
            val request = SocketRequest(method, params, callId)

            // Negative ids, such as the -1 that IDEJSHelper.callFunction produces for an
            // unparsable reference, are logged and not sent. Ids of zero and above are sent with
            // no callback.
            if (id < 0) {
                GZLLog.e("RNAPI", "Current callbackId => $id , skip...")
                return
            } else {
                IDEMessageService.INSTANCE.sendMessage(request, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * APP发给IDE的请求方法
     */
    enum class IDEMethodType(val method: String, val desc: String) {
        /**
         * Each entry pairs the wire method name with a description. Most senders pass this
         * description as the request's third argument, and EventChannel also appends its arguments
         * to it.
         */
        IDE_StartUp("IDE.StartUp", "Start debugger"),
        IDE_Invoke("IDE.Invoke", "Triggers a logical layer event"),
        IDE_InjectAppServiceJS("IDE.InjectAppServiceJS", "Informs the ide to inject logical layer code"),
        IDE_Evaluate("IDE.Evaluate", "Execute code logic in the logical layer"),
        IDE_SetInspectedPage("IDE.SetInspectedPage", "Set up the target page (dom listening), if it is a new page, make sure to execute the setup function first, then call IDE.SetInspectedPage"),
        IDE_GlobalEvent("IDE.GlobalEvent", "Global event sending"),
        IDE_CloseConnect("IDE.CloseConnect", "The app actively closes the connection"),
        IDE_EventChannel("IDE.EventChannel", "Universal event channel"),
        IDE_GetBasicParams("IDE.GetBasicParams", "Gets the current version of jssdk used by the ide"),
        IDE_GetMiniAppPackage("IDE.GetMiniAppPackage", "The APP tells the IDE the container version"),
        IDE_DomChange("IDE.DomChange", "The APP informs the Dom of the update"),
        IDE_TriggerCallback("IDE.TriggerCallback", "The APP tells the IDE that it needs to fire a method with the specified ID"),
        IDE_Console("IDE.Console", "Widget console print notification IDE"),
        IDE_Network("IDE.Network", "Widget Network calls notify the IDE");
    }

    /**
     * IDE发给APP的请求方法及其处理类
     */
    enum class ClientMethodType(val method: String, val deal: IDeal, val desc: String) {
        /**
         * Each entry binds one incoming method name to a single handler instance created with the
         * enum. Handlers therefore live for the whole process, and any state they keep is shared
         * across all requests of that method.
         */
        Client_Invoke("Client.Invoke", ClientInvokeDeal(), "Triggers a view-level event"),
        Client_Call("Client.Call", ClientCallDeal(), "Call client capability"),
        Client_GetDeviceInfo("Client.GetDeviceInfo", ClientGetDeviceInfoDeal(), "Get mobile device information"),
        Client_CloseConnect("Client.CloseConnect", ClientCloseConnectDeal(), "The user closes the connection in the IDE"),
        Client_OnServiceJSLoaded("Client.OnServiceJSLoaded", ClientOnServiceJSLoadedDeal(), "Logical layer app_service.json is loaded"),
        Client_DomChange("Client.DomChange", ClientDomChangeDeal(), "The IDE informs the APP Dom of updates"),
        Client_HotReload("Client.HotReload", ClientHotReloadDeal(), "The IDE tells the APP that it needs a hot refresh"),
        Client_CallRNApi("Client.CallRNApi", ClientCallRNApiDeal(), "The IDE tells the APP to call RN's API"),
        Client_SubscribeRNEvent("Client.SubscribeRNEvent", ClientSubscribeRNEventDeal(), "Once the client receives the subscription, it should continuously push the specified events to the IDE (via IDE.rnevent)."),
        Client_UnsubscribeRNEvent("Client.UnsubscribeRNEvent", ClientUnsubscribeRNEventDeal(), "When the client receives this message, it stops pushing the specified event to the IDE");
    }
}
