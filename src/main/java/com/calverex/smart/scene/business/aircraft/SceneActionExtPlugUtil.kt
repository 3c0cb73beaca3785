/*
 * Looks up two plug-in services from MicroServiceManager, keyed by their abstract class names, and
 * exposes the containers those services hold as lazily filled singleton properties. Nothing is
 * looked up until a container is first read. At that point the backing service is found once and
 * cached, and so is the container taken from it. The action list and action linkage containers
 * come from the scene action service. The light linkage list and linked name getter containers
 * come from the light scene linkage service.
 */
package com.calverex.smart.scene.business.aircraft

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.scene.edit.plug.api.action.AbsPlugLightSceneLinkageService
import com.calverex.smart.scene.edit.plug.api.action.AbsPlugSceneActionService
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.IActionListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.ILightSceneLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.ISceneLinkedNameGetterContainer

object SceneActionExtPlugUtil {

    /**
     * @see com.calverex.smart.scene.edit.plug.api.action.AbsPlugSceneActionService
     */
    private val mPlugSceneActionService: AbsPlugSceneActionService by lazy {
        // The key is the fully qualified class name. This runs on the first read of either
        // container backed by this service.
        MicroServiceManager.getInstance().findServiceByInterface(AbsPlugSceneActionService::class.java.name)
    }

    /**
     * @see com.calverex.smart.scene.edit.plug.api.action.AbsPlugLightSceneLinkageService
     */
    private val mPlugLightSceneLinkageService: AbsPlugLightSceneLinkageService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(AbsPlugLightSceneLinkageService::class.java.name)
    }

    val mActionListContainer: IActionListContainer by lazy {
        // Reading this container forces the service lookup above if it has not happened yet.
        mPlugSceneActionService.actionListContainer
    }

    val mActionLinkageListContainer: IActionLinkageListContainer by lazy {
        mPlugSceneActionService.actionLinkageListContainer
    }

    @Deprecated("Not recommend to use, light scene choose replace by miniapp since 5.11.0. " +
            "However, any path coming from RN is retained and uses the native implementation.")
    val mLightLinkageListContainer: ILightSceneLinkageListContainer by lazy {
        mPlugLightSceneLinkageService.lightLinkageListContainer
    }

    /**
     * Without the rename, this property's Java getter would be
     * getLightLinkedNameGetterContainer(). That has the same JVM signature as the explicit
     * function below, and the two would not compile together.
     */
    @get:JvmName("lightLinkedNameGetterContainerValue")
    val lightLinkedNameGetterContainer: ISceneLinkedNameGetterContainer by lazy {
        mPlugLightSceneLinkageService.lightLinkedNameGetterContainer
    }

    // Callers use both the property and the function form.
    fun getLightLinkedNameGetterContainer() = lightLinkedNameGetterContainer
}
