package com.calverex.smart.timer.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.businessinject.BusinessInjectManager

class TimerUtils {
    companion object {
        /** A Bluetooth-only device keeps its timers itself (written over Bluetooth), not in the cloud. */
        @JvmStatic
        fun isSupportBleTimer(devId: String?): Boolean =
            !devId.isNullOrEmpty() && BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId)?.isSingleBle == true
    }
}

/** The view models keep their live data read-only outside and set it through this. */
fun <T> LiveData<T>.toMutable(): MutableLiveData<T> = this as MutableLiveData<T>
