/*
 * Acts as a lazy registry of the scene module's business services. Each property looks up its
 * service in MicroContext by the interface's class name on first read and caches the result, null
 * included. Properties that have a matching get...() function below rename their generated Java
 * getter with @JvmName, because otherwise both would compile to the same JVM signature. Callers
 * can therefore use either the property or the function.
 */
package com.calverex.smart.scene.business.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.CarAutoService
import com.calverex.smart.scene.business.service.RNRouterService
import com.calverex.smart.scene.business.service.SceneActionService
import com.calverex.smart.scene.business.service.SceneConditionService
import com.calverex.smart.scene.business.service.SceneConstructService
import com.calverex.smart.scene.business.service.SceneDeviceService
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.business.service.SceneLogService
import com.calverex.smart.scene.business.service.SceneRNRouterService
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.business.service.SceneWidgetService
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService

object MicroServiceUtil {
    /**
     * Renamed so the getter does not clash with getHomeService() below. Every renamed getter in
     * this object follows the same rule.
     */
    @get:JvmName("homeServiceValue")
    val homeService: SceneHomeService? by lazy {
        // by lazy uses the default synchronized mode, so concurrent first reads do a single
        // lookup. A null result is cached and never looked up again.
        MicroContext.findServiceByInterface<SceneHomeService?>(SceneHomeService::class.java.name)
    }

    @get:JvmName("recommendServiceValue")
    val recommendService: SceneRecommendService? by lazy {
        MicroContext.findServiceByInterface<SceneRecommendService?>(SceneRecommendService::class.java.name)
    }

    @get:JvmName("logServiceValue")
    val logService: SceneLogService? by lazy {
        MicroContext.findServiceByInterface<SceneLogService?>(SceneLogService::class.java.name)
    }
    @get:JvmName("constructServiceValue")
    val constructService: SceneConstructService? by lazy {
        MicroContext.findServiceByInterface<SceneConstructService?>(SceneConstructService::class.java.name)
    }
    @get:JvmName("conditionServiceValue")
    val conditionService: SceneConditionService? by lazy {
        // This is the business-module SceneConditionService, reached directly. It is not the
        // conditionService() reached through ISceneService.
        MicroContext.findServiceByInterface<SceneConditionService?>(SceneConditionService::class.java.name)
    }
    @get:JvmName("deviceServiceValue")
    val deviceService: SceneDeviceService? by lazy {
        MicroContext.findServiceByInterface<SceneDeviceService?>(SceneDeviceService::class.java.name)
    }

    @get:JvmName("actionServiceValue")
    val actionService: SceneActionService? by lazy {
        MicroContext.findServiceByInterface<SceneActionService?>(SceneActionService::class.java.name)
    }

    @get:JvmName("rnRouterServiceValue")
    val rnRouterService: RNRouterService? by lazy {
        MicroContext.findServiceByInterface<RNRouterService?>(RNRouterService::class.java.name)
    }

    @get:JvmName("sceneRnRouterServiceValue")
    val sceneRnRouterService: SceneRNRouterService? by lazy {
        // A separate lookup from rnRouterService, cached on its own; one may be null while the
        // other is not.
        MicroContext.findServiceByInterface<SceneRNRouterService?>(SceneRNRouterService::class.java.name)
    }

    /**
     * No getWidgetService function is declared, so the default getter name is kept without a
     * clash. The same holds for carAutoService and dynamicDrawableService.
     */
    val widgetService: SceneWidgetService? by lazy {
        MicroContext.findServiceByInterface<SceneWidgetService?>(SceneWidgetService::class.java.name)
    }

    val carAutoService: CarAutoService? by lazy {
        MicroContext.findServiceByInterface<CarAutoService?>(CarAutoService::class.java.name)
    }

    /** The theme's drawable swapping (a skin's own pictures for the app's). */
    val dynamicDrawableService: AbsDynamicDrawableService? by lazy {
        MicroContext.findServiceByInterface<AbsDynamicDrawableService?>(AbsDynamicDrawableService::class.java.name)
    }

    // Callers use both the property and the function form.
    fun getHomeService() = homeService
    fun getRecommendService() = recommendService
    fun getLogService() = logService
    fun getConstructService() = constructService
    fun getConditionService() = conditionService
    fun getDeviceService() = deviceService
    fun getActionService() = actionService
    fun getRnRouterService() = rnRouterService
    fun getSceneRnRouterService() = sceneRnRouterService
}
