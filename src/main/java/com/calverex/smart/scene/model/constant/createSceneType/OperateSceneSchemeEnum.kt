package com.calverex.smart.scene.model.constant.createSceneType

/** How a scene is made: the normal way (cloud or gateway), or written into a gateway-less remote's devices. */
enum class OperateSceneSchemeEnum {
    SCHEMA_NORMAL,
    SCHEME_WITHOUT_GATEWAY
}
