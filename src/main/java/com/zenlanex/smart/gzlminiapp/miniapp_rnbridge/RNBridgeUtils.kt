/*
 * Turns Java call arguments into values for a JS engine. The arguments are first packed into a
 * React readable array, and each entry is then unpacked by its type. Null, booleans, numbers and
 * strings stay plain values, while maps and arrays become JS objects and arrays through the
 * supplied JSHelper. Unknown types throw with the failing index.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableType
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper

object RNBridgeUtils {
    @Suppress("UNCHECKED_CAST")
    fun <R, V> argsToArrayList(args: Array<Any?>?, runtime: Any, jsHelper: JSHelper<R, V>): ArrayList<Any?> {
        val readableNativeArray = Arguments.fromJavaArgs(args)
        val size = readableNativeArray.size()
        val list = ArrayList<Any?>()
        for (i in 0 until size) {
            when (readableNativeArray.getType(i)) {
                ReadableType.Null -> list.add(null)
                ReadableType.Boolean -> list.add(readableNativeArray.getBoolean(i))
                // Every number is read as a Double, so an argument of 3 arrives in the list as
                // 3.0.
                ReadableType.Number -> list.add(readableNativeArray.getDouble(i))
                ReadableType.String -> list.add(readableNativeArray.getString(i))
                ReadableType.Map -> {
                    val readableMap = readableNativeArray.getMap(i)!!
                    val hashMap = readableMap.toHashMap()
                    // runtime must be the helper's runtime type R, because this cast is unchecked.
                    // Nested maps are flattened to a HashMap before conversion.
                    list.add(jsHelper.toJSObject(runtime as R, hashMap))
                }
                ReadableType.Array -> {
                    val arr = readableNativeArray.getArray(i)!!
                    list.add(jsHelper.toJSArray(runtime as R, arr.toArrayList().toArray()))
                }
                else -> throw IllegalArgumentException("Could not convert object at index: $i.")
            }
        }
        return list
    }
}
