package com.calverex.smart.scene.model.rn

/** What the edit page did with the scene a React Native panel asked it to edit, as the panel is told. */
enum class RNCallbackActionEnum(val value: Int) {
    TYPE_NO_OPERATE(0),
    TYPE_CREATE_SCENE(1),
    TYPE_EDIT_SCENE(2),
    TYPE_DELETE_SCENE(3)
}
