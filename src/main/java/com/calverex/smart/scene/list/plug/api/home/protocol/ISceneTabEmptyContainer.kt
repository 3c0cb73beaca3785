package com.calverex.smart.scene.list.plug.api.home.protocol

import com.calverex.smart.scene.model.constant.SceneType

/** The empty tab's pictures: gets the bundle's config (scene type -> "resEmptyBgId") and returns the ones to show. */
fun interface ISceneTabEmptyContainer {
    fun tabEmptyImageRes(res: Map<SceneType, Map<String, Any>>?): Map<SceneType, Map<String, Any>>?
}
