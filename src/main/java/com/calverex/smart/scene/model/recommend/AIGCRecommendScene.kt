package com.calverex.smart.scene.model.recommend

/**
 * Scenes the cloud's assistant proposes for devices, by device id.
 */
class AIGCRecommendScene : LinkedHashMap<String, List<AIGCRecommendScene.RecommendSceneData>>() {

    /**
     * A proposed scene: the template it is made from, its name, icon, tag, how popular it is, and whether it is a
     * paid one.
     */
    class RecommendSceneData : java.io.Serializable {
        var templateId: String = ""
        var sceneName: String = ""
        var sceneIconUrl: String? = null
        var sceneTag: String? = null
        var hotCount: Int = 0
        var viewCount: Int = 0
        var userCount: Int = 0
        var payment: Boolean = false
    }
}
