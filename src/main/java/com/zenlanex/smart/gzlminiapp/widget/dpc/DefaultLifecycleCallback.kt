/*
 * Logs each widget lifecycle stage under the MiniAppDPCProvider tag and is open so subclasses can
 * build on it. onAllReady and onUnSupport log nothing.
 */
package com.zenlanex.smart.gzlminiapp.widget.dpc

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback

/**
 * <p>
 *     默认的生命周期回调
 * </p>
 */
open class DefaultLifecycleCallback: IGodzillaMiniWidgetLifecycleCallback {
    override fun onCreate() {
        GZLLog.i("MiniAppDPCProvider", "onCreate");
    }

    override fun onLoad() {
        GZLLog.i("MiniAppDPCProvider", "onLoad");
    }

    override fun onRender() {
        GZLLog.i("MiniAppDPCProvider", "onRender");
    }

    override fun onRunning() {
        GZLLog.i("MiniAppDPCProvider", "onRunning");
    }

    /**
     * Left empty, unlike the logging stages, so reaching this stage writes no log entry.
     */
    override fun onAllReady() {

    }

    override fun onDestroy() {
        GZLLog.i("MiniAppDPCProvider", "onDestroy");
    }

    override fun onUnSupport() {

    }

}
