package com.calverex.smart.scene.edit.plug.api.condition

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.condition.protocol.IConditionListContainer

/** A host app's own scene conditions (its condition kinds and their pages). */
abstract class AbsPlugSceneConditionService : MicroService() {
    abstract val conditionListContainer: IConditionListContainer
}
