/*
 * Wraps a subclass's validation step with optional hook callbacks and turns its nullable answer
 * into a Result. A call to run fires preValidate, then onValidating, then runs execute, then fires
 * postValidate, always in that order. Each hook call is skipped when no hook was given. Subclasses
 * supply only execute; returning null from it becomes an error result rather than an exception.
 */
package com.calverex.smart.scene.edit.plug.api.zigvalidate

import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.result.Result

abstract class AbsZigbeeLocalSceneValidator(override val hook: ZigbeeLocalSceneValidatorHook? = null) : ZigbeeLocalSceneValidator {

    override suspend fun run(activity: AppCompatActivity?, name: String,
                             actionType: ValidateSceneActionEnum, newActions: List<SceneAction>?,
                             oldActions: List<SceneAction>?, lastValidateResultBean: ValidateSceneResultBean?,
    ): Result<ValidateSceneResultBean> {
        hook?.preValidate(activity, actionType, name)
        hook?.onValidating(this)
        // A null newActions list becomes an empty list, so execute never receives null;
        // postValidate still receives the raw result, which may be null.
        val resultBean = execute(actionType, newActions.orEmpty(), oldActions, lastValidateResultBean)
        hook?.postValidate(resultBean)
        return if (resultBean != null) {
            Result.Success(resultBean)
        } else {
            Result.Error(Exception("Internal error."))
        }
    }

    abstract suspend fun execute(actionType: ValidateSceneActionEnum, newActions: List<SceneAction>,
                                 oldActions: List<SceneAction>?, lastValidateResultBean: ValidateSceneResultBean?,
    ): ValidateSceneResultBean?
}
