/*
 * Opens, updates and closes the floating performance window run by WebPerformanceWindowService,
 * and does nothing unless the performance tool debug flag is on. count works as a reference count:
 * each open raises it, closePerformanceWindow lowers it and stops the service only at zero, and
 * hardClosePerformanceWindow stops the service at once and resets it. When the service is already
 * running, an open that carries data is sent as a broadcast update instead of starting the service
 * again.
 */
package com.zenlanex.smart.gzlminiapp.performance

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.performance.utils.PerformanceDataUtil

object PerformanceWindowManager {
    var count = 0

    fun openPerformanceWindow(context: Context) {
        openPerformanceWindow(context, null, null)
    }

    fun openPerformanceWindow(
        context: Context,
        data: String? = null,
        extData: Map<String, Any>?
    ) {
        if(!PerformanceDataUtil.getInstance().isPerformanceToolDebugOn){
            return
        }
        // This is counted even when the service already runs, so two opens need two closes. With
        // count 2, the first close leaves 1 and keeps the window open.
        count++
        if (WebPerformanceWindowService.isRunning()) {
            data?.let { updatePerformanceData(context, it, extData) }
            return
        }
        val intent = Intent(context, WebPerformanceWindowService::class.java)
        data?.let {
            // extData is serialized to JSON only when data is present.
            intent.putExtra("PERFORMANCE_DATA", it);
            intent.putExtra("PERFORMANCE_EXT_DATA",
                JSON.toJSONString(extData))
        }
        context.startService(intent)
    }

    fun closePerformanceWindow(context: Context) {
        if(!PerformanceDataUtil.getInstance().isPerformanceToolDebugOn){
            return
        }
        // This guard keeps count from going negative when closes outnumber opens.
        if (count > 0) count--
        if (count > 0) {
            return
        }
        if (!WebPerformanceWindowService.isRunning()) {
            return
        }
        context.stopService(Intent(context, WebPerformanceWindowService::class.java))
        count = 0
    }

    fun hardClosePerformanceWindow(context: Context){
        if(!PerformanceDataUtil.getInstance().isPerformanceToolDebugOn){
            return
        }
        if (!WebPerformanceWindowService.isRunning()) {
            return
        }
        context.stopService(Intent(context, WebPerformanceWindowService::class.java))
        count = 0
    }

    fun updatePerformanceData(context: Context, data: String, extData: Map<String, Any?>?) {
        if(!PerformanceDataUtil.getInstance().isPerformanceToolDebugOn){
            return
        }
        // Updates go out as a broadcast with this action string, not as a service intent.
        val intent = Intent("ACTION_UPDATE_PERFORMANCE_DATA")
        intent.putExtra("PERFORMANCE_DATA", data)
        intent.putExtra(
            "PERFORMANCE_EXT_DATA",
            JSON.toJSONString(extData)
        )
        context.sendBroadcast(intent)
    }
}
