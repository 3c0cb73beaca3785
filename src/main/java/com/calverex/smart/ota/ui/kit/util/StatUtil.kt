/*
 * Looks up the StatService from the MicroContext service manager on every call and forwards the
 * event to it, doing nothing when no service is found.
 */
package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StatUtil {

    fun setStatEvent(eventId: String?, params: Map<String?, String?>?) {
        val statService = MicroContext.getServiceManager()
            .findServiceByInterface(
                StatService::class.java.name
            ) as StatService?
        if (statService != null) {
            statService.event(eventId, params)
        }
    }

}
