/*
 * Forwards analytics events and JS error reports to MiniAppConfig.config.eventLogReportAdapter
 * after logging all arguments through WrapperLog.d. Neither call catches exceptions.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEventLogReportAdapter

/**
 * eventLogReport safe adapter wrapper
 */
interface EventLogReportWrapper : IEventLogReportAdapter {

    /**
     * The whole params map is written into the debug line through its string form, such as {a=1,
     * b=x}, before forwarding.
     */
    override fun event(eventId: String, params: Map<String, Any>) {
        WrapperLog.d("event,eventId=${eventId},params=${params}")
        MiniAppConfig.config.eventLogReportAdapter.event(eventId, params)
    }

    /**
     * Report Mini Program JS exceptions
     */
    override fun reportJSError(
        miniAppId: String?,
        miniAppVersion: String?,
        frameworkVersion: String?,
        errorType: String?,
        message: String?,
        stackTack: String?
    ) {
        // Arguments are passed by position in declaration order, so reordering parameters on
        // either side silently swaps fields such as message and stackTack.
        WrapperLog.d("reportJSError,miniAppId=${miniAppId},miniAppVersion=${miniAppVersion},frameworkVersion=${frameworkVersion},errorTyp=${errorType},message=${message},stackTack=${stackTack}")
        MiniAppConfig.config.eventLogReportAdapter.reportJSError(
            miniAppId,
            miniAppVersion,
            frameworkVersion,
            errorType,
            message,
            stackTack
        )
    }
}
