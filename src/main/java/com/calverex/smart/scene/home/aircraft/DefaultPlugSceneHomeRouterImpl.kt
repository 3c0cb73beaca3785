/*
 * Opens a device's scene page when the plug API asks for it, passing the device id and group id
 * from the router bean to DeviceScenesActivity; as a MicroService it is reached through the route
 * table.
 */
package com.calverex.smart.scene.home.aircraft

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.home.device.DeviceScenesActivity
import com.calverex.smart.scene.list.plug.api.home.IPlugSceneHomeRouter
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter

/** The bundle's home router (route table row for [IPlugSceneHomeRouter]). */
class DefaultPlugSceneHomeRouterImpl : MicroService(), IPlugSceneHomeRouter {
    override fun launchDeviceScenesActivity(context: Context, routerBean: DeviceScenesRouter) {
        DeviceScenesActivity.launchDeviceScenes(context, routerBean.deviceId, routerBean.groupId)
    }
}
