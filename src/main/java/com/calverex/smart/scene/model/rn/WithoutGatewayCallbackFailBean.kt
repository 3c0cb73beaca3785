package com.calverex.smart.scene.model.rn

import java.io.Serializable

/** What a gateway-less remote's panel gets back when its request is refused (bad or missing parameters). */
class WithoutGatewayCallbackFailBean : Serializable
