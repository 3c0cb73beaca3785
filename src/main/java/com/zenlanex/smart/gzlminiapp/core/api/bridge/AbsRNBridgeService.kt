package com.zenlanex.smart.gzlminiapp.core.api.bridge

import com.calverex.smart.api.service.MicroService
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Gives a mini app its bridge to React Native modules (over the mini app's JS engine).
 */
abstract class AbsRNBridgeService<V> : MicroService() {
    abstract fun <R> getRNBridge(miniApp: MiniApp, jsHelper: JSHelper<R, V>): RNBridgeProtocol<V>
}
