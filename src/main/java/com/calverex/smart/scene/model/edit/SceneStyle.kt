package com.calverex.smart.scene.model.edit

/**
 * The icons and colours a scene can take.
 */
class SceneStyle {
    var coverIconList: List<String>? = null
    var coverColors: List<String>? = null
}
