package com.calverex.smart.scene.model.device

/**
 * A scene's Zigbee ids on a gateway (group id, scene id).
 */
class StandardSceneInfo {
    var gid: String? = null
    var sid: String? = null
    var gwId: String? = null
}
