/*
 * Handles calls on a dynamic proxy for a React Native JavaScriptModule interface by turning them
 * into events on the mini app's event emitter. Each call is posted to the mini app's JS worker
 * thread. There its arguments are converted with the bridge runtime and JS helper, and a method
 * named emit sends the first argument as the event name and the rest as payload. The caller always
 * gets null back at once, without waiting for the emit to run.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.proxy

import com.facebook.react.bridge.JavaScriptModule
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.RNBridgeCore
import com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.RNBridgeUtils
import com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.RNEventEmitter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class JavaScriptModuleInvocationHandler<T : JavaScriptModule, R, V>(
    private val rnBridgeCore: RNBridgeCore<R, V>,
    private val moduleInterface: Class<T>,
) : InvocationHandler {
    private var mName: String? = null
    private var mModuleInterface: Class<out JavaScriptModule>? = null
    private val miniApp: MiniApp = rnBridgeCore.miniApp
    private val jsHelper: JSHelper<R, V> = rnBridgeCore.jsHelper
    private val rnEventEmitter: RNEventEmitter<R, V> = rnBridgeCore.rnEventEmitter

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        miniApp.jsWorkerThread.execute {
            val argumentsList = RNBridgeUtils.argsToArrayList(
                args as Array<Any?>?,
                rnBridgeCore.getRuntime(),
                jsHelper,
            )

            // An empty converted list has no event name, so the call is dropped.
            if (argumentsList.isNotEmpty()) {
                // The first argument is the event name, the rest are its payload
                val event = argumentsList.removeAt(0).toString()
                if ("emit" == method?.name) {
                    // The first emit parameter is passed as null. For example, emit("change", 1,
                    // "a") emits event "change" with the converted payload [1, "a"].
                    rnEventEmitter.emit(null, event, argumentsList.toTypedArray())
                }
            }
        }
        return null
    }

    private fun getJSModuleName(): String? {
        // Computed once and cached in mName, this returns null while mModuleInterface is null.
        // Otherwise it keeps only the text after the last '$' of the simple name.
        if (this.mName == null) {
            val moduleInterface = mModuleInterface
            if (moduleInterface != null) {
                mName = moduleInterface.simpleName
                val lastDollarSignIndex = mName!!.lastIndexOf('$')
                if (lastDollarSignIndex != -1) {
                    mName = mName!!.substring(lastDollarSignIndex + 1)
                }
            }

        }
        return this.mName
    }
}
