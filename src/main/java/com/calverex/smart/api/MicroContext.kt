package com.calverex.smart.api

import android.app.Application
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.api.start.LauncherApplicationAgent

/**
 * The framework's context: the host application and the service manager that finds each
 * bundle's service by the name of its interface.
 */
object MicroContext {

    /** Kotlin callers name both the property and the getter. */
    val application: Application
        @JvmName("application") get() = getApplication()

    val serviceManager: MicroServiceManager
        @JvmName("serviceManager") get() = getServiceManager()

    @JvmStatic
    fun getApplication(): Application = LauncherApplicationAgent.getInstance().application

    @JvmStatic
    fun getServiceManager(): MicroServiceManager = MicroServiceManager.getInstance()

    @JvmStatic
    val launcherApplicationAgent: LauncherApplicationAgent
        @JvmName("launcherApplicationAgent") get() = getLauncherApplicationAgent()

    @JvmStatic
    fun getLauncherApplicationAgent(): LauncherApplicationAgent = LauncherApplicationAgent.getInstance()

    /**
     * Null when no bundle implements the interface (the service listener is told).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> findServiceByInterface(serviceName: String?): T {
        return MicroServiceManager.getInstance().findServiceByInterface<MicroService>(serviceName) as T
    }

    @JvmStatic
    fun <T> findServiceByName(serviceName: String?): T = findServiceByInterface(serviceName)
}
