package com.calverex.smart.scene.model.recommend

/**
 * Scenes the cloud recommends for devices, by device id; each opens its own page (jump url) or the detail page.
 */
class DeviceRecommendScene() : LinkedHashMap<String, List<DeviceRecommendScene.RecommendSceneData>>() {

    constructor(byDevice: Map<String, List<RecommendSceneData>>) : this() {
        putAll(byDevice)
    }

    /** A recommended scene: its recommendation id and source, and where it opens (jump type "H5", "RN", "mini"). */
    class RecommendSceneData {
        var recommendId: String = ""
        var recommendSource: String = ""
        var name: String? = null
        var coverIcon: String? = null
        var jumpType: String? = null
        var jumpUrl: String? = null
    }
}
