package com.calverex.smart.call.module.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil

/**
 * One call between the app and a device: who calls whom (sender to receiver) in which session, until
 * when (timeout, absolute milliseconds) and what the other side did last (targetState).
 */
class ThingCall(
    val senderId: String,
    val type: ThingCallType,
    val sender: String,
    val receiver: String,
    val sessionId: String,
    val timeout: Long,
    val extra: Map<String, Any?>?,
    val outgoing: Boolean = false
) : Parcelable {

    var targetState: ThingTargetState = ThingTargetState.NONE

    /** The other side of the call: the receiver of an outgoing call, the sender of an incoming one. */
    val targetId: String get() = if (outgoing) receiver else sender

    val bizType: String? get() = extra?.get("bizType") as? String

    val category: String? get() = extra?.get("category") as? String

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(senderId)
        dest.writeInt(type.value)
        dest.writeString(sender)
        dest.writeString(receiver)
        dest.writeString(sessionId)
        dest.writeLong(timeout)
        dest.writeString(extra?.let { JSON.toJSONString(it) })
        dest.writeInt(if (outgoing) 1 else 0)
        dest.writeString(targetState.name)
    }

    override fun describeContents() = 0

    override fun toString() = "ThingCall(sessionId=$sessionId, type=$type, sender=$sender, receiver=$receiver, " +
            "outgoing=$outgoing, targetState=$targetState)"

    companion object CREATOR : Parcelable.Creator<ThingCall> {
        override fun createFromParcel(source: Parcel): ThingCall {
            val call = ThingCall(
                source.readString() ?: "", ThingCallType.from(source.readInt()), source.readString() ?: "",
                source.readString() ?: "", source.readString() ?: "", source.readLong(),
                source.readString()?.let { JSON.parseObject(it) }, source.readInt() == 1
            )
            call.targetState = ThingTargetState.valueOf(source.readString() ?: ThingTargetState.NONE.name)
            return call
        }

        override fun newArray(size: Int): Array<ThingCall?> = arrayOfNulls(size)
    }
}

/** The call a received message opens: its sender calls its target (this app's user). */
fun EventMessage.toCall(): ThingCall = ThingCall(appDeviceId, callType, curId, targetId, sessionId, timeout, extra)

/** The message this app sends about the call: from this side of the call to the other. */
fun ThingCall.toMessage(event: ThingCallEvent): EventMessage = EventMessage(
    event, type, if (outgoing) sender else receiver, targetId, sessionId, timeout,
    ThingCallModuleUtil.getAppDeviceId(), extra?.let { JSONObject(it) }
)
