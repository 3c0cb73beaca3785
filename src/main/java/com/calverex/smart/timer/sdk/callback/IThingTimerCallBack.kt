package com.calverex.smart.timer.sdk.callback

import com.calverex.smart.android.device.bean.AlarmTimerBean

/**
 * The answer of a timer API call: the timers (the list, the one added or changed; null when there is
 * none to give), or a failure: 1 offline, 2 error, 3 device error, 4 time-out, 5 the device's error.
 */
interface IThingTimerCallBack {
    fun successful(list: List<AlarmTimerBean>?)

    fun fail(errorCode: Int, errorMsg: String)
}
