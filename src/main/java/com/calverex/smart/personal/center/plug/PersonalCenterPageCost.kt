/*
 * Records the time from entering the user-center tab until the caller reports that loading is
 * done, using the page count service. It measures this once. After onCostOver runs, both onEnter
 * and onCostOver return at once.
 */
package com.calverex.smart.personal.center.plug

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

internal object PersonalCenterPageCost {

    private const val TAG = "PersonalCenterPageCost"
    private const val TAB_KEY = "userCenter"

    private var costFinish = false
    private var onEnterTime: Long? = null

    private val pageCountService by lazy {
        MicroContext.findServiceByInterface<AbsPageCountService>(AbsPageCountService::class.java.name)
    }

    fun onEnter() {
        if (costFinish) {
            return
        }
        // Another onEnter before onCostOver resets the start time and calls processStart again.
        onEnterTime = System.currentTimeMillis()
        pageCountService?.processStart(TAB_KEY)
    }

    fun onLeave() {

    }

    fun onCostOver(handler: (Runnable) -> Unit) {
        if (costFinish) {
            return
        }
        // This is set before the start time is checked. If onCostOver runs before any onEnter,
        // nothing is reported, and later onEnter calls are ignored.
        costFinish = true

        onEnterTime?.apply {
            // The caller's handler decides when this runnable runs, and the elapsed time is taken
            // at that moment rather than when onCostOver is called.
            handler(Runnable {
                val cost = System.currentTimeMillis() - this
                L.d(TAG, "cost: $cost")
                pageCountService?.processEnd(TAB_KEY)
            })
        }
    }

}
