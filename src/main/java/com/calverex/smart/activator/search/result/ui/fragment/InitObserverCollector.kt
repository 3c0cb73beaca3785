/*
 * Handles triples of request code, result code and optional intent collected from a flow, and
 * routes each one to the fragment's view model or presenter. Triples that match neither branch are
 * ignored.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.utils.logi
import kotlinx.coroutines.flow.FlowCollector

internal class InitObserverCollector constructor(private val fragment: SearchDeviceListFragment) :
    FlowCollector<Triple<Int, Int, Intent?>> {
    override suspend fun emit(value: Triple<Int, Int, Intent?>) {
        val (requestCode, resultCode, data) = value

        // Request 604 with RESULT_OK closes the product-use more-info logic. Request 604 with
        // result 528 falls to the next branch instead.
        if (requestCode == 604 && resultCode == Activity.RESULT_OK) {
            fragment.mSearchViewModel.productMoreInfoGetter.closeProductUseMoreLogic(
                fragment.requireContext()
            )
        } else if (resultCode == 528) {
            if (data != null) {
                // Missing extras default to wired mode and no cancellation, so an intent carrying
                // neither extra restarts the device as wired.
                val useWiredType = data.getBooleanExtra("use_wired_type", true)
                val cancelChoose = data.getBooleanExtra("cancel_choose", false)
                val t = "useWired = ${useWiredType} , cancelChoose = ${cancelChoose}"
                logi(t)
                // Cancelling resets the device status and returns before any restart.
                if (cancelChoose) {
                    fragment.mSearchPresenter.resetBlueWiredDeviceStatus()
                    return
                }
                if (useWiredType) {
                    fragment.mSearchPresenter.restartActiveBleWiredDevice(true)
                } else {
                    // In non-wired mode with no known Wi-Fi name, Wi-Fi info is requested instead
                    // of restarting.
                    if (TextUtils.isEmpty(fragment.wifiName())) {
                        fragment.requestWifiInfo(
                            false,
                            false,
                            true
                        )
                    } else {
                        fragment.mSearchPresenter.restartActiveBleWiredDevice(false)
                    }
                }
            }
        }
    }
}
