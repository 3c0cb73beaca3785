/*
 * Connects the V8 wrapper to the shared engine base by supplying the V8Object type, a
 * WrapperV8Helper for runtime operations and a V8-specific Java bridge. It also ties a
 * MemoryManager to each runtime's lifetime. A runtime must be created and running before
 * registerJavaMethod can expose Java methods to scripts on a named global object.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.RegisterJavaInfo
import com.zenlanex.smart.gzlminiapp.webview.js_engine.BaseJSEngine
import com.cyrifen.smart.v8.V8
import com.cyrifen.smart.v8.V8Object
import com.cyrifen.smart.v8.utils.MemoryManager

class WrapperV8Engine : BaseJSEngine<V8, V8Object>() {
    /**
     * Created right after the base builds the runtime and released before the base tears it down.
     * It is null while no runtime exists.
     */
    private var memoryManager: MemoryManager? = null

    /**
     * 获取js object
     *
     * @return js object
     */
    override fun getJSObjectClass(): Class<V8Object> {
        return V8Object::class.java
    }

    /**
     * 创建js helper
     *
     * @return js helper
     */
    override fun createJSHelper(): WrapperV8Helper {
        return WrapperV8Helper()
    }

    /**
     * 创建js engine Java Impl Api
     *
     * @param miniApp
     * @param jsHelper
     * @return
     */
    override fun createJSBridgeJavaApiImpl(
        miniApp: MiniApp,
        jsHelper: JSHelper<V8, V8Object>
    ): GZLWrapperV8JSBridgeJavaApi {
        return GZLWrapperV8JSBridgeJavaApi(miniApp, jsHelper)
    }

    /**
     * 创建js runtime
     */
    override fun createJSRuntime() {
        super.createJSRuntime()
        // This must follow super.createJSRuntime(), because the manager is built from the runtime
        // the base has just created.
        memoryManager = MemoryManager(runtime)
    }

    /**
     * 销毁js runtime
     */
    override fun destroyJSRuntime() {
        // Released before super destroys the runtime, so the manager is released while its runtime
        // has not yet been destroyed.
        memoryManager?.release()
        memoryManager = null
        super.destroyJSRuntime()
    }

    /**
     * 在 runtime 上注册 java 对象及其方法
     *
     * @param javaInfo
     */
    override fun registerJavaMethod(javaInfo: RegisterJavaInfo) {
        GZLLog.i(TAG, "registerJavaMethod")
        // Returns early when the runtime is not running or no methods are listed, so no empty
        // global object is added.
        if (!jsHelper.isEngineRunning(runtime) || (javaInfo.methods == null || javaInfo.methods.size <= 0)) {
            return
        }
        val v8Object = V8Object(runtime)
        runtime!!.add(javaInfo.javaObjectName, v8Object)

        javaInfo.methods.forEach { methodInfo ->
            v8Object.registerJavaMethod(
                javaInfo.javaObject,
                methodInfo.javaMethodName,
                methodInfo.jsFunctionName,
                methodInfo.parameterTypes)
        }

        // The handle is closed only after every method has been registered on it. It was added to
        // the runtime first, under javaObjectName.
        v8Object.close()
    }

    /**
     * 获取引擎类型
     *
     * @return
     */
    override fun getEngineType(): JSEngineType {
        return JSEngineType.WrapperV8
    }
}
