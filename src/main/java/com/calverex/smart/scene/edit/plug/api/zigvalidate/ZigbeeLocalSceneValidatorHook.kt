package com.calverex.smart.scene.edit.plug.api.zigvalidate

import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean

/** Told before, during and after a validator runs (the page shows and hides its "validating" dialog). */
interface ZigbeeLocalSceneValidatorHook {
    fun preValidate(activity: AppCompatActivity?, actionType: ValidateSceneActionEnum, sceneName: String?)

    fun onValidating(validator: ZigbeeLocalSceneValidator)

    fun postValidate(result: ValidateSceneResultBean?)
}
