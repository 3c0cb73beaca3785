/*
 * Default factory that builds a placeholder validator whose execute always returns null.
 */
package com.calverex.smart.scene.edit.plug.api.zigvalidate

import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean

interface IPlugZigbeeValidatorFactory {

    /**
     * The response carries false together with that validator. Running the validator therefore
     * always ends in the Result.Error produced by the base run.
     */
    fun create(hook: ZigbeeLocalSceneValidatorHook? = null): PlugSceneResponse<AbsZigbeeLocalSceneValidator> {
        return PlugSceneResponse(false, object : AbsZigbeeLocalSceneValidator() {
            override suspend fun execute(
                actionType: ValidateSceneActionEnum, newActions: List<SceneAction>,
                oldActions: List<SceneAction>?, lastValidateResultBean: ValidateSceneResultBean?
            ): ValidateSceneResultBean? {
                return null
            }

        })
    }
}
