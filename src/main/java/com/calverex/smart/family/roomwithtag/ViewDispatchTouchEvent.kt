package com.calverex.smart.family.roomwithtag

import android.view.MotionEvent

/**
 * Sees the activity's touch events first; true means the event is used up.
 */
interface ViewDispatchTouchEvent {
    fun dispatchTouchEvent(ev: MotionEvent?): Boolean
}
