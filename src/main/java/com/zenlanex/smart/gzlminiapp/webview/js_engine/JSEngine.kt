package com.zenlanex.smart.gzlminiapp.webview.js_engine

import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.RegisterJavaInfo
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread
import com.zenlanex.smart.gzlminiapp.webview.service.BaseGZLJSBridgeJavaApiImpl
import com.zenlanex.smart.gzlminiapp.webview.service.GZLJSBridgeService

/**
 * R is the runtime type and V the engine's object handle. Callbacks of type V passed to
 * serviceInvoke are kept until viewHandlerCallback with the same id, and apiResultCallback
 * releases its callback.
 */
interface JSEngine<R, V> {

    /**
     * Its name is also used as the log tag in BaseJSEngine.
     */
    fun getEngineType(): JSEngineType

    /**
     * js虚拟机/核心 注册java方法/api
     * @param javaInfo RegisterJavaInfo
     */
    fun registerJavaMethod(javaInfo: RegisterJavaInfo)

    /**
     * 执行javascript string
     * @param script String?
     */
    fun executeVoidScript(script: String?, fileName: String?)

    /**
     * Used by executeJSPath only when supportByteArray() is true. Input comes from
     * compileJS2ByteArray or a cached ".quickjs" file next to the script.
     */
    fun executeByteArray(byteArray: ByteArray?)

    /**
     * 虚拟机是否在运行
     * @return Boolean
     */
    fun isEngineRunning(): Boolean

    /**
     * js虚拟机运行时对象
     * @return T
     */
    fun runtime(): R?

    /**
     * 创建虚拟机
     */
    fun createJSRuntime()

    /**
     * 虚拟机数据优化QuickJS
     * @param js String?
     * @param fileName String?
     * @return ByteArray?
     */
    fun compileJS2ByteArray(js: String?, fileName: String?) : ByteArray?

    /**
     * 销毁虚拟机
     */
    fun destroyJSRuntime()

    /**
     * 是否支持字节码
     * @return Boolean
     */
    fun supportByteArray(): Boolean

    /**
     * 执行js文件内容
     * @param jsPath String
     * @param cacheJSContent String?
     * @return Boolean true执行成功，false 执行失败
     */
    fun executeJSPath(jsPath: String, cacheJSContent: String?): Boolean

    /**
     * 执行js文件内容
     * @param jsPath String
     * @param jsProvider IJSProvider?
     * @return Boolean
     */
    fun executeJSPath(
        jsPath: String, jsProvider: IJSProvider?,
        executeCallback: IExecuteCallBack?
    ): Boolean

    /**
     * 支持jsengine创建安全创建各种转换对象
     * @return JSHelper<T>
     */
    fun getJSHelper(): JSHelper<R, V>

    /**
     * js service服务
     * 比如注册方法、js/java 方法调用处理
     * @return GZLJSBridgeService
     */
    fun getJSBridgeService(): GZLJSBridgeService

    /**
     * 创建各种转换对象
     * @return JSHelper<T>
     */
    fun createJSHelper(): JSHelper<R, V>

    /**
     * 处理javascript调用java
     * @param webViewId String
     * @param args String
     * @param callback V?
     * @param iInvokeIndex Int
     */
    fun serviceInvoke(webViewId: String, args: String, callback: V?, iInvokeIndex: Int)

    /**
     * 以上javascript []serviceInvoke() 调用java执行结果回调给js
     * @param jsWorker JSWorkerThread?
     * @param callbackId Int
     * @param result String
     */
    fun viewHandlerCallback(jsWorker: JSWorkerThread?, callbackId: Int, result: String)

    /**
     * java调用javascript方法的调用
     * @param pageId String?
     * @param callbackId Int?
     * @param args String?
     */
    fun serviceHandler(pageId: String?, callbackId: Int?, args: String?)

    /**
     * js调用java方法完成后，执行回调给js
     * @param callback V
     * @param callbackMethodName String?
     * @param data String?
     */
    fun apiResultCallback(callback: V, callbackMethodName: String?, data: String?)

    /**
     * javascript 包装java method
     * @param miniApp MiniApp
     * @return RegisterJavaInfo
     */
    fun getJavaApiInfo(miniApp: MiniApp): RegisterJavaInfo

    /**
     * 创建实现类 BaseGZLJSBridgeJavaApiImpl, 用于javascript 虚拟机与原生GZLCoreService 交互
     * @param miniApp MiniApp
     * @param jsHelper JSHelper<T>
     * @return BaseGZLJSBridgeJavaApiImpl<T>
     */
    fun createJSBridgeJavaApiImpl(miniApp: MiniApp, jsHelper: JSHelper<R, V>):
            BaseGZLJSBridgeJavaApiImpl<R, V>

    /**
     * 获取BaseGZLJSBridgeJavaApiImpl
     * @return BaseGZLJSBridgeJavaApiImpl<T>
     */
    fun getJSBridgeJavaApiImp(): BaseGZLJSBridgeJavaApiImpl<R, V>
}
