/*
 * Looks up the registered NearUnlockExecutorService through MicroContext by its interface name and
 * returns its nearUnlockExecutor, or null when that service is not registered.
 */
package com.calverex.smart.nearunlock.manager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate

object NearGeoFenceOperateManager {
    @JvmStatic
    fun getGeoFenceOperateInstance(): INearGeoFenceOperate? {
        val service: NearUnlockExecutorService? =
            MicroContext.findServiceByInterface(NearUnlockExecutorService::class.java.name) as NearUnlockExecutorService?
        return service?.nearUnlockExecutor
    }
}
