package com.calverex.smart.call.module.api.bean

/** The media a call opens ("channelType" of a call's extra). */
enum class ThingCallChannel(val value: Int) {
    AUDIO(1),
}
