package com.calverex.smart.scene.edit.plug.api.action

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.action.protocol.ILightSceneLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.ISceneLinkedNameGetterContainer

/** The light scene bundle's linkage: picking a light scene and naming a linked one. */
abstract class AbsPlugLightSceneLinkageService : MicroService() {
    abstract val lightLinkageListContainer: ILightSceneLinkageListContainer

    abstract val lightLinkedNameGetterContainer: ISceneLinkedNameGetterContainer
}
