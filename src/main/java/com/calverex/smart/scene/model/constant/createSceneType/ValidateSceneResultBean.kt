package com.calverex.smart.scene.model.constant.createSceneType

/** The validation of a scene operation: the actions their devices took and those they refused (null: nothing validated). */
class ValidateSceneResultBean(
    var successTasks: List<ValidateSceneResultItemBean>?,
    var failTasks: List<ValidateSceneResultItemBean>?,
    val actionType: ValidateSceneActionEnum
)
