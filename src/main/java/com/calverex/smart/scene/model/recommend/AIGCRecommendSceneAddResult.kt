package com.calverex.smart.scene.model.recommend

/**
 * The scene made from an added recommendation.
 */
class AIGCRecommendSceneAddResult {
    var ruleId: String? = null
}
