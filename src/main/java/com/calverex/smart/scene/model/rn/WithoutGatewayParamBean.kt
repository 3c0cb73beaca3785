package com.calverex.smart.scene.model.rn

import java.io.Serializable

/**
 * What the React Native panel of a gateway-less remote hands over (JSON) to create, edit or clear its
 * manual scene: the button's local id, the report gateway id, the scene, and the remote's device,
 * category and dp codes.
 */
class WithoutGatewayParamBean : Serializable {
    var localId: String? = null
    var id: Int? = null
    var sceneId: String? = null
    var categoryCode: String? = null
    var codes: List<String>? = null
    var devId: String? = null
}
