package com.calverex.smart.scene.business.api

import com.calverex.smart.api.service.MicroService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The scene business of a host that embeds the scene bundle; init is set once the host has set
 * up its providers (SceneExtProviderManager).
 */
abstract class IThingSceneBusinessService : MicroService() {
    val init: AtomicBoolean = AtomicBoolean(false)
}
