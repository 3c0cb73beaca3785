package com.calverex.smart.scene.edit.plug.api.zigvalidate

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * The service the edit page asks for a local Zigbee scene validator; a response that is not consumed
 * leaves the page's own validator in charge.
 */
abstract class DefaultPlugZigbeeValidatorFactoryService : MicroService() {
    abstract fun create(hook: ZigbeeLocalSceneValidatorHook): PlugSceneResponse<AbsZigbeeLocalSceneValidator>
}
