package com.calverex.smart.scene.edit.plug.api.zigvalidate

import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result

/**
 * Checks a local Zigbee scene's actions against the gateways before it is created, edited or
 * deleted (the new actions against the old ones), telling [hook] as it goes.
 */
interface ZigbeeLocalSceneValidator {
    val hook: ZigbeeLocalSceneValidatorHook?

    suspend fun run(
        activity: AppCompatActivity?, name: String,
        actionType: ValidateSceneActionEnum, newActions: List<SceneAction>?,
        oldActions: List<SceneAction>?, lastValidateResultBean: ValidateSceneResultBean? = null,
    ): Result<ValidateSceneResultBean>
}
