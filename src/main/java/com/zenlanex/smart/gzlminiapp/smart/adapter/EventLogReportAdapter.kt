/*
 * Forwards mini-app JavaScript errors to the crash reporting service and custom events to the
 * statistics service. Both services are looked up through the micro context at each call, and the
 * call is skipped when a service is absent. reportJSError puts the non-null version fields and a
 * stack entry into an error map, and sends a reason JSON that carries the error type.
 */
package com.zenlanex.smart.gzlminiapp.smart.adapter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEventLogReportAdapter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.crashcaught.report.api.ThingCrashService
import com.calverex.smart.statapi.StatService

class EventLogReportAdapter : IEventLogReportAdapter {
    override fun reportJSError(
        miniAppId: String?,
        miniAppVersion: String?,
        frameworkVersion: String?,
        errorType: String?,
        message: String?,
        stackTrack: String?
    ) {
        // Null ids and versions are left out of the map rather than stored as empty values.
        val error = HashMap<String, Any>()
        miniAppId?.let {
            error["miniAppId"] = it
        }
        miniAppVersion?.let {
            error["miniAppVersion"] = it
        }
        frameworkVersion?.let {
            error["frameworkVersion"] = it
        }
        val reasonMap = HashMap<String, Any?>()
        // A missing error type is reported as "business".
        reasonMap["errorType"] = errorType ?: "business"
        try {
            // The stack text is treated as a JSON array and only its first element is kept. Any
            // failure while parsing or reading it, such as an empty array where get(0) throws,
            // takes the catch path.
            val jsonArray = JSON.parseArray(stackTrack)
            val json = jsonArray.get(0)
            error["miniAppStack"] = json
        } catch (e: Exception) {
            // The fallback keeps the message and the raw stack text together in one JSON object.
            val jsError = JSONObject()
            jsError["message"] = message
            jsError["stack"] = stackTrack
            error["miniAppStack"] = jsError
        }
        // The reason map is sent as a JSON string, with an empty list as the third argument.
        MicroContext.getServiceManager().findServiceByInterface<ThingCrashService?>(
            ThingCrashService::class.java.name
        )?.reportMiniappCrash(
            GZLWrapper.getApplication(),
            JSON.toJSONString(reasonMap),
            emptyList(),
            error
        )
    }

    override fun event(eventId: String, params: Map<String, Any>) {
        // The event id and params are handed to the stat service unchanged.
        MicroContext.getServiceManager().findServiceByInterface<StatService?>(
            StatService::class.java.name
        )?.eventObjectMap(eventId, params)
    }
}
