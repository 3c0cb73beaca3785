package com.calverex.smart.scene.model.action

/**
 * A light scene of a device that an action can link to.
 */
class LinkLightScene {
    var id: String? = null
    var name: String? = null
}
