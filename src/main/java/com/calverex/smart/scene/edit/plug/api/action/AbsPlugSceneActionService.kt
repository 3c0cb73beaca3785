package com.calverex.smart.scene.edit.plug.api.action

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionListContainer

/** A host app's own scene actions (its action kinds and linkage kinds). */
abstract class AbsPlugSceneActionService : MicroService() {
    abstract val actionListContainer: IActionListContainer

    abstract val actionLinkageListContainer: IActionLinkageListContainer
}
