package com.calverex.smart.scene.model.rn

import java.io.Serializable

/**
 * What a gateway-less remote's panel gets back from the edit page: the action taken
 * ([RNCallbackActionEnum.value]), the remote's local id and id, and the scene id.
 */
data class WithoutGatewayCallbackSuccessBean(
    val actionType: Int,
    val localId: String?,
    val id: Int?,
    val sceneId: String?
) : Serializable
