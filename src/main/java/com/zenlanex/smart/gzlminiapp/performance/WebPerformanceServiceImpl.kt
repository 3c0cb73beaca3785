package com.zenlanex.smart.gzlminiapp.performance

import android.app.Activity
import android.content.Context
import com.zenlanex.smart.gzlminiapp.open.api.IWebPerformanceService

/**
 * The performance window as a service, for pages outside the mini app (the device panels): it
 * opens, updates and closes the same window as the mini app's debug tools.
 */
class WebPerformanceServiceImpl : IWebPerformanceService() {

    override fun openPerformanceWindow(context: Context, data: String?, params: Map<String, Any>?) {
        PerformanceWindowManager.openPerformanceWindow(context, data, params)
    }

    override fun closePerformanceWindow(context: Context) {
        PerformanceWindowManager.closePerformanceWindow(context)
    }

    override fun updatePerformanceData(activity: Activity, data: String, params: Map<String, Any>?) {
        PerformanceWindowManager.updatePerformanceData(activity, data, params)
    }
}
