/*
 * Implements SceneActionService by forwarding each launch to the router. Each method packs its
 * arguments into a router bean and casts the launcher of nullable Intent to the non-null form the
 * router takes. Because generics are erased, that cast is unchecked, which is why warnings are
 * suppressed class-wide.
 */
package com.calverex.smart.scene.action.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.SceneActionService
import com.calverex.smart.scene.edit.plug.api.action.AbsPlugSceneActionRouterService
import com.calverex.smart.scene.edit.plug.api.action.DefaultPlugSceneActionRouterService
import com.calverex.smart.scene.edit.plug.api.action.IPlugSceneActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.ChooseActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.DelayActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.LinkageTypeListRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.MessagePushRouter
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType

/**
 * The scene bundle's action pages (route table: [SceneActionService]), opened through the action
 * router (a host app's, else the bundle's own).
 */
@Suppress("UNCHECKED_CAST")
class SceneActionServiceImpl : SceneActionService() {

    /** A host app's action router where one is registered, else the bundle's own (route table). */
    private val router: IPlugSceneActionRouter
        get() = MicroContext.findServiceByInterface<AbsPlugSceneActionRouterService?>(AbsPlugSceneActionRouterService::class.java.name)
            ?: MicroContext.findServiceByInterface<DefaultPlugSceneActionRouterService?>(DefaultPlugSceneActionRouterService::class.java.name)
            ?: object : IPlugSceneActionRouter {}

    /**
     * The arguments go into DelayActionRouter as they are; nulls are not filtered here.
     */
    override fun launchDelayActivity(
        context: Context,
        index: Int?,
        resultLauncher: ActivityResultLauncher<Intent?>?,
        sceneAction: SceneAction?,
        isFromRn: Boolean
    ) {
        // The cast only changes the static type, so a null launcher reaches the router as null.
        // The router getter runs its service lookup again on every call, trying the abstract
        // router service first, then the default one, then an empty object that keeps only the
        // interface's own members.
        router.launchDelayActivity(
            context, resultLauncher as ActivityResultLauncher<Intent>?,
            DelayActionRouter(index, sceneAction, isFromRn)
        )
    }

    override fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent?>?,
        checkTypes: Array<String>?,
        isFromRn: Boolean
    ) {
        // checkTypes goes into MessagePushRouter as given, including null.
        router.launchMessagePushActivity(
            context, resultLauncher as ActivityResultLauncher<Intent>?,
            MessagePushRouter(checkTypes, isFromRn)
        )
    }

    override fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent?>?,
        rnCheckedActionArrayStr: String?,
        rnSmartType: SceneType?,
        isFromRn: Boolean
    ) {
        // The RN checked-actions JSON string and the smart type are passed on raw, without being
        // parsed or checked here.
        router.launchLinkageTypeListActivity(
            context, resultLauncher as ActivityResultLauncher<Intent>?,
            LinkageTypeListRouter(rnCheckedActionArrayStr, rnSmartType, isFromRn)
        )
    }

    override fun launchChooseLinkageActivity(
        context: Context,
        sceneType: SceneType,
        resultLauncher: ActivityResultLauncher<Intent?>?,
        actionListJson: String?,
        isEdit: Boolean,
        isFromRn: Boolean
    ) {
        // ChooseActionRouter is built from the scene type, the action list JSON and the RN flag.
        router.launchChooseLinkageActivity(
            context, resultLauncher as ActivityResultLauncher<Intent>?,
            ChooseActionRouter(sceneType, actionListJson, isFromRn)
        )
    }
}
