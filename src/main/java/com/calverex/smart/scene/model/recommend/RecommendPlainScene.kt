package com.calverex.smart.scene.model.recommend

/**
 * A recommended scene as the list shows it.
 */
class RecommendPlainScene {
    var id: String? = null
    var name: String? = null
    var coverIcon: String? = null
}
