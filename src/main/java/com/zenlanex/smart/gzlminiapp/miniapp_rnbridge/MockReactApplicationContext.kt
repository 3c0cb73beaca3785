/*
 * Stands in for a React Native application context inside a mini app, so modules written against
 * the React bridge run without a real Catalyst instance. JS module lookups become dynamic proxies
 * routed through the bridge core, and native module lookups go to the per-mini-app registry.
 * Queue-thread requests are redirected to the mini app's JS worker thread or its UI executor. The
 * instance registers as a mini app lifecycle listener when it is built, and maps the mini app's
 * destroy onto the host-destroy path, which is posted to the main thread.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaScriptContextHolder
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.OnMiniAppLifecycleListener
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.proxy.JavaScriptModuleInvocationHandler
import com.calverex.android.universal.base.TUNIContext
import java.lang.reflect.Proxy

class MockReactApplicationContext<R, V>(private val rnBridgeCore: RNBridgeCore<R, V>, val bundle: Bundle)
    : ReactApplicationContext(resolveContext(rnBridgeCore)), OnMiniAppLifecycleListener {

    private val miniApp: MiniApp = rnBridgeCore.miniApp

    companion object {
       private const val TAG = "MockReactApplicationCon"
        /**
         * Runs in the companion because the superclass constructor needs a context before the
         * instance exists. It uses the context held by the mini app's plugin context, falling back
         * to the application when that plugin context or its context is null. The plugin context
         * must be null or a MiniAppContext, otherwise the cast throws.
         */
        private fun <R, V> resolveContext(rnBridgeCore: RNBridgeCore<R, V>): Context {
            val context = (rnBridgeCore.miniApp.pluginUniContext as MiniAppContext?)?.context
                    ?: GZLMiniAppUtil.getApplication() as Context
            return context
        }
    }

    init {
        // Registering here is what lets onDestroy below reach onHostDestroy when the mini app
        // ends.
        GZLLifecycleManager.getInstance().addOnMiniAppLifecycleListener(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule?> getJSModule(jsInterface: Class<T>): T {
        GZLLog.d("MockReactApplicationContext", "getJSModule => " + jsInterface.name)
        // Each call builds a new proxy that implements only jsInterface. Every method invoked on
        // it goes to JavaScriptModuleInvocationHandler together with the bridge core, so the call
        // reaches the mini app's JS side rather than a Catalyst instance.
        return Proxy.newProxyInstance(
                jsInterface.classLoader,
                arrayOf<Class<*>>(jsInterface),
                JavaScriptModuleInvocationHandler(rnBridgeCore, jsInterface as Class<JavaScriptModule>)) as T
    }

    /**
     * No Catalyst instance or JS context holder exists here, so both getters return null, while
     * hasActiveCatalystInstance still reports true.
     */
    override fun getCatalystInstance(): CatalystInstance? {
        return null
    }
    override fun getJavaScriptContextHolder(): JavaScriptContextHolder? {
        return null
    }

    override fun getCurrentActivity(): Activity? {
        return miniApp.currentActivity
    }

    /**
     * JS-queue and native-modules-queue work both run on the same JS worker thread. A null
     * runnable is ignored, and true is returned either way.
     */
    override fun runOnJSQueueThread(runnable: Runnable?): Boolean {
        runnable?.let {
            miniApp.jsWorkerThread.execute { runnable.run() }
        }
        return true
    }

    override fun runOnNativeModulesQueueThread(runnable: Runnable?) {
        runnable?.let {
            miniApp.jsWorkerThread.execute { runnable.run() }
        }
    }

    override fun runOnUiQueueThread(runnable: Runnable?) {
        runnable?.let {
            miniApp.jsWorkerThread.executeUiThread { runnable.run() }
        }
    }

    override fun hasActiveCatalystInstance(): Boolean {
        return true
    }

    /**
     * The assertions do nothing, and the is-on checks only tell main from non-main. Any background
     * thread counts as both the JS queue and the native-modules queue, and the main thread counts
     * as the UI queue.
     */
    override fun assertOnUiQueueThread() {
    }

    override fun isOnUiQueueThread(): Boolean {
        return ThreadPoolManager.isMainThread()
    }

    override fun assertOnNativeModulesQueueThread() {
    }

    override fun assertOnNativeModulesQueueThread(message: String?) {
    }

    override fun isOnNativeModulesQueueThread(): Boolean {
        return !ThreadPoolManager.isMainThread()
    }

    override fun assertOnJSQueueThread() {
    }

    override fun isOnJSQueueThread(): Boolean {
        return !ThreadPoolManager.isMainThread()
    }

    /**
     * Both host callbacks are re-posted to the main thread before the base implementation runs.
     */
    override fun onNewIntent(activity: Activity?, intent: Intent?) {
        ThreadPoolManager.runOnMainThread { super.onNewIntent(activity, intent) }
    }

    override fun onHostDestroy() {
        ThreadPoolManager.runOnMainThread { super.onHostDestroy() }
    }

    override fun destroy() {
    }

    override fun onDestroy(ctx: TUNIContext?) {
        onHostDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : NativeModule?> getNativeModule(nativeModuleInterface: Class<T>): T {
        // A native module is found by the name in its @ReactModule annotation, scoped to this mini
        // app's plugin context. A name that was never registered gives null.
        val nameFromAnnotation = getNameFromAnnotation(nativeModuleInterface)
        GZLLog.d(TAG, "nameFromAnnotation => $nameFromAnnotation")
        return RNModuleManager.getInstance().getModule(miniApp.pluginUniContext, nameFromAnnotation) as T
    }

    private fun <T : NativeModule?> getNameFromAnnotation(
            nativeModuleInterface: Class<T>): String {
        // A class without @ReactModule throws IllegalArgumentException, so getNativeModule only
        // accepts annotated module classes.
        val annotation = nativeModuleInterface.getAnnotation<ReactModule>(ReactModule::class.java)
            ?: throw IllegalArgumentException(
                    "Could not find @ReactModule annotation in "
                            + nativeModuleInterface.canonicalName)
        return annotation.name
    }
}
