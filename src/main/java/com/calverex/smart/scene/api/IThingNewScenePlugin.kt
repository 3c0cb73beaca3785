package com.calverex.smart.scene.api

/**
 * The scene plugin of the SDK's plugin registry; it hands out the scene service.
 */
interface IThingNewScenePlugin {
    fun sceneServiceInstance(): ISceneService
}
