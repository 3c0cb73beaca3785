/*
 * Shows a web page as a native diff-layer view and relays events between that page and the
 * mini-app. createView reads the src, progressBar and mediaPlaybackRequiresUserAction parameters,
 * then builds a layout holding a progress bar and a ThingWebview. The web view is wired to
 * DFWebViewClient, DFChromeClient and a DFWebViewJsBridge, each given this module. change can load
 * a new src later, and the DLCMethod functions postMessage and reload act on the live web view.
 * Outgoing events go through the onEvent extension to the event bus. webView and progressBar are
 * null until createView runs, and webView becomes null again after onDestroy.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.anno.difflayer.DLCMethod
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerViewModule
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.jsbridge.view.ThingWebview
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.onEvent
import com.calverex.smart.plugin.tunidlwebviewmanager.R
import com.calverex.smart.plugin.tunidlwebviewmanager.client.DFChromeClient
import com.calverex.smart.plugin.tunidlwebviewmanager.client.DFWebViewClient
import com.calverex.smart.utils.ApplicationUtil

open class DiffLayerWebView(val thingUniContext: TUNIContext) : BaseDiffLayerViewModule(thingUniContext) {

    companion object {
        const val DF_WEB_VIEW = 4

        const val EVENT_BIND_MESSAGE = "message"
        const val EVENT_BIND_ERROR = "error"
        const val EVENT_BIND_LOAD = "load"
        const val EVENT_ONCHANGE = "onChange"
    }

    private val TAG = "DiffLayerWebView"

    private var mainView: View? = null
    private var webView: ThingWebview? = null

    private var progressBar: ProgressBar? = null
    private var mediaPlaybackRequiresUserAction = true
    /**
     * Main-looper handler, used here only by onDestroy to tear down the web view.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    override fun createView(nativeApiData: Map<String, Any?>): View? {
        val data = getParamsFormNativeApiData(nativeApiData)
        GZLLog.i(TAG,"---load data: $data")
        val url = data["src"] as? String
        GZLLog.i(TAG,"---load url: $url")
        // A missing or non-Boolean value falls back to true, so by default the bar shows and media
        // playback needs a user gesture.
        val progressBar = data["progressBar"] as? Boolean ?: true
        // This must be stored before createWebView, because that method reads the field when it
        // sets media playback on the web view.
        mediaPlaybackRequiresUserAction = data["mediaPlaybackRequiresUserAction"] as? Boolean ?: true
        return createWebView(
                thingUniContext.context,
                url, progressBar
        )
    }

    override fun change(nativeApiData: Map<String, Any?>?) {
        super.change(nativeApiData)
        nativeApiData?.let {
            val data = getParamsFormNativeApiData(it)
            GZLLog.i(TAG,"change ---load data: $data")
            val url = data["src"] as? String
            if (url != null) {
                try {
                    val uri = Uri.parse(url)
                    if ("webview" == uri.scheme) {
                        webView?.loadUrl("https://app-host.example/__webview__/" + uri.host + uri.path + (uri.encodedQuery?.let { "?$it" } ?: "") + (uri.encodedFragment?.let { "#$it" } ?: ""), getHeader(uri))
                    } else webView?.loadUrl(url, getHeader(uri))
                } catch (e: Exception) {
                    GZLLog.e(TAG,"change loadUrl error = $e")
                }
            } else GZLLog.e(TAG,"change loadUrl error with url is empty")
            // This runs whether or not src was given, so a change that omits progressBar shows the
            // bar again, even after setProgress has hidden it.
            val progressBarShow = data["progressBar"] as? Boolean ?: true
            progressBar?.visibility = if (progressBarShow) View.VISIBLE else View.GONE
        }

    }

    override fun getView() = mainView

    override fun getNativeType() = DF_WEB_VIEW

    override fun invoke(
            invokeParams: InvokeParams,
            success: ITUNIChannelCallback<ThingPluginResult<Any?>>?,
            fail: ITUNIChannelCallback<ThingPluginResult<Any?>>?
    ) {
        super.invoke(invokeParams, success, fail)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(
            context: Context,
            url: String?,
            showProgress: Boolean
    ): View? {
        mainView = LayoutInflater.from(context).inflate(R.layout.mini_df_webview_main_layout, null)
        val layoutMain: FrameLayout? = mainView?.findViewById(R.id.mini_df_webview_layout_main)
        progressBar = mainView?.findViewById(R.id.mini_df_progress_bar)
        progressBar?.visibility = if (showProgress) View.VISIBLE else View.GONE
        webView = ThingWebview(context)
        // The default agent string is extended with a marker, the appId integer resource and the
        // app version name.
        val userAgent = webView?.getSettings()?.getUserAgentString() + " ThingSmart miniProgram " + context.resources.getInteger(R.integer.appId) + " " + ApplicationUtil.getAppVersionName()
        webView?.settings?.userAgentString = userAgent
        webView?.getSettings()?.setMediaPlaybackRequiresUserGesture(mediaPlaybackRequiresUserAction)
        // Index 0 puts the web view first in the frame, so any later children of that frame are
        // drawn over it.
        layoutMain?.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val webViewClient = DFWebViewClient(this)
        // The same client instance is also handed to the chrome client on the next line.
        webView!!.webViewClient = webViewClient
        webView!!.webChromeClient = DFChromeClient(this, webViewClient)

        webView!!.settings.javaScriptEnabled = true

        // postMessage calls window.gzlJSBridge.receiveMessageHandler, which is the same name this
        // object is registered under.
        val jsWebBridge =  DFWebViewJsBridge(this)
        // 暴露给 JavaScript 调用的 Java 对象
        webView!!.addJavascriptInterface(jsWebBridge, "gzlJSBridge")

        // A null src leaves the web view empty until change supplies one.
        if (url != null) {
            val uri = Uri.parse(url)
            if ("webview" == uri.scheme) {
                webView?.loadUrl("https://app-host.example/__webview__/" + uri.host + uri.path + (uri.encodedQuery?.let { "?$it" } ?: "") + (uri.encodedFragment?.let { "#$it" } ?: ""), getHeader(uri))
            } else webView?.loadUrl(url, getHeader(uri))
        }

        return mainView
    }

    fun evaluateJavascript(jsString: String){
        webView?.evaluateJavascript(jsString)
    }

    private fun getHeader(uri: Uri): Map<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["Referer"] = uri.scheme + "://" + uri.host
        return map
    }

    open fun setProgress(progress: Int) {
        progressBar?.progress = progress
        // The bar is hidden once loading reaches 100, and only a later change call shows it again.
        if (progress >= 100) {
            progressBar?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GZLLog.i(TAG, "--onDestroy--")
        // Destruction is posted to the main thread after super.onDestroy. Clearing webView
        // afterwards turns later postMessage, reload and evaluateJavascript calls into no-ops.
        handler?.post {
            webView?.destroy()
            webView = null
        }
    }

    open fun sendError(url: String?, failingUrl: String?, errMsg: String?, errorCode: String? = null) {
        // Null arguments are kept as null values under their keys, and errCode is null when the
        // caller omits it.
        val map = HashMap<String, String?>(8)
        map["url"] = url
        map["fullUrl"] = failingUrl
        map["errMsg"] = errMsg
        map["errCode"] = errorCode
        this.onEvent(thingUniContext, EVENT_BIND_ERROR, map)
    }

    fun sendEvent(eventName: String, params: Map<String, Any?>) {
        this.onEvent(thingUniContext, eventName,params)
    }

    @DLCMethod
    fun postMessage(params: Map<String,String>){
        // Example: params {"a":"1"} produce
        // "javascript:window.gzlJSBridge.receiveMessageHandler({"a":"1"})", so the page handler
        // receives the map as an object literal.
        val js = "javascript:window.gzlJSBridge.receiveMessageHandler(${JSON.toJSONString(params)})"
        GZLLog.i(TAG,"invoke postMessage: $js")
        webView?.evaluateJavascript(js) ?: run {
            GZLLog.w(TAG,"postMessage failed : webview is null")
        }
    }

    @DLCMethod
    fun reload(params: Map<String,String>){
        // params is ignored, and the call does nothing if the web view was never created or has
        // been destroyed.
        webView?.reload()
    }
}
