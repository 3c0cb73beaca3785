package com.calverex.smart.scene.action.aircaft

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.AbsPlugLightSceneLinkageService
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter
import com.calverex.smart.scene.edit.plug.api.action.protocol.ILightSceneLinkageListContainer
import com.calverex.smart.scene.edit.plug.api.action.protocol.ISceneLinkedNameGetterContainer

/**
 * The light scene linkage of the route table: no light scene bundle is in this app, so there is no
 * light scene to pick and no linked light scene has a name of its own.
 */
class DefaultPlugLightSceneLinkageServiceImpl : AbsPlugLightSceneLinkageService() {
    override val lightLinkageListContainer: ILightSceneLinkageListContainer = object : ILightSceneLinkageListContainer {
        override fun launchExternalLinkageActivity(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>?,
            router: ExternalLinkageRouter,
        ) = Unit
    }

    override val lightLinkedNameGetterContainer: ISceneLinkedNameGetterContainer = object : ISceneLinkedNameGetterContainer {
        override fun getLinkedSceneNameByEntityId(entityId: String?): String? = null

        override fun refreshLinkedList() = Unit
    }
}
