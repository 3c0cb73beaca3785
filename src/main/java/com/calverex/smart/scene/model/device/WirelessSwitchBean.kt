package com.calverex.smart.scene.model.device

import java.io.Serializable

/**
 * A local Zigbee scene's wireless switch info: whether it is no longer a legal local scene, and the
 * scene's Zigbee ids on its gateways.
 */
class WirelessSwitchBean(
    val isNotLegalZigbeeLocalScene: Boolean,
    val standardSceneInfoList: List<StandardSceneInfo>
) : Serializable
