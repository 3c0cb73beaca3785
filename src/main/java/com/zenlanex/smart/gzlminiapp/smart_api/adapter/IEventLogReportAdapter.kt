package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Tracking events and script errors, to the host's statistics.
 */
interface IEventLogReportAdapter {
    fun event(eventId: String, params: Map<String, Any>)

    fun reportJSError(
        miniAppId: String?,
        miniAppVersion: String?,
        frameworkVersion: String?,
        errorType: String?,
        message: String?,
        stackTack: String?
    )
}
