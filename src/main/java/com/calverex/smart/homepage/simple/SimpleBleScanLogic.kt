/*
 * Forwards emissions of the "start_auto_scan" data observer from AbsHomeCommonLogicService to a
 * DeviceReady handler, but only while the fragment is resumed, visible and fills the window in
 * split mode. addListener registers the lazily built observer with the fragment as owner, so
 * nothing fires before it is called. The secondary constructor provides a default handler that
 * pops the discover manager's response view.
 */
package com.calverex.smart.homepage.simple

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.VisibleContainer

class SimpleBleScanLogic(private val fragment: Fragment, private val deviceReady: DeviceReady) {
    private val TAG: String = "ScanBlock"

    // 扫描结果回调
    private val callback: Observer<Boolean> by lazy {
        // The Boolean payload is not read; any emission triggers the checks.
        Observer<Boolean> {
            L.i(TAG, "receive scan result")
            if (fragment.isResumed && fragment.isVisible && isNotSplitMode()) {
                L.i(TAG, "notify fragment handle device ready")
                deviceReady.onDeviceReady()
            }
        }
    }


    /**
     * 分屏模式下，进行屏幕大小的判断，只有当前Fragment铺满屏幕才进行界面大小的判断
     */
    private fun isNotSplitMode(): Boolean {
        // In split mode the fragment counts only if the decor view width equals the first element
        // of the max window size, e.g. 1200 against 2400 gives false and the handler is skipped;
        // outside split mode this is always true.
        val result =
            if (LargeScreen.isSplitMode(fragment.requireContext())) {
                fragment.requireActivity().window.decorView.width ==
                        LargeScreen.getMaxWindowSizeInt(fragment.requireContext())[0]
            } else true
        L.d(TAG, "is split mode:$result")
        return result
    }

    /**
     * 监听扫描设备，其ready 发生时，界面可见的话就执行后续操作
     */
    fun addListener() {
        serviceOf<AbsHomeCommonLogicService>()?.addDataObserver(
            "start_auto_scan",
            fragment, callback
        )
    }

    constructor(fragment: Fragment) : this(fragment, object : DeviceReady {
        override fun onDeviceReady() {
            // Fragments that are not a VisibleContainer never pop the view.
            if (fragment is VisibleContainer && (fragment as VisibleContainer).isContainerVisible()) {
                ThingDeviceDiscoverManager.getInstance().popResponseView(fragment.requireActivity())
            }
        }
    })
}
