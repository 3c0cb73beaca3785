package com.calverex.smart.activator.home.entrance.livedata

import com.calverex.smart.activator.home.entrance.bean.AutoScanArgs
import com.calverex.smart.activator.home.entrance.bean.StickyBarState
import androidx.lifecycle.MutableLiveData

/**
 * The pairing home page's shared auto scan arguments: the chosen gateway and the sticky bar state.
 * Each notify keeps the other fields and says which one changed.
 */
object AutoScanLiveData : MutableLiveData<AutoScanArgs>() {

    fun notifyCurrentGateway(gwId: String?, gwName: String?) {
        val args = (value ?: AutoScanArgs()).copy(behaveType = 0, gwId = gwId, gwName = gwName)
        postOrSet(args)
    }

    fun notifyStickyBarState(state: StickyBarState) {
        val args = (value ?: AutoScanArgs()).copy(behaveType = 1, stickyState = state)
        postOrSet(args)
    }

    fun clear() {
        postOrSet(AutoScanArgs())
    }

    private fun postOrSet(args: AutoScanArgs) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            value = args
        } else {
            postValue(args)
        }
    }
}
