/*
 * Builds text for a performance overlay and passes it to the web performance service, which opens,
 * refreshes or closes the window. Each call looks the service up again and does nothing when the
 * service is missing or the context is unusable. One lazily created instance is shared through
 * instance().
 */
package com.calverex.smart.panel.performance

import android.app.Activity
import android.content.Context
import com.zenlanex.smart.gzlminiapp.open.api.IWebPerformanceService
import com.calverex.smart.api.service.MicroServiceManager

/**
 * PanelPerformanceManager
 * desc   : PanelPerformanceManager 性能面板显示隐藏管理类
 */
class ThingPanelPerformanceManager private constructor() {

    /**
     * Each line is followed by a newline, so lines "a" and "b" become "a\nb\n". A null context
     * returns from this method without opening the window.
     */
    fun showPerformance(context: Context?, performanceParams: Map<String, Any>, vararg lines: String) {
        var data=StringBuilder();
        lines.forEach {
            data.append(it).append("\n")
        }
        MicroServiceManager.getInstance()
            .findServiceByInterface<IWebPerformanceService>(IWebPerformanceService::class.java.name)
            ?.let {
                it.openPerformanceWindow(
                    context ?: return,
                    data.toString(),
                    performanceParams
                );
            }
    }


    fun hidePerformance(context: Context?) {
        MicroServiceManager.getInstance()
            .findServiceByInterface<IWebPerformanceService>(IWebPerformanceService::class.java.name)
            ?.let {
                it.closePerformanceWindow(
                    context ?: return,
                )
            }
    }

    fun updatePerformance(context: Context?, vararg lines: String) {
        var data=StringBuilder();
        lines.forEach {
            data.append(it).append("\n")
        }
        MicroServiceManager.getInstance()
            .findServiceByInterface<IWebPerformanceService>(IWebPerformanceService::class.java.name)
            ?.let {
                // Updating needs an Activity, unlike opening the window; any other context ends
                // the call without an update.
                it.updatePerformanceData(
                    context as? Activity ?: return,
                    data.toString(),
                    null,
                )
            }
    }
    companion object{
        private const val TAG = "ThingPanelPerformanceManager"

        @Volatile
        private var mInstance: ThingPanelPerformanceManager? = null

        @JvmStatic
        fun instance(): ThingPanelPerformanceManager = mInstance ?: synchronized(this) {
            mInstance ?: ThingPanelPerformanceManager().also { mInstance = it }
        }
    }
}
