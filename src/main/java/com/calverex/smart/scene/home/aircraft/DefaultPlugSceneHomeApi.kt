package com.calverex.smart.scene.home.aircraft

import com.calverex.smart.scene.home.aircraft.tab.DefaultSceneTabImpl
import com.calverex.smart.scene.list.plug.api.home.IPlugSceneHomeApi
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabEmptyContainer
import com.calverex.smart.scene.list.plug.api.servicehook.PlugSceneResponse

/**
 * The bundle's home plug API (META-INF/services): its own tabs ([DefaultSceneTabImpl]) and empty
 * pictures; toolbar and "more" menu stay the bundle's.
 */
class DefaultPlugSceneHomeApi : IPlugSceneHomeApi {
    override val sceneTabContainer: PlugSceneResponse<ISceneTabContainer>
        get() = PlugSceneResponse(true, DefaultSceneTabImpl())

    override val sceneTabEmptyContainer: PlugSceneResponse<ISceneTabEmptyContainer>
        get() = PlugSceneResponse(true, ISceneTabEmptyContainer { it })
}
