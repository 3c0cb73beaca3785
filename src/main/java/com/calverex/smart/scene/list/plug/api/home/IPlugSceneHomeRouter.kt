package com.calverex.smart.scene.list.plug.api.home

import android.content.Context
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter

/** Opens the scene home's pages; the bundle's router is in the route table. */
interface IPlugSceneHomeRouter {
    fun launchDeviceScenesActivity(context: Context, routerBean: DeviceScenesRouter)
}
