package com.calverex.smart.activator.home.entrance.livedata

import com.calverex.smart.activator.home.entrance.bean.AutoScanArgs
import com.calverex.smart.activator.home.entrance.bean.StickyBarState
import androidx.lifecycle.MutableLiveData

/**
 * The pairing home page's shared auto scan arguments: the chosen gateway and the sticky bar state.
 * Each notify keeps the other fields and says which one changed.
 */
object AutoScanLiveData : MutableLiveData<AutoScanArgs>() {

    @Volatile
    private var latest: AutoScanArgs? = null

    fun notifyCurrentGateway(gwId: String?, gwName: String?) {
        synchronized(this) {
            val args = (latest ?: value ?: AutoScanArgs()).copy(behaveType = 0, gwId = gwId, gwName = gwName)
            postOrSet(args)
        }
    }

    fun notifyStickyBarState(state: StickyBarState) {
        synchronized(this) {
            val args = (latest ?: value ?: AutoScanArgs()).copy(behaveType = 1, stickyState = state)
            postOrSet(args)
        }
    }

    fun clear() {
        synchronized(this) {
            postOrSet(AutoScanArgs())
        }
    }

    private fun postOrSet(args: AutoScanArgs) {
        latest = args
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            value = args
        } else {
            postValue(args)
        }
    }
}
