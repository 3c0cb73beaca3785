package com.calverex.smart.scene.lib.service

/**
 * The scene cloud's gateway (RESTful) paths (first: path, second: the version prefix it is served
 * under), one per call of SceneFusionBusiness.
 */
object SceneRestfulUrlConfig {
    val getHomeSceneAllByType = Pair("/scene/rules/page", "/v1.0/m")
}
