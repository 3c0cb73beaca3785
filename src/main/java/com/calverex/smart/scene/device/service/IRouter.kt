/*
 * Picks the router that the device pages use, checking the registered services anew on every call.
 */
package com.calverex.smart.scene.device.service

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.edit.plug.api.device.AbsPlugSceneDeviceRouterService
import com.calverex.smart.scene.edit.plug.api.device.DefaultPlugSceneDeviceRouterService
import com.calverex.smart.scene.edit.plug.api.device.IPlugSceneDeviceRouter

/**
 * The device pages' router: a host app's [AbsPlugSceneDeviceRouterService] where one is registered, else the
 * bundle's own ([DefaultPlugSceneDeviceRouterService], route table).
 */
class IRouter private constructor() {
    /**
     * Lookup order: the abstract host service first, then the default service. With neither
     * registered, an empty object falls back on the interface's default members.
     */
    fun getPlugSceneDeviceRouter(): IPlugSceneDeviceRouter =
        MicroContext.findServiceByInterface<AbsPlugSceneDeviceRouterService?>(AbsPlugSceneDeviceRouterService::class.java.name)
            ?: MicroContext.findServiceByInterface<DefaultPlugSceneDeviceRouterService?>(DefaultPlugSceneDeviceRouterService::class.java.name)
            ?: object : IPlugSceneDeviceRouter {}

    companion object {
        /**
         * Made eagerly along with the companion; the private constructor keeps it the only
         * instance.
         */
        private val INSTANCE = IRouter()

        @JvmStatic
        fun getInstance(): IRouter = INSTANCE
    }
}
