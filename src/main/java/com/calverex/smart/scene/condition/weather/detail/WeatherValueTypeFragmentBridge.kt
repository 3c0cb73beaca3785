package com.calverex.smart.scene.condition.weather.detail

import android.view.MotionEvent
import android.view.View

/**
 * What the weather detail page offers the value fragment it shows: each touch that starts on the
 * page, with the view that has focus; true when the fragment takes the touch.
 */
interface WeatherValueTypeFragmentBridge {
    fun dispatchTouchFromActivity(ev: MotionEvent, currentFocus: View?): Boolean
}
