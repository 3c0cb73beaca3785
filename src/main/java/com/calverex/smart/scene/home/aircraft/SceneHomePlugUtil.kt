/*
 * Lazily looks up the scene-home plugin service on first access, then shares that instance.
 */
package com.calverex.smart.scene.home.aircraft

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.list.plug.api.home.IPlugSceneHomeApi

object SceneHomePlugUtil {
    val mPlugSceneHomeApi: IPlugSceneHomeApi by lazy {
        PluginManager.service(IPlugSceneHomeApi::class.java)
    }
}
