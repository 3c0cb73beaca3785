package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Gives each mini app's JS bridge its own pipeline to the React Native modules.
 */
class RNBridgeServiceImpl<V> : AbsRNBridgeService<V>() {
    override fun <R> getRNBridge(miniApp: MiniApp, jsHelper: JSHelper<R, V>): RNBridgeProtocol<V> {
        return RNBridgeCore(miniApp, jsHelper)
    }
}
