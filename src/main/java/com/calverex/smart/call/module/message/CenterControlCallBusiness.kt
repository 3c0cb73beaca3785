/*
 * Sends call-signalling events and checks call-session status through two session-bound server
 * APIs, wrapping each reply in a Kotlin Result. sendEvent posts an event's fields to the trigger
 * API, and checkStatus asks the status API whether a session is still calling. Server-side errors
 * come back as Result.failure carrying "code<...>, msg:<...>" rather than as thrown exceptions.
 */
package com.calverex.smart.call.module.message

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.bean.SessionStatus

internal class CenterControlCallBusiness : Business() {

    companion object {
        const val TRIGGER_API = "m.screen.rtc.trigger"
        const val STATUS_API = "m.screen.rtc.status"
    }

    suspend fun sendEvent(event: EventMessage): Result<Unit> {
        val request = ApiParams(TRIGGER_API, "1.0")
        request.setSessionRequire(true)
        request.putPostData("event", event.event.value)
        // callType and extra are posted only for CALL events; every other event omits both fields.
        if (event.event == ThingCallEvent.CALL) {
            request.putPostData("callType", event.callType.value)
            request.putPostData("extra", event.extra)
        }
        request.putPostData("curId", event.curId)
        request.putPostData("targetId", event.targetId)
        request.putPostData("sessionId", event.sessionId)
        request.putPostData("timeout", event.timeout)
        request.putPostData("appDeviceId", event.appDeviceId)

        // The result type is Any because only the success flag and error fields of bizResponse are
        // read afterwards.
        val response = syncRequest(request, Any::class.java).bizResponse
        return if (response.success) {
            Result.success(Unit)
        } else {
            Result.failure(
                Exception("code<${response.errorCode}>, msg:<${response.errorMsg}>")
            )
        }
    }

    suspend fun checkStatus(sessionId: String): Result<Boolean> {
        val request = ApiParams(STATUS_API, "1.0")
        request.setSessionRequire(true)
        request.putPostData("sessionId", sessionId)

        val response = syncRequest(request, SessionStatus::class.java)

        // The session counts as active only while its status is "CALLING"
        return if (response.bizResponse.success) {
            // The body is cast to SessionStatus, the type passed to syncRequest. For example, a
            // status of "ENDED" yields success(false), so a failure means the request itself
            // failed and false means the session is not calling.
            Result.success((response.bizResult as SessionStatus).status == "CALLING")
        } else {
            Result.failure(
                Exception("code<${response.bizResponse.errorCode}>, msg:<${response.bizResponse.errorMsg}>")
            )
        }
    }

}
