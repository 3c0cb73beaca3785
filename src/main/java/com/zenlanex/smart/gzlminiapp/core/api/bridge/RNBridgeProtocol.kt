package com.zenlanex.smart.gzlminiapp.core.api.bridge

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2

/**
 * A mini program's calls into React Native modules: call an API (its JS arguments in jsArray),
 * listen to a module's events and stop listening.
 */
interface RNBridgeProtocol<V> {
    fun callRNApi(
        moduleName: String,
        methodName: String,
        clazzName: String,
        rnApiResultCallback: IGZLResultCallback2<String>,
        jsArray: V
    ): String?

    fun addRNListener(moduleName: String?, eventName: String, jsCallback: V): String?

    fun removeRNListener(callbackId: String)
}
