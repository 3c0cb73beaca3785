/*
 * Sends each scanned device to the device list screen. When the scan types include EZ, it saves
 * Wi-Fi info first.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.ui.kit.extension.nav
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import kotlinx.coroutines.flow.FlowCollector

internal class ScanDeviceCollector(private val fragment: SearchLoadingFragment) : FlowCollector<ThingDisplayActiveBean> {

    override suspend fun emit(value: ThingDisplayActiveBean) {
        if (value.scanDeviceBean.scanDeviceTypeList.contains(ThingActivatorScanType.EZ)) {
            fragment.presenter.saveWifiInfo()
        }

        // The fragment's own arguments bundle is changed and reused, so the one-item list replaces
        // any earlier value under that key. If arguments is null, navigation still happens with no
        // bundle.
        val bundle = fragment.arguments
        bundle?.putSerializable("display_device_list", arrayListOf(value))
        fragment.nav().navigateAction(R.id.fragment_search_device_list, bundle, 500)
    }
}
