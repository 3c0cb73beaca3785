package com.calverex.smart.scene.model

/**
 * A recommended scene the cloud proposes for the home.
 */
class RecommendScene {
    var id: String? = null
    var name: String? = null
    var coverIcon: String? = null
    var displayColor: String? = null
}
