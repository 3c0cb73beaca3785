package com.calverex.smart.crashcaught.report.api

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService

/**
 * A bundle's service that keeps extra crash information, here the latest pages opened.
 */
abstract class CrashExtraInfoService : MicroService() {

    abstract fun setPageRecord(record: String)

    companion object {
        @JvmStatic
        fun createCrashExtraService(): CrashExtraInfoService? =
            MicroContext.findServiceByInterface<CrashExtraInfoService?>(CrashExtraInfoService::class.java.name)
    }
}
