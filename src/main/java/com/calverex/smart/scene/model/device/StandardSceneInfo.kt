package com.calverex.smart.scene.model.device

/**
 * A scene's Zigbee ids on a gateway (scene id, group id, gateway id).
 */
class StandardSceneInfo(
    var sid: String = "",
    var gid: String = "",
    var gwId: String = "",
) {
    /** From an action's {sid, gid, gwId}. */
    constructor(info: Array<String>) : this(info[0], info[1], info[2])
}
