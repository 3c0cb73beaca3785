package com.calverex.smart.scene.model.recommend

/**
 * Scenes the cloud's assistant proposes for devices, by device id.
 */
class AIGCRecommendScene : LinkedHashMap<String, List<AIGCRecommendScene.RecommendSceneData>>() {

    /** A proposed scene: the template it is made from, its name, icon and how popular it is. */
    class RecommendSceneData {
        var templateId: String? = null
        var sceneName: String? = null
        var sceneIconUrl: String? = null
        var hotCount: Long = 0
        var viewCount: Long = 0
        var userCount: Long = 0
    }
}
