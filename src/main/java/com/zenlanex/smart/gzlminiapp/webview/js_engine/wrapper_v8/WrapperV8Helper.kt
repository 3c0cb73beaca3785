/*
 * Implements the JSHelper operations on top of V8: runtime lifecycle, script execution, property
 * access, function calls, JSON stringify and conversions from Kotlin maps and arrays. Null or
 * released inputs mostly give null, 0 or a no-op instead of an exception. Temporary V8Array
 * arguments and the fetched JSON object are closed in finally blocks. Objects returned from
 * getObject, twin or the conversions are not closed here.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.cyrifen.smart.v8.V8
import com.cyrifen.smart.v8.V8Array
import com.cyrifen.smart.v8.V8Function
import com.cyrifen.smart.v8.V8Object
import com.cyrifen.smart.v8.utils.V8ObjectUtils

class WrapperV8Helper : JSHelper<V8, V8Object> {

    override fun createJSRuntime(): V8 {
        return V8.createV8Runtime()
    }

    override fun destroyJSRuntime(runtime: V8?) {
        runtime?.let {
            try {
                // An IllegalStateException during close is logged and swallowed, so teardown does
                // not throw.
                it.close()
            } catch (e: IllegalStateException) {

                GZLLog.w("WrapperV8Helper", "==GZL==$e")
            }
        }
    }

    override fun executeVoidScript(runtime: V8?, script: String?, tagName: String?) {
        // Passes 0 as the script's starting line number.
        runtime?.executeVoidScript(script, tagName, 0)
    }

    override fun getWindowObject(runtime: V8?): V8Object? {
        return runtime?.getObject("window")
    }

    override fun releaseObject(jsObject: Any?) {
        if (jsObject != null && jsObject is V8Object) {
            // Skips handles that are already released, so releasing twice is a no-op. Values that
            // are not V8Object are ignored.
            if (!jsObject.isReleased) {
                jsObject.close()
            }
        }
    }

    override fun twin(jsObject: V8Object): V8Object {
        return jsObject.twin()
    }

    override fun callFunction(runtime: V8?, jsObject: V8Object?, vararg args: Any?): Any? {
        if (runtime == null) {
            return null
        }

        // Only a live V8Function can be called. Anything else is logged and yields null.
        if (jsObject == null || jsObject !is V8Function || jsObject.isReleased) {
            GZLLog.e("V8EngineBridge", "setInterval callback object is null or not a function.$jsObject")
            return null
        }
        val v8Array: V8Array = V8Array(runtime)
        args.forEach { arg ->

            if (arg is V8Object) {
                if (!arg.isReleased) {
                    v8Array.push(arg)
                }
            } else {
                v8Array.push(arg)
            }
        }
        try {
            // Called with a null receiver. Any exception is printed and the method returns null.
            // The argument array is closed on every path.
            return (jsObject as V8Function).call(null, v8Array)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            v8Array.close()
        }
        return null
    }

    override fun getFromArrayWithIndex(from: V8Object?, index: Int): Any? {
        if (from == null) {
            return null
        }

        // Arrays are read by position. Other objects use the index-th key from getKeys(): if
        // getKeys lists a then b, index 1 on {a:1, b:2} returns 2.
        if (from is V8Array) {
            return (from as V8Array).get(index)
        } else {
            val keys = from.getKeys()
            val key = keys.getOrNull(index)
            if (from.contains(key)) {
                return from.get(key)
            }
        }

        return null
    }

    /**
     * This overload reads a named child object and returns null when the source is null or
     * released.
     */
    override fun getFromArrayWithIndex(from: V8Object?, objectName: String): V8Object? {
        if (isReleased(from)) {
            return null
        }
        return from?.getObject(objectName)
    }

    override fun isReleased(value: V8Object?): Boolean {
        return value == null || value.isReleased
    }

    override fun stringify(value: V8Object?): String? {
        if (value == null) {
            return null
        }
        // Runs the runtime's own JSON.stringify on the value. The JSON object and the parameter
        // array are both closed, even when the call throws.
        val json = value.runtime.getObject("JSON")
        val parameters = V8Array(value.runtime)
        try {
            parameters.push(value)
            return json.executeStringFunction("stringify", parameters)
        } finally {
            parameters.close()
            json.close()
        }
    }

    override fun isEngineRunning(runtime: V8?): Boolean {
        return (runtime != null && !runtime.isReleased)
    }

    override fun isJSFunction(v: V8Object?): Boolean {
        return v is V8Function
    }

    override fun getObjectProperties(from: V8Object?): Array<String>? {
        from?.let {
            // Arrays and functions report no properties, so only plain objects return their keys.
            if (it is V8Array || it is V8Function) {
                return null
            }
            return it.getKeys()
        }
        return null
    }

    override fun getValue(from: V8Object?, key: String): Any? {
        if (from == null) {
            return null
        }

        return from.get(key)
    }

    override fun toJSObject(runtime: V8, map: Map<String, Any?>): V8Object {
        return V8ObjectUtils.toV8Object(runtime, map);
    }

    override fun toJSArray(runtime: V8, array: Array<Any?>): V8Object {
        // The array is passed to V8ObjectUtils.toV8Array as a list, and the result is returned as
        // a V8Object.
        return V8ObjectUtils.toV8Array(runtime, array.toList()) as V8Object
    }

    override fun isJSArray(from: V8Object?): Boolean {
        return from is V8Array
    }

    override fun getJSArraySize(jsArray: V8Object?): Int {
        // Returns 0 for null or non-array input, so callers can loop without a type check.
        if (jsArray == null || !isJSArray(jsArray)) {
            return 0
        }
        return (jsArray as V8Array).length()
    }
}
