/*
 * Sends an analytics event with its parameters to the registered StatService, and does nothing
 * when no such service is found.
 */
package com.calverex.smart.panel.newota.utils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StatUtil {
    fun setStatEvent(eventId: String?, params: Map<String, String>?) {
        MicroContext.getServiceManager().findServiceByInterface<StatService>(StatService::class.java.name)?.event(
            eventId,
            params
        )
    }
}
