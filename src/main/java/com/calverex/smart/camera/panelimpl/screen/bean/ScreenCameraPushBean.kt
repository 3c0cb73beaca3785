package com.calverex.smart.camera.panelimpl.screen.bean

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent

/**
 * A screen camera's call push: the decoded push link, the call it carries and the call event.
 */
data class ScreenCameraPushBean(
    val pushValue: String,
    val call: ThingCall,
    val event: ThingCallEvent,
)
