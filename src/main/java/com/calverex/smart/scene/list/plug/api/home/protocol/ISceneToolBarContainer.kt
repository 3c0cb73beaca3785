package com.calverex.smart.scene.list.plug.api.home.protocol

/** The scene home's toolbar: whether the scene log entry shows. */
interface ISceneToolBarContainer {
    fun showSceneLog(): Boolean
}
