package com.calverex.smart.scene.business.aircraft

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.scene.edit.plug.api.condition.AbsPlugSceneConditionService
import com.calverex.smart.scene.edit.plug.api.condition.protocol.IConditionListContainer

/**
 * Holds the host app's scene condition plug service's container, looked up on first read; null when
 * no host app plugs conditions in.
 */
object SceneConditionExtPlugUtil {

    val mConditionListContainer: IConditionListContainer? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsPlugSceneConditionService?>(AbsPlugSceneConditionService::class.java.name)
            ?.conditionListContainer
    }
}
