/*
 * Turns one fastjson call signalling object into an EventMessage. A stop reason of BUSY overrides
 * the parsed event, and absent string fields become empty strings.
 */
package com.calverex.smart.call.module.api.bean

import com.alibaba.fastjson.JSONObject

fun JSONObject.toMessage(): EventMessage {
    // var because a BUSY stop reason replaces this event below.
    var event = ThingCallEvent.from(getString("event"))
    val reason = ThingCallStopEventReason.to(this.getString("reason"))
    if (reason == ThingCallStopEventReason.BUSY) {
        event = ThingCallEvent.BUSY
    }
    // fastjson's getIntValue gives 0 for an absent key, and from maps 0 to oneToOne.
    val callType = ThingCallType.from(this.getIntValue("callType"))
    val currentId = this.getString("curId") ?: ""
    val targetId = this.getString("targetId") ?: ""
    val sessionId = this.getString("sessionId") ?: ""
    // The JSON key "timeout" fills the time field; getLongValue gives 0 when the key is absent.
    val time = this.getLongValue("timeout")
    val appDeviceId = this.getString("appDeviceId") ?: ""
    // May be null when the message has no "extra" object.
    val extra = this.getJSONObject("extra")
    return EventMessage(event, callType, currentId, targetId, sessionId, time, appDeviceId, extra)
}

/** One call signalling message: the event, the call's type, who sends it to whom in which session. */
data class EventMessage(
    val event: ThingCallEvent,
    val callType: ThingCallType,
    val curId: String,
    val targetId: String,
    val sessionId: String,
    val timeout: Long,
    val appDeviceId: String,
    val extra: JSONObject?
)
