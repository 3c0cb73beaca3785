package com.calverex.smart.scene.model.recommend

/**
 * The scene made from an added recommendation; none when the recommendation needs a paid service the user has not
 * activated (credential status false), with the page where it is activated.
 */
class AIGCRecommendSceneAddResult {
    var ruleId: String? = null
    var credentialStatus: Boolean? = null
    var jumpUrl: String? = null
}
