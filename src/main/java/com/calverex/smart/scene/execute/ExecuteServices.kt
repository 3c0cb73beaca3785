package com.calverex.smart.scene.execute

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.statapi.StatService

/** The scene service the bundle serves; running a scene needs it. */
internal fun createSceneService(): ISceneService =
    checkNotNull(MicroContext.findServiceByInterface<ISceneService>(ISceneService::class.java.name)) {
        "no scene service"
    }

/** The statistics service the execution reports go to; none when no bundle serves it. */
internal fun createAnalysisService(): StatService? =
    MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)

fun DeviceUtil.getSceneService(): ISceneService = sceneService
