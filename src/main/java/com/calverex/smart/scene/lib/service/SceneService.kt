/*
 * One object acts both as the scene service and as the scene plugin that hands it out. Each
 * sub-service accessor returns a singleton referenced by name rather than a new instance, so
 * callers get the same object every time. The three flows are cold callbackFlows, so each
 * collection runs the matching await helper anew in its own producer scope. instance() is what
 * SceneMicroService delegates to when it is created: it prefers whatever scene plugin is already
 * registered and registers this object only when none is.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IRecommendService
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.lib.service.base.BaseService
import com.calverex.smart.scene.lib.util.awaitRecommendSceneUpdate
import com.calverex.smart.scene.lib.util.awaitSceneChange
import com.calverex.smart.scene.lib.util.awaitSceneUpdate
import com.calverex.smart.scene.model.home.RecommendSceneUpdateModel
import com.calverex.smart.scene.model.home.SceneChangeV1
import com.calverex.smart.scene.model.home.SceneUpdateModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The scene service of this app; the scene plugin it is registered under hands it out.
 */
object SceneService : ISceneService, IThingNewScenePlugin {
    override fun baseService(): IBaseService = BaseService

    override fun extService(): IExtService = ExtService

    override fun executeService(): IExecuteService = ExecuteService

    override fun logService(): ILogService = LogService

    override fun actionService(): IActionService = ActionService

    override fun recommendService(): IRecommendService = RecommendService

    override fun conditionService(): IConditionService = ConditionService

    override fun deviceService(): IDeviceService = DeviceService

    override fun sceneServiceInstance(): ISceneService = this

    /**
     * The helper is given executeService(), so it works on the same ExecuteService object that
     * executeService() hands out everywhere else.
     */
    override fun loadSceneChangeFlow(): Flow<SceneChangeV1> = callbackFlow { awaitSceneChange(executeService()) }

    override fun loadSceneUpdateFlow(): Flow<SceneUpdateModel> = callbackFlow { awaitSceneUpdate() }

    override fun loadRecommendSceneUpdateFlow(): Flow<RecommendSceneUpdateModel> = callbackFlow { awaitRecommendSceneUpdate() }

    /** The registered scene plugin's service; this one is registered when none is. */
    @JvmStatic
    fun instance(): ISceneService {
        // If the registered plugin is this object, sceneServiceInstance() returns this, so repeat
        // calls end here. For example, the first call finds nothing and registers; the second call
        // returns through this line.
        PluginManager.service(IThingNewScenePlugin::class.java)?.let { return it.sceneServiceInstance() }
        PluginManager.registerService(IThingNewScenePlugin::class.java, this)
        return this
    }
}
