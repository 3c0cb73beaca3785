package com.calverex.smart.scene.list.plug.api.home.protocol

import com.calverex.smart.scene.model.constant.SceneType

/** The scene home's tabs: gets the bundle's tab config (scene type -> tab title) and returns the tabs to show, in order. */
interface ISceneTabContainer {
    fun homeTabs(tabs: Map<SceneType, Map<String, Any>>?): Map<SceneType, Map<String, Any>>?
}
