package com.calverex.smart.scene.model.rn

/**
 * What a Sig mesh remote's panel hands over (JSON) to bind a button to a local scene: the local id, the scene
 * id, the button, the remote and the action to run.
 */
class PassThroughByLocalParamBean {
    var localId: String? = null
    var id: Int? = null
    var btnId: String? = null
    var devId: String? = null
    var action: Int? = null
}
