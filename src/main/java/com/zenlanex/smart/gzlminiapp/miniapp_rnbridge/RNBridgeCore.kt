/*
 * Lets mini-app JavaScript call methods of React Native native modules and listen to their events,
 * using fakeReactAppCtx as each module's ReactApplicationContext. callRNApi loads the requested
 * class and takes a cached BaseJavaModule instance from RNModuleManager, or constructs and caches
 * one. It then picks a @ReactMethod by name and argument count, converts each JS array element
 * with the extractor chosen by the parameter's type, invokes the method by reflection and returns
 * the result as JSON. Promise and Callback parameters become wrappers that run on jsWorkerThread
 * and report to IGZLResultCallback2 or call the JS function. Listener calls go to rnEventEmitter.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import android.hardware.Sensor
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.ViewManagerResolver
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread
import com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.extractor.ArgumentExtractor
import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.framework.util.AppUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Basic pipeline for RN/Native reverse calls.
 * It must be created after the miniapp is instantiated.
 */
class RNBridgeCore<R, V>(
    internal val miniApp: MiniApp,
    internal val jsHelper: JSHelper<R, V>
) : RNBridgeProtocol<V> {

    /**
     * The cast throws ClassCastException when the mini app's pluginUniContext is not a
     * TUNIContext, so construction fails. This context is also the key under which every module
     * instance is cached in RNModuleManager.
     */
    private var pluginUniContext: TUNIContext = miniApp.pluginUniContext as TUNIContext
    private var jsWorkerThread: JSWorkerThread = miniApp.jsWorkerThread
    internal val rnEventEmitter: RNEventEmitter<R, V> = RNEventEmitter(miniApp, jsHelper)
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * below pluginUniContext and above the init block, which preloads modules built with it.
     */
    private val fakeReactAppCtx: ReactApplicationContext = createFakeReactAppContext()

    companion object {
        private const val TAG = "RNBridgeCore"

        // Keys are bridge names that preloadCommonNativeModule switches on. Values are class
        // paths, used only for keys without a dedicated branch; those classes need a public
        // (ReactApplicationContext) constructor, or they are skipped.
        private val PRELOAD_CLAZZ_MAP = hashMapOf(
            "UIManager" to "com.facebook.react.uimanager.UIManagerModule",
            "WebSocketModule" to "com.facebook.react.modules.websocket.WebSocketModule",
            "RNGestureHandlerModule" to "com.swmansion.gesturehandler.react.RNGestureHandlerModule",
            "DeviceEventManager" to "com.facebook.react.modules.core.DeviceEventManagerModule",
            "DeviceInfo" to "com.facebook.react.modules.deviceinfo.DeviceInfoModule"
        )
    }

    init {
        GZLLog.d(TAG, "I'm from => ${miniApp.miniAppId} hashCode => ${miniApp.hashCode()} extraId => ${miniApp.extraId}")

        val rnModuleManager = RNModuleManager.getInstance()
        // Preloading runs only when RNModuleManager reports no earlier mini app for this context,
        // so a later instance on the same context reuses the modules already registered.
        if (!rnModuleManager.hasSameMiniAppBefore(miniApp.pluginUniContext as TUNIContext)) {
            preloadCommonNativeModule()
        }
    }

    override fun callRNApi(
        moduleName: String,
        methodName: String,
        clazzName: String,
        rnApiResultCallback: IGZLResultCallback2<String>,
        jsArray: V
    ): String? {
        // Every early exit returns null. Failures are reported through rnApiResultCallback.onFail,
        // except runtime exceptions thrown by the module method itself, which are rethrown
        // unwrapped.
        return try {
            if (!jsHelper.isJSArray(jsArray)) {
                GZLLog.w(TAG, "params is not a array")
                return null
            }
            // An unknown class name throws ClassNotFoundException, which the general catch turns
            // into an onFail call and a null result.
            val clazz = AppUtils.getClassLoader().loadClass(clazzName)
            if (!BaseJavaModule::class.java.isAssignableFrom(clazz)) {
                GZLLog.w(TAG, "ReactNative Module $moduleName#$methodName isn't API module, please check in your device ")
                return null
            }
            val jsArgs = jsHelper.twin(jsArray)
            // The cache is looked up by context plus moduleName, so one module instance serves
            // every later call with that name on this context.
            val isCached = RNModuleManager.getInstance().hasAdded(pluginUniContext, moduleName)
            // 从缓存中获取原生模块，如果没有则尝试初始化
            val rnJavaModule =
                if (isCached) {
                    RNModuleManager.getInstance().getModule(pluginUniContext, moduleName)
                } else {
                    // The special constructor is tried first; when it does not apply or fails, the
                    // generic (ReactApplicationContext) constructor is used.
                    var rnJavaModuleInstance: Any? = tryInstanceSpecialClass(moduleName, clazzName, clazz)
                    if (rnJavaModuleInstance == null) {
                        // 使用native 层提供的 ReactApplicationContext 实例去构造原生模块
                        rnJavaModuleInstance = instanceClazz(clazzName, clazz)
                    }
                    // A null from failed construction also lands in the else branch, so only real
                    // BaseJavaModule instances are cached.
                    if (rnJavaModuleInstance is BaseJavaModule) {
                        RNModuleManager.getInstance().add(pluginUniContext, rnJavaModuleInstance)
                        rnJavaModuleInstance
                    } else {
                        GZLLog.w(TAG, "ReactNative Module $moduleName#$methodName isn't API module, please check in your device ")
                        return null
                    }
                }
            if (rnJavaModule != null) {
                val clazzMethods = clazz.methods
                // Sized to the JS argument count; it is resized below when the method ends with a
                // Promise.
                var targetMethodParams: Array<Any?> = arrayOfNulls(jsHelper.getJSArraySize(jsArgs))
                // Promise 特殊处理
                var targetMethod: Method? = null
                // The first method whose name matches, carries @ReactMethod and has either the JS
                // argument count or one more parameter wins. For example, two JS arguments match a
                // method with two or three parameters. Java does not define the order of
                // getMethods, so among overloads the pick is not fixed.
                for (clazzMethod in clazzMethods) {
                    val currentMethodClassParams = clazzMethod.parameterTypes
                    if (clazzMethod.name == methodName && clazzMethod.isAnnotationPresent(ReactMethod::class.java) && (targetMethodParams.size == currentMethodClassParams.size || ((targetMethodParams.size + 1) == (currentMethodClassParams.size)))) {
                        targetMethod = clazzMethod
                        break
                    }
                }

                if (targetMethod != null) {
                    val targetMethodClassParams = targetMethod.parameterTypes
                    // With a trailing Promise, the array grows to the parameter count. For
                    // example, two JS arguments plus a Promise need three slots.
                    if (targetMethodClassParams.isNotEmpty() && targetMethodClassParams.last() == Promise::class.java) {
                        targetMethodParams = arrayOfNulls(targetMethodClassParams.size)
                    }
                    // Parameter i is filled from JS element i, so the JS arguments must follow the
                    // Java parameter order.
                    for ((index, c) in targetMethodClassParams.withIndex()) {
                        val targetParamClassName = c.name
                        val argumentExtractor = buildArgumentExtractors(c)
                        // A Promise parameter is fed from rnApiResultCallback, and the JS element
                        // at that index is not read.
                        if (targetParamClassName == Promise::class.java.name) {
                            targetMethodParams[index] = generatePromise(rnApiResultCallback)
                        } else {
                            // A missing JS element throws here and ends in onFail. A parameter
                            // type without an extractor gets null instead.
                            val jsValue = jsHelper.getFromArrayWithIndex(jsArgs, index) ?: throw IllegalArgumentException("JSHelper invoke getObject(params,index) == null, method = $methodName index = $index")
                            val arg = argumentExtractor?.extractArgument(jsValue)
                            targetMethodParams[index] = arg
                        }
                    }
                    val callRNApiResult = targetMethod.invoke(rnJavaModule, *targetMethodParams)

                    GZLLog.d(TAG, "invoke callRNApi result => $callRNApiResult")
                    // The method's return value is serialized with fastjson. Results the JS side
                    // receives through a Promise go through onSuccess or onFail instead.
                    JSON.toJSONString(callRNApiResult)
                } else {
                    GZLLog.e(TAG, "Can't found method : $methodName in $clazzName, Please check your dependencies")
                    return null
                }
            }else {
                GZLLog.w(TAG, "Get or create $moduleName instance fail. ")
                null
            }
        } catch (e: InvocationTargetException) {
            GZLLog.e(TAG, "Can't invoke $methodName, because ${e.cause?.toString()}")
            // Runtime exceptions escape to the caller of callRNApi; checked causes are only logged
            // and reported through onFail.
            if (e.cause is RuntimeException) {
                throw e.cause as RuntimeException
            }
            // avoid crash
            rnApiResultCallback.onFail("Some error happen , ${e.cause?.localizedMessage}")
            e.printStackTrace()
            return null
        } catch (e: Exception) {
            rnApiResultCallback.onFail("Some error happen , ${e.localizedMessage}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * getConstructor finds only a public constructor taking exactly ReactApplicationContext.
     * Construction errors yield null, but loadClass runs outside the try, so a missing class
     * propagates to the caller.
     */
    private fun instanceClazz(classPath: String, predefinedClazz: Class<*>? = null): Any? {
        val clazz: Class<*> = predefinedClazz ?: AppUtils.getClassLoader().loadClass(classPath)
        return try {
            val constructors = clazz.getConstructor(ReactApplicationContext::class.java)
            constructors.newInstance(fakeReactAppCtx)
        } catch (e: Exception) {
            e.printStackTrace()
            GZLLog.e(TAG, "Oops, invoke instanceClazz() where clazzName = $classPath fail")
            null
        }
    }

    /**
     * One sensors-manager class serves several bridge names, and the bridge name selects the
     * Android sensor type passed to its (ReactApplicationContext, String, int) constructor. For
     * example, TYRCTGravityManager gets Sensor.TYPE_GRAVITY. Any other class path or bridge name
     * returns null, so callRNApi falls back to instanceClazz.
     */
    private fun tryInstanceSpecialClass(rnBridgeName: String, classPath: String, predefinedClazz: Class<*>? = null): Any? {
        if (classPath == "com.tuya.smart.rnplugin.tyrctsensorsmanager.TYRCTSensorsManager") {
            val sensorType = when (rnBridgeName) {
                "TYRCTGyroscopeManager" -> Sensor.TYPE_GYROSCOPE
                "TYRCTAccelerometerManager" -> Sensor.TYPE_ACCELEROMETER
                "TYRCTMagnetometerManager" -> Sensor.TYPE_MAGNETIC_FIELD
                "TYRCTBarometerManager" -> Sensor.TYPE_PRESSURE
                "TYRCTGravityManager" -> Sensor.TYPE_GRAVITY
                else -> null
            }
            if (sensorType != null) {
                val clazz: Class<*> = predefinedClazz ?: AppUtils.getClassLoader().loadClass(classPath)
                return try {
                    val constructors = clazz.getConstructor(ReactApplicationContext::class.java, String::class.java, Int::class.java)
                    constructors.newInstance(fakeReactAppCtx, rnBridgeName, sensorType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    GZLLog.e(TAG, "Oops, invoke instanceClazz() where clazzName = $classPath fail")
                    null
                }
            }
        }
        return null
    }

    override fun addRNListener(moduleName: String?, eventName: String, jsCallback: V): String? {
        // Subscription bookkeeping lives in rnEventEmitter, and the id passed to removeRNListener
        // is handed to its unSubscribe.
        return rnEventEmitter.subscribe(moduleName, eventName, jsCallback)
    }

    override fun removeRNListener(callbackId: String) {
        val isRemove: Boolean = rnEventEmitter.unSubscribe(callbackId)
        GZLLog.d(TAG, "Remove RN listener ${if (isRemove) "success" else "failed"}, where callbackId is $callbackId ")
    }

    /**
     * Returns null when there is no callback. Otherwise both settle paths turn the RN arguments
     * into JS values on jsWorkerThread, wrap them in one JS array and pass its stringified form
     * on. As a result, resolve(x) reaches onSuccess as the text of a one-element array, not of x
     * alone.
     */
    private fun generatePromise(callback: IGZLResultCallback2<String>?): Promise? {
        if (null == callback) {
            return null
        }

        val resolve = Callback { args ->
            jsWorkerThread.execute {
                val jsResolveValue = RNBridgeUtils.argsToArrayList(
                    args,
                    getRuntime(),
                    jsHelper
                )
                val jsArray = jsHelper.toJSArray(getRuntime() as R, jsResolveValue.toTypedArray())
                val result = jsHelper.stringify(jsArray)
                GZLLog.d(TAG, "PromiseImpl resolve result $result")
                callback.onSuccess(result)
            }
        }
        val reject = Callback { args ->
            jsWorkerThread.execute {
                val jsResolveValue = RNBridgeUtils.argsToArrayList(
                    args,
                    getRuntime(),
                    jsHelper
                )
                val jsArray = jsHelper.toJSArray(getRuntime() as R, jsResolveValue.toTypedArray())
                val result = jsHelper.stringify(jsArray)
                GZLLog.d(TAG, "PromiseImpl reject result $jsArray")
                callback.onFail(result)
            }
        }

        return PromiseImpl(resolve, reject)
    }

    /**
     * Uses the mini app's current runtime and creates one when there is none, so argument
     * conversion always has a runtime to build values in.
     */
    internal fun getRuntime(): Any = miniApp.runtime() ?: miniApp.createJSRuntime(miniApp) { }

    private fun createFakeReactAppContext(): ReactApplicationContext {
        // The bundle gets the defaults first, then the launching activity's intent extras are
        // copied over them.
        val targetBundle = Bundle()
        mockBundle(targetBundle)

        pluginUniContext.activity?.intent?.extras?.run {
            targetBundle.putAll(this)
            // Applied again after putAll, so isPad and devId win over any intent extra with the
            // same key.
            mockBundle(targetBundle)
        }
        return MockReactApplicationContext(this, targetBundle)
    }

    private fun mockBundle(targetBundle: Bundle) {
        targetBundle.putBoolean("isPad", GZLPadUtil.isPadOrSplit())
        // Falls back to an empty string when extraBundle or its deviceId entry is absent.
        val deviceId = miniApp.extraBundle?.getString("deviceId", "") ?: ""
        targetBundle.putString("devId", deviceId) // the entryPoint of our Extra in bundle is "devId" instead of "deviceId"
    }


    // --extractors
    private fun buildArgumentExtractors(argumentClass: Class<*>): ArgumentExtractor<*>? {
        // Matching is by exact class, and primitive boolean, int, double and float are matched via
        // javaPrimitiveType. Boxed types and any other class get null, so those parameters receive
        // null.
        return when (argumentClass) {
            Boolean::class.javaPrimitiveType -> ARGUMENT_EXTRACTOR_BOOLEAN
            Int::class.javaPrimitiveType -> ARGUMENT_EXTRACTOR_INTEGER
            Double::class.javaPrimitiveType -> ARGUMENT_EXTRACTOR_DOUBLE
            Float::class.javaPrimitiveType -> ARGUMENT_EXTRACTOR_FLOAT
            String::class.java -> ARGUMENT_EXTRACTOR_STRING
            Callback::class.java -> ARGUMENT_EXTRACTOR_CALLBACK
            Promise::class.java -> ARGUMENT_EXTRACTOR_PROMISE
            ReadableMap::class.java -> ARGUMENT_EXTRACTOR_MAP
            ReadableArray::class.java -> ARGUMENT_EXTRACTOR_ARRAY
            Dynamic::class.java -> ARGUMENT_EXTRACTOR_DYNAMIC
            else -> null
        }
    }

    /**
     * Logs the value and returns it unchanged; the extractors below pass input through it only for
     * logging.
     */
    private fun <T> resolveValue(value: T): T {
        GZLLog.d(TAG, "resolveValue => $value")
        return value
    }

    private val ARGUMENT_EXTRACTOR_BOOLEAN = object : ArgumentExtractor<Boolean> {
        override fun extractArgument(obj: Any): Boolean? {
            // Anything that is not a Boolean becomes null.
            return resolveValue(obj) as? Boolean
        }
    }

    private val ARGUMENT_EXTRACTOR_DOUBLE = object : ArgumentExtractor<Double> {
        override fun extractArgument(obj: Any): Double? {
            // Converts through the value's text, so 3 becomes "3" and then 3.0. Non-numeric text
            // throws NumberFormatException, which callRNApi reports through onFail.
            return resolveValue(obj)?.let { it.toString().toDouble() }
        }
    }

    private val ARGUMENT_EXTRACTOR_FLOAT = object : ArgumentExtractor<Float> {
        override fun extractArgument(obj: Any): Float? {
            return resolveValue(obj)?.let { it.toString().toFloat() }
        }
    }

    private val ARGUMENT_EXTRACTOR_INTEGER = object : ArgumentExtractor<Int> {
        override fun extractArgument(obj: Any): Int? {
            // Converts through the value's text, so a JS number read as 3.0 throws
            // NumberFormatException here, while 3 gives 3.
            return resolveValue(obj)?.let { it.toString().toInt() }
        }
    }

    private val ARGUMENT_EXTRACTOR_DYNAMIC = object : ArgumentExtractor<Dynamic> {
        override fun extractArgument(obj: Any): Dynamic? {
            // Wraps the raw JS value without conversion or logging.
            return DynamicFromObject(obj)
        }
    }

    private val ARGUMENT_EXTRACTOR_STRING = object : ArgumentExtractor<String> {
        override fun extractArgument(obj: Any): String? {
            // Anything that is not a String becomes null.
            return resolveValue(obj) as? String
        }
    }

    private val ARGUMENT_EXTRACTOR_ARRAY: ArgumentExtractor<ReadableArray> = object : ArgumentExtractor<ReadableArray> {
        override fun extractArgument(obj: Any): ReadableArray? {
            val result = Arguments.createArray()
            // Elements are copied in index order. Int, String, Boolean and Double are pushed
            // directly. Nested JS arrays recurse, and objects with properties become maps.
            // Anything else, including null, pushes null, so the result always has the source's
            // length.
            for (index in 0 until jsHelper.getJSArraySize(obj as V)) {
                when (val value = jsHelper.getFromArrayWithIndex(obj as V, index)) {
                    is Int -> result.pushInt(value)
                    is String -> result.pushString(value)
                    is Boolean -> result.pushBoolean(value)
                    is Double -> result.pushDouble(value)
                    else -> if (value != null && jsHelper.isJSArray(value as V)) {
                        result.pushArray(extractArgument(value))
                    } else if (value != null && jsHelper.getObjectProperties(value as V) != null) {
                        result.pushMap(ARGUMENT_EXTRACTOR_MAP.extractArgument(value))
                    } else {
                        result.pushNull()
                    }
                }
            }
            return result
        }
    }

    private val ARGUMENT_EXTRACTOR_PROMISE = object : ArgumentExtractor<Promise> {
        override fun extractArgument(obj: Any): Promise {
            // The same JS function is wrapped twice, so it is called whether the module resolves
            // or rejects.
            val resolve = ARGUMENT_EXTRACTOR_CALLBACK.extractArgument(obj)
            val reject = ARGUMENT_EXTRACTOR_CALLBACK.extractArgument(obj)
            return PromiseImpl(resolve, reject)
        }
    }

    private val ARGUMENT_EXTRACTOR_MAP = object : ArgumentExtractor<ReadableMap> {
        override fun extractArgument(obj: Any): ReadableMap? {
            val result = Arguments.createMap()
            // Property names come from the original object, while the values are read from its
            // twin.
            val properties = jsHelper.getObjectProperties(obj as V)
            val twinObj = jsHelper.twin(obj as V)
            GZLLog.d(TAG, "properties 长度 => ${properties?.size}")
            properties?.forEach { key ->
                try {
                    val value = jsHelper.getValue(twinObj, key)
                    GZLLog.d(TAG, " key : $key, value => $value")
                    when (value) {
                        is Int -> result.putInt(key, value)
                        is String -> result.putString(key, value)
                        is Boolean -> result.putBoolean(key, value)
                        is Double -> result.putDouble(key, value)
                        is Array<*> -> {
                            val js_a: WritableArray = Arguments.fromList(value.toList())
                            result.putArray(key, js_a)
                        }
                        else -> if (value != null && jsHelper.isJSArray(value as V)) {
                            result.putArray(key, ARGUMENT_EXTRACTOR_ARRAY.extractArgument(value))
                        } else if (value != null && jsHelper.getObjectProperties(value as V) != null) {
                            result.putMap(key, extractArgument(value))
                        } else {
                            result.putNull(key)
                        }
                    }
                } catch (e: Exception) {
                    // A key whose read or conversion throws is skipped, and the remaining keys are
                    // still copied.
                    e.printStackTrace()
                }
            }
            return result
        }
    }

    private val ARGUMENT_EXTRACTOR_CALLBACK = object : ArgumentExtractor<Callback> {
        override fun extractArgument(obj: Any): Callback {
            // js 函数的处理逻辑
            return Callback { args ->
                jsWorkerThread.execute {
                    // 这里需要单独判断当前是否 runtime == null ??
                    val runtime = getRuntime() ?: Any()
                    val jsResolveValue = RNBridgeUtils.argsToArrayList(args, runtime, jsHelper)
                    jsHelper.callFunction(runtime as R, obj as V, *jsResolveValue.toTypedArray())
                }
            }
        }
    }

    private fun preloadCommonNativeModule() {
        // UIManager gets a resolver with no view managers, DeviceEventManager gets a null second
        // argument, and the other entries go through instanceClazz.
        PRELOAD_CLAZZ_MAP.entries.forEach { entry ->
            val instance = when (entry.key) {
                "UIManager" -> UIManagerModule(
                    fakeReactAppCtx,
                     object : ViewManagerResolver {
                    override fun getViewManager(viewManagerName: String): ViewManager<*, out ReactShadowNode<*>>? {
                        return null
                    }
                    override fun getViewManagerNames(): MutableList<String> {
                        return arrayListOf()
                    }
                }, -1)
                "DeviceEventManager" -> DeviceEventManagerModule(fakeReactAppCtx, null)
                else -> instanceClazz(entry.value)
            }
            // Entries that failed to construct come back as null and are not registered.
            if (instance is BaseJavaModule) {
                RNModuleManager.getInstance().add(pluginUniContext, instance)
            }
        }
    }
}
