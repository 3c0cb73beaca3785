package com.calverex.smart.scene.api

import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IRecommendService
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.model.home.RecommendSceneUpdateModel
import com.calverex.smart.scene.model.home.SceneChangeV1
import com.calverex.smart.scene.model.home.SceneUpdateModel
import kotlinx.coroutines.flow.Flow

/**
 * The scene SDK: the home's scenes in the cloud (base), running them (execute), their execution
 * logs (log) and the devices they use (ext, device).
 */
interface ISceneService {
    fun baseService(): IBaseService

    fun extService(): IExtService

    fun executeService(): IExecuteService

    fun logService(): ILogService

    fun actionService(): IActionService

    fun recommendService(): IRecommendService

    fun conditionService(): IConditionService

    fun deviceService(): IDeviceService

    /** The account's scene changes (MQTT), while collected. */
    fun loadSceneChangeFlow(): Flow<SceneChangeV1>

    /** Gateways taking over local rules (MQTT), while collected. */
    fun loadSceneUpdateFlow(): Flow<SceneUpdateModel>

    /** The cloud's changes of the home's recommendations (MQTT), while collected. */
    fun loadRecommendSceneUpdateFlow(): Flow<RecommendSceneUpdateModel>
}
