package com.calverex.smart.timer.ui.repository

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService

/** The timers of one device under one task (a panel's dp timers), whatever id the list passes. */
class DpTimerRepository(service: AbsTimerService, taskName: String?, private val devId: String) :
    TimerRepository(service, taskName) {

    override fun getListData(gwid: String, callback: IThingSmartResultCallback<MutableList<AlarmTimerBean>>) {
        super.getListData(devId, callback)
    }
}
