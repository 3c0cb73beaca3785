package com.calverex.smart.scene.lib.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.api.ISceneService

/**
 * The scene service as the framework finds it (MicroContext.findServiceByInterface(ISceneService)).
 */
class SceneMicroService : MicroService(), ISceneService by SceneService.instance()
