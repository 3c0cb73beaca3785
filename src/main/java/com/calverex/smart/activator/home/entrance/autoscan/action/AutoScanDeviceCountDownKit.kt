/*
 * Runs a once-per-second countdown on the main scope and reports states to textStateCb as code and
 * text pairs. startCountDown and stopCountDown share mCountDownJob.
 */
package com.calverex.smart.activator.home.entrance.autoscan.action

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.utils.getString
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AutoScanDeviceCountDownKit(private val textStateCb: (Pair<Int, String>) -> Unit) {

    private var mCountDownJob: Job? = null
    fun startCountDown() {
        // A running job is kept. A finished one is not, so a later call starts over.
        if (mCountDownJob?.isActive == true) {
            logi("count down job is running, ignore")
            return
        }

        logi("--- startCountDown ---")
        // 20000 / 1000 gives i = 0..20. i = 0 reports (1, "20") and waits 1 s, i = 19 reports (1,
        // "1"), and i = 20 reports (3, "") with no wait.
        mCountDownJob = MainScope().launch {
            // Reports the remaining seconds each tick, then the final state on the last step
            for (i in 0..(MAX_TIMEOUT / INTERVAL_COUNTDOWN)) {
                if (!isActive) {
                    break
                }
                if (i == MAX_TIMEOUT / INTERVAL_COUNTDOWN) {
                    textStateCb.invoke(Pair(3, ""))
                } else {
                    textStateCb.invoke(Pair(1, (MAX_TIMEOUT / INTERVAL_COUNTDOWN - i).toString()))
                    delay(INTERVAL_COUNTDOWN)
                }
            }
        }
    }


    fun stopCountDown() {
        logi("--- stopCountDown ---")
        // The job is not cleared when it finishes by itself, so a later stop still reports state
        // 2. Only a stop before any start, or a repeated stop, reports nothing.
        mCountDownJob?.let {
            it.cancel()
            mCountDownJob = null
            textStateCb.invoke(Pair(2, getString(R.string.click_add_device)))
        }
    }

    companion object {
        private const val MAX_TIMEOUT = 20000L
        private const val INTERVAL_COUNTDOWN = 1000L
    }
}
