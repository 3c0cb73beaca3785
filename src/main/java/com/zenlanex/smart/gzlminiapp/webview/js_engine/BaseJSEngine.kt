/*
 * A base JavaScript engine that holds one runtime object and sends every operation through a
 * helper created once on first use: creating and destroying the runtime, running source or
 * bytecode, and passing calls between JavaScript and Java. Callbacks that JavaScript passes to
 * serviceInvoke are twinned and kept in a map keyed by invoke index. viewHandlerCallback later
 * calls and releases them, and destroyJSRuntime releases any that remain. executeJSPath first
 * tries a cached bytecode file next to the script, then compiles and caches the source, and
 * finally runs the plain source. The runtime stays null until createJSRuntime succeeds, and
 * several methods force it with !! after checking that the engine is running.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.RegisterJavaInfo
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl
import com.zenlanex.smart.gzlminiapp.webview.service.GZLJSBridgeService
import java.io.File
import java.util.concurrent.ConcurrentHashMap

abstract class BaseJSEngine<T, V> : JSEngine<T, V> {

    /**
     * Evaluated lazily, so the subclass's getEngineType is only called on the first log call.
     */
    protected val TAG: String by lazy { getEngineType().name }

    protected var runtime: T? = null

    /**
     * Maps an invoke index to the twinned callback object kept for it; each stored object is
     * released exactly once, either by viewHandlerCallback or by destroyJSRuntime.
     */
    private val mapInvokeCallback = ConcurrentHashMap<Int, V>()

    private var jsBridgeJavaApiImpl: BaseGZLJSBridgeJavaApiImpl<T, V>? = null

    override fun getJSBridgeService(): GZLJSBridgeService {
        return gzlJSBridgeService
    }

    override fun runtime(): T? {
        return runtime
    }

    override fun isEngineRunning(): Boolean {
        return jsHelper.isEngineRunning(runtime)
    }

    override fun getJSHelper(): JSHelper<T, V> {
        return jsHelper
    }

    override fun createJSRuntime() {
        GZLLog.i(TAG, "createJSRuntime")
        // If the helper returns null, the runtime stays null and no console is set up.
        runtime = jsHelper.createJSRuntime()
        if (runtime != null) {
            jsHelper.initConsole(runtime!!)
        }
    }

    override fun destroyJSRuntime() {
        GZLLog.i(TAG, "destroyJSRuntime")
        // Stored callbacks are released before the runtime is destroyed, so each twinned object is
        // freed while its runtime still exists.
        jsBridgeJavaApiImpl?.release()
        for ((_, value) in mapInvokeCallback) {
            jsHelper.releaseObject(value)
        }
        mapInvokeCallback.clear()
        // The runtime is destroyed only if it is running, but the field is cleared in both cases,
        // so later isEngineRunning checks see null.
        if (jsHelper.isEngineRunning(runtime)) {
            jsHelper.destroyJSRuntime(runtime)
        }
        runtime = null
    }

    override fun executeVoidScript(script: String?, tagName: String?) {
        jsHelper.executeVoidScript(runtime, script, tagName)
    }

    override fun executeByteArray(byteArray: ByteArray?) {
        jsHelper.executeByteArray(runtime, byteArray)
    }

    override fun compileJS2ByteArray(js: String?, fileName: String?): ByteArray? {
        return jsHelper.compileJS2ByteArray(runtime, js, fileName)
    }

    /**
     * 判断js function是否可执行
     * @param engineObject V
     * @param ifErrorClose Boolean?
     * @return Boolean
     */
    private fun isRunningFunction(engineObject: V, ifErrorClose: Boolean?): Boolean {
        // If the engine has stopped, the object is always released and false is returned. If the
        // object is not a function, it is released only when ifErrorClose is true; otherwise the
        // caller keeps ownership.
        if (!jsHelper.isEngineRunning(runtime)) {
            jsHelper.releaseObject(engineObject)
            return false
        } else {
            if (jsHelper.isJSFunction(engineObject)) {
                return true
            } else if (ifErrorClose == true) {
                jsHelper.releaseObject(engineObject)
            }
        }
        return false
    }

    /**
     * javascript调用java方法时，保存回调给js的对象
     */
    override fun serviceInvoke(
        webViewId: String,
        args: String,
        callback: V?,
        iInvokeIndex: Int
    ) {
        // Any earlier callback stored under the same index is removed and released first, so
        // reusing an index replaces the old entry instead of leaking it.
        val lastObj = mapInvokeCallback.remove(iInvokeIndex)
        jsHelper.releaseObject(lastObj)
        // A null callback, or one whose string form is "undefined", is not stored, so a later
        // viewHandlerCallback for this index finds nothing and only removes the key.
        if (callback != null && "undefined" != callback?.toString()) {
            // A twinned copy is stored rather than the argument itself, and the map then owns that
            // copy.
            val invokeCallback = jsHelper.twin(callback)
            mapInvokeCallback[iInvokeIndex] = invokeCallback!!
        }
    }

    /**
     * 以上javascript []serviceInvoke() 调用java执行结果回调给js
     */
    override fun viewHandlerCallback(jsWorker: JSWorkerThread?, callbackId: Int, result: String) {
        // The entry is removed from the map at the end of this method, right after the task is
        // queued and before it runs; from then on the queued task alone holds the callback.
        val callback: V? = mapInvokeCallback[callbackId]
        if (callback != null && jsWorker != null) {
            // The JavaScript call runs on the given worker thread, not on the thread that called
            // this method.
            jsWorker.execute {
                if (!isRunningFunction(callback, true)) {
                    return@execute
                }
                // A result of "undefined" is replaced by "{}" so that the callback always receives
                // an object string; any other result is passed through unchanged.
                val param: String = if ("undefined" == result) {
                    "{}"
                } else {
                    result
                }
                // Skips the call if the object has been released since the task was queued.
                if (!jsHelper.isReleased(callback)) {
                    jsHelper.callFunction(runtime!!, callback, param)
                    jsHelper.releaseObject(callback)
                }
            }
        } else if (callback != null) {
            // Without a worker thread, the callback is released without being called.
            jsHelper.releaseObject(callback)
        }
        mapInvokeCallback.remove(callbackId)
    }

    /**
     * java调用javascript方法的调用
     * @param pageId String?
     * @param args String?
     */
    override fun serviceHandler(pageId: String?, callbackId: Int?, args: String?) {
        // Returns silently when no runtime is running; nothing is allocated in that case.
        if (!jsHelper.isEngineRunning(runtime)) {
            return
        }
        var window: V? = null
        var handlerResult: V? = null
        var gzlJSBridge: V? = null
        var serviceHandler: V? = null
        var handlerBack: V? = null
        try {
            // Looks up window on the global object and calls
            // window.__gzlServiceHandlerBack__(pageId, callbackId). Its return value becomes the
            // second argument of gzlJSBridge.serviceHandler(args, result).
            window = jsHelper.getFromArrayWithIndex(jsHelper.getWindowObject(runtime), "window")
            handlerBack =
                jsHelper.getFromArrayWithIndex(window!!, "__gzlServiceHandlerBack__")
            handlerResult = jsHelper.callFunction(runtime!!, handlerBack!!, pageId, callbackId) as V?
            gzlJSBridge = jsHelper.getFromArrayWithIndex(window!!, "gzlJSBridge")
            serviceHandler = jsHelper.getFromArrayWithIndex(gzlJSBridge!!, "serviceHandler")
            jsHelper.callFunction(runtime!!, serviceHandler!!, args, handlerResult)
        } catch (e: Exception) {
            GZLLog.e("serviceHandler", e.toString())
            e.printStackTrace()
        } finally {
            jsHelper.releaseObject(handlerResult)
            jsHelper.releaseObject(serviceHandler)
            jsHelper.releaseObject(handlerBack)
            jsHelper.releaseObject(gzlJSBridge)
            jsHelper.releaseObject(window)
        }
    }

    /**
     * js调用java方法完成后，执行回调给js
     * @param callback V
     * @param callbackMethodName String?
     * @param data String?
     */
    override fun apiResultCallback(
        callback: V,
        callbackMethodName: String?,
        data: String?
    ) {
        // When the engine has stopped, the callback is still released so that it is not leaked.
        if (!jsHelper.isEngineRunning(runtime)) {
            jsHelper.releaseObject(callback)
            return
        }

        if (jsHelper.isReleased(callback)) {
            return
        }

        // The function is read by name from the callback object, and a null name becomes an empty
        // key. For example, the name "success" leads to callback.success(data).
        val backFunc = jsHelper.getFromArrayWithIndex(callback, callbackMethodName ?: "")
        jsHelper.callFunction(runtime!!, backFunc!!, data)
        // Both the function handle and the callback object are released, so each callback can
        // deliver only one result.
        jsHelper.releaseObject(backFunc)
        jsHelper.releaseObject(callback)
    }

    /**
     * 代理JavaApi的调用
     */
    override fun getJavaApiInfo(miniApp: MiniApp): RegisterJavaInfo {

        // The bridge implementation is created on the first call and reused afterwards.
        // getJSBridgeJavaApiImp throws if it is called before this method.
        if (jsBridgeJavaApiImpl == null) {
            //创建java服务
            jsBridgeJavaApiImpl = createJSBridgeJavaApiImpl(
                miniApp,
                jsHelper
            )
        }

        // 包装JavaApi方法，复制代理信息
        return gzlJSBridgeService.getJavaApiInfo(jsBridgeJavaApiImpl)
    }

    override fun getJSBridgeJavaApiImp(): BaseGZLJSBridgeJavaApiImpl<T, V> {
        return jsBridgeJavaApiImpl!!
    }

    /**
     * 默认不支持ByteArray
     */
    override fun supportByteArray(): Boolean {
        // Subclasses return true to turn on the bytecode branch of executeJSPath.
        return false
    }

    override fun executeJSPath(jsPath: String, cacheJS: String?): Boolean {
        // Wraps the given string in a provider that returns it, and passes no result callback.
        return executeJSPath(jsPath, IJSProvider { cacheJS }, null)
    }

    override fun executeJSPath(
        jsPath: String,
        jsProvider: IJSProvider?,
        executeCallback: IExecuteCallBack?
    ): Boolean {
        // Collects a message from each failed stage, so the single onError call reports every
        // attempt.
        val sb = StringBuilder()
        if (!isEngineRunning()) {
            sb.append("execute error --0, js Engine is not running")
            executeCallback?.onError(sb.toString())
            return false
        }

        var cacheJSContent: String? = null
        if (supportByteArray()) {
            // javascript 字节数组部分执行

            // 首先读取之前的byte缓存
            val quickJSPath = "$jsPath.quickjs"
            // The cache sits next to the script, for example "app.js" becomes "app.js.quickjs".
            val serviceJSQuickJSFile = File(quickJSPath)
            if (serviceJSQuickJSFile.exists()) {
                try {
                    val serviceByteRead = GZLFileUtils.readFileToByteArray(serviceJSQuickJSFile)
                    executeByteArray(serviceByteRead)
                    executeCallback?.onSuccess()
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    sb.append("\n").append("execute error --1,$quickJSPath,${e}")
                }
            }

            // Content from the provider takes precedence; the file is read only when the provider
            // gives null or empty text.
            cacheJSContent = jsProvider?.providerJS()
            if (TextUtils.isEmpty(cacheJSContent)) {
                // jsProvider 未提供内容，读取js文件
                cacheJSContent = GZLFileUtils.readFileToString(jsPath)
            }
            if (!TextUtils.isEmpty(cacheJSContent)) {
                var serviceByteCompile: ByteArray? = null
                try {
                    serviceByteCompile = compileJS2ByteArray(cacheJSContent, jsPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    sb.append("\n").append("execute error --2,${quickJSPath},${e}")
                }
                if (serviceByteCompile != null) {
                    //执行缓存
                    val compiled = serviceByteCompile
                    // The cache file is written on the thread pool, so execution does not wait for
                    // the disk. A later call then finds the file in the first step.
                    ThreadPoolManager.execute {
                        GZLFileUtils.byteToFile(compiled, quickJSPath)
                    }
                    try {
                        executeByteArray(serviceByteCompile)
                        executeCallback?.onSuccess()
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        sb.append("\n").append("execute error --3,${quickJSPath},${e}")
                    }
                }
            }
        }

        // When bytecode is not supported, the content is still null here. When the bytecode path
        // failed, content already read is reused rather than loaded again.
        if (TextUtils.isEmpty(cacheJSContent)) {
            cacheJSContent = jsProvider?.providerJS()
        }

        if (TextUtils.isEmpty(cacheJSContent)) {
            // jsProvider 未提供内容，读取js文件
            cacheJSContent = GZLFileUtils.readFileToString(jsPath)
        }

        if (!TextUtils.isEmpty(cacheJSContent)) {
            // javascript string 执行
            try {
                executeVoidScript(cacheJSContent, jsPath)
                executeCallback?.onSuccess()
                return true
            } catch (e: Exception) {
                GZLLog.e("launch step", "executeVoidScriptSync(script) running fail: $e")
                sb.append("\n").append("execute error --4,${e}")
            }
        } else {
            // Empty content after both the provider and the file were tried ends in failure, and
            // the callback receives the collected messages.
            sb.append("\n").append("cacheJSContent is empty")
        }

        executeCallback?.onError(sb.toString())
        return false
    }

    abstract fun getJSObjectClass(): Class<*>

    /**
     * js 引擎service 服务注册
     */
    private val gzlJSBridgeService: GZLJSBridgeService by lazy {
        // Built from the JS object class that the subclass provides.
        GZLJSBridgeService(getJSObjectClass())
    }

    /**
     * javascript api 封装
     */
    protected val jsHelper by lazy {
        // Created once by the subclass's createJSHelper and shared by every method of this class.
        createJSHelper()
    }
}
