/*
 * Gives each widget lifecycle callback it overrides an empty body, so subclasses override only the
 * stages they need.
 */
package com.zenlanex.smart.gzlminiapp.widget.dpc

import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback

/**
 * <p>
 *     抽象的生命周期回调，针对WIDGET DPC
 * </p>
 */
abstract class AbsWidgetDPCLifecycleCB : IGodzillaMiniWidgetLifecycleCallback {
    override fun onCreate() {
    }

    override fun onLoad() {
    }

    override fun onRender() {
    }

    override fun onRunning() {
    }

    override fun onAllReady() {

    }

    override fun onDestroy() {

    }

    override fun onUnSupport() {

    }

}
