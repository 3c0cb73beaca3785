/*
 * Collects limited devices from the activity view model into an ActiveLimitCollector bound to this
 * fragment.
 */
package com.calverex.smart.activator.search.result.ui.fragment

/**
 * 限制设备观察属性
 */
internal suspend fun SearchLoadingFragment.collectActiveLimitedDevice() {
    activityViewModel.activeLimitedDevice.collect(ActiveLimitCollector(this@collectActiveLimitedDevice))
}
