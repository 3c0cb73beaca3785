/*
 * Sends DPC stat maps to the platform stat service under fixed event ids.
 */
package com.calverex.smart.dpcore.stat

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StateUtils {
    private const val EXCEPTION_EVENT = "thing_77dndwsqu0fnrxra9ssg5hibm62qksq5"
    private const val LIFECYCLE_EVENT = "thing_kla9h2pmefa86na52c7kyvr8r8o2oe58"
    private const val PERFORMANCE_EVENT = "thing_paikz1z1aosh5fm2r7hu4vzsrwwvb2hv"

    @JvmStatic
    fun trackLifecycle(map: HashMap<String, String>) {
    }

    @JvmStatic
    fun trackException(map: HashMap<String, String>) {
        // The service is looked up on every call. A missing service drops the event, and any
        // Exception from the lookup or the send is swallowed here so it never reaches the caller.
        try {
            val statService = MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)
            statService?.event(EXCEPTION_EVENT, map)
        } catch (e: Exception) {
            //ignore
        }
    }

    @JvmStatic
    fun trackPerformance(map: HashMap<String, String>) {
    }
}
