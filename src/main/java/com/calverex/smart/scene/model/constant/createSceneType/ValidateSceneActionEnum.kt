package com.calverex.smart.scene.model.constant.createSceneType

/** The scene operation whose device-side actions are validated: creating, editing or deleting the scene. */
enum class ValidateSceneActionEnum {
    ACTION_CREATE_SCENE,
    ACTION_EDIT_SCENE,
    ACTION_DELETE_SCENE
}
