package com.calverex.smart.scene.device.datapoint.detail

import android.view.MotionEvent
import android.view.View

/** What the condition detail page hands its value fragment: a touch outside the typed value (true: used). */
interface DeviceValueTypeFragmentBridge {
    fun dispatchTouchFromActivity(ev: MotionEvent, v: View?): Boolean
}
