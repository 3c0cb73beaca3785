/*
 * Implements the JSHelper contract without a real script engine, treating every value as a
 * fastjson JSONObject or JSONArray tree. Property, index and size lookups read those trees, and
 * any other input yields null, zero or false. Runtime lifecycle, script execution and release
 * calls do nothing, and the engine always reports running. Function values are strings with a
 * "function_id_" prefix; calling one forwards the numeric id and the JSON-encoded arguments to
 * JsonRPC2.triggerCallbackForRNApi, so the callback runs on the IDE side.
 */
package com.zenlanex.smart.gzlminiapp.ide.engine

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2

class IDEJSHelper : JSHelper<Any, Any> {
    override fun createJSRuntime(): Any {
        return Any()
    }

    override fun destroyJSRuntime(t: Any?) {

    }

    override fun executeVoidScript(t: Any?, script: String?, tagName: String?) {

    }

    override fun getWindowObject(t: Any?): Any? {
        return null
    }

    /**
     * This overload takes a key rather than an index and reads that entry of a JSONObject.
     */
    override fun getFromArrayWithIndex(from: Any?, objectName: String): Any? {
        return if (from is JSONObject) {
            from.get(objectName)
        } else {
            null
        }
    }

    override fun getValue(from: Any?, key: String): Any? {
        return if (from is JSONObject) {
            from.get(key)
        } else {
            null
        }
    }

    override fun getFromArrayWithIndex(from: Any?, index: Int): Any? {
        return if (from is JSONArray) {
            from.get(index)
        } else {
            null
        }
    }

    override fun getObjectProperties(from: Any?): Array<String>? {
        return if (from is JSONObject) {
            // The safe calls let a null inner map give a null result instead of an empty array.
            from.innerMap?.keys?.toTypedArray()
        } else {
            null
        }
    }

    override fun isJSArray(from: Any?): Boolean {
        return from is JSONArray
    }

    override fun getJSArraySize(jsArray: Any?): Int {
        return if (jsArray is JSONArray) {
            jsArray.size
        } else {
            0
        }
    }

    override fun releaseObject(jsObject: Any?) {

    }

    override fun isReleased(value: Any?): Boolean {
        return false
    }

    override fun twin(jsObject: Any): Any {
        return jsObject
    }

    override fun callFunction(runtime: Any?, jsObject: Any?, vararg args: Any?): Any? {
        // Example: "function_id_7" gives id 7, while "function_id_x" fails toIntOrNull and gives
        // -1, as does any non-string value.
        val id =
            if (jsObject is String && jsObject.contains("function_id_")) {
                jsObject.replace("function_id_","").toIntOrNull() ?: -1
            } else {
                -1
            }
        // The whole vararg array is encoded, so the arguments (1, "a") become the JSON array
        // [1,"a"].
        val param = JSON.toJSONString(args)
        JsonRPC2.triggerCallbackForRNApi(id, param)
        return Unit
    }

    override fun isEngineRunning(runtime: Any?): Boolean {
        return true
    }

    override fun isJSFunction(v: Any?): Boolean {
        return if(v is String) {
            v.startsWith("function_id_")
        } else {
            false
        }
    }

    override fun toJSObject(runtime: Any, map: Map<String, Any?>): Any? {
        // Round-tripping through a JSON string produces a JSONObject, which the lookup methods
        // above recognise.
        return JSONObject.parseObject(JSON.toJSONString(map))
    }

    override fun toJSArray(runtime: Any, array: Array<Any?>): Any? {
        return JSONArray.parseArray(JSON.toJSONString(array))
    }

    override fun stringify(value: Any?): String? {
        return try {
            JSON.toJSONString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
