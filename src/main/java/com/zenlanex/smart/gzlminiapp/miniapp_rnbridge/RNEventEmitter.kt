/*
 * Keeps JS callbacks subscribed to named events and calls them when native code emits one.
 * subscribe stores a twin of the callback under a key built from the callback's hash and the event
 * name, and returns that key as the listener id. unSubscribe removes an entry by that id. emit
 * picks every stored callback whose key matches the event and calls it on the mini app's runtime
 * with the given arguments.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

class RNEventEmitter<R, V>(private val miniApp: MiniApp, private val jsHelper: JSHelper<R, V>) {

    /**
     * Keys look like "<callback hash>_<eventName>", so a callback hashing to 12345 on "onChange"
     * is stored as "12345_onChange". The same callback subscribed twice to one event yields the
     * same key, and the later twin replaces the earlier one.
     */
    private val mSubscriptions: HashMap<String, V> = HashMap()

    companion object {
        private const val TAG = "RNEventEmitter"
    }

    @Suppress("UNCHECKED_CAST")
    fun emit(moduleName: String?, eventName: String, res: Array<Any?>) {
        // The part of the key after the first underscore must equal the event name exactly.
        val mSubscriptions = mSubscriptions.filter { s -> s.key.substringAfter('_') == eventName }
        mSubscriptions.forEach {
            val value = it.value
            if (jsHelper.isJSFunction(value)) {
                val twin = jsHelper.twin(value)
                // Each call passes a fresh twin of the stored value. When the runtime is null, a
                // bare Any() is passed in its place.
                jsHelper.callFunction((miniApp.runtime() ?: Any()) as R, twin, *res)
            } else {
                GZLLog.e(TAG, "Can't found JS function from mSubscriptions where moduleName:$moduleName eventName: $eventName ")
            }
        }
    }

    fun subscribe(moduleName: String?, eventName: String, callback: V): String {
        val calcCallbackKey = calcCallbackKey(eventName, callback)
        GZLLog.w(TAG, "key => $calcCallbackKey")
        mSubscriptions.put(calcCallbackKey, jsHelper.twin(callback))
        return calcCallbackKey
    }

    fun unSubscribe(listenerId: String): Boolean {
        val removeResult = mSubscriptions.remove(listenerId)
        GZLLog.d(TAG, "unSubscribe result => $removeResult")
        // Returns true only when the id was present.
        return removeResult != null
    }

    private fun calcCallbackKey(eventName: String, callback: V): String {
        return "${callback?.hashCode()}_$eventName"
    }
}
