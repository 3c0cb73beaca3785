/*
 * Starts a trace route to a host on the LDNetTraceRoute object from getInstance, set up with the
 * listener and the native-trace flag, which defaults to true; cancel calls resetInstance.
 */
package com.calverex.netdiagnosis

import com.calverex.netdiagnosis.LDNetDiagnoService.LDNetTraceRoute

class TraceRouteHelper @JvmOverloads constructor(
    listener: LDNetTraceRoute.LDNetTraceRouteListener,
    isUseJNICTrace: Boolean = true
) {

    private val traceRoute = LDNetTraceRoute.getInstance().apply {
        initListener(listener)
        isCTrace = isUseJNICTrace
    }

    fun traceRoute(host: String) = traceRoute.startTraceRoute(host)

    fun cancel() {
        traceRoute.resetInstance()
    }

}
