package com.calverex.smart.scene.api.service

/** Told when one of the account's scenes is added, updated, deleted, enabled or disabled. */
interface SceneChangeCallback {
    fun onDisableScene(sceneId: String)

    fun onEnableScene(sceneId: String)

    fun onDeleteScene(sceneId: String)

    fun onAddScene(sceneId: String)

    fun onUpdateScene(sceneId: String)
}
