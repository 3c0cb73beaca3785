/*
 * Runs the Zigbee local scene check by packing the actions and the previous result into a
 * ValidateSceneLocalParam for the injected use case; the optional hook is handed to the base
 * class.
 */
package com.calverex.smart.scene.construct.zigbee

import com.calverex.smart.scene.core.domain.device.ValidateSceneLocalParam
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.edit.plug.api.zigvalidate.AbsZigbeeLocalSceneValidator
import com.calverex.smart.scene.edit.plug.api.zigvalidate.ZigbeeLocalSceneValidatorHook
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.getData

class ThingZigbeeLocalSceneValidator(
    val validateSceneUseCase: ValidateSceneUseCase,
    hook: ZigbeeLocalSceneValidatorHook? = null
) : AbsZigbeeLocalSceneValidator(hook) {

    /**
     * Suspends while the use case runs. The nullable old actions and last result are passed
     * through unchanged, and the returned bean is whatever getData extracts from the use case
     * result.
     */
    override suspend fun execute(
        actionType: ValidateSceneActionEnum,
        newActions: List<SceneAction>,
        oldActions: List<SceneAction>?,
        lastValidateResultBean: ValidateSceneResultBean?
    ): ValidateSceneResultBean? {
        val param = ValidateSceneLocalParam(
            newAction = newActions,
            oldAction = oldActions,
            validateAction = actionType,
            lastValidateResultBean = lastValidateResultBean)
        val resultData = validateSceneUseCase.invoke(param)
        return resultData.getData()
    }
}
