/*
 * Feeds every scanned device from the activity view model into a ScanDeviceCollector for this
 * fragment.
 */
package com.calverex.smart.activator.search.result.ui.fragment

/**
 * 扫描到设备观察属性
 */
internal suspend fun SearchLoadingFragment.collectScanDevice() {
    activityViewModel.scanDevice.collect(ScanDeviceCollector(this@collectScanDevice))
}
