package com.calverex.smart.scene.construct.service

import com.calverex.smart.scene.edit.plug.api.construct.IPlugSceneConstructRouter

/** The router the construct service opens its pages through ([IPlugSceneConstructRouter.FEATURE]). */
internal object RouterProvider {
    fun getService(clazz: Class<IPlugSceneConstructRouter>): IPlugSceneConstructRouter = IPlugSceneConstructRouter.FEATURE
}
