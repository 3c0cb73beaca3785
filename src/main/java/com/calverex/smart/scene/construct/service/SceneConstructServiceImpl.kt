/*
 * Implements the scene construct service by forwarding screen launches to a lazily resolved router
 * and by reading or changing the scene being edited through Hilt singleton bindings. Launch
 * methods wrap their arguments in router beans, and each deprecated overload delegates to its
 * newer form with null for the added argument. Edit updates are launched on the application
 * coroutine scope and return at once, while clearActionInDevWithoutGateway blocks its caller until
 * the scene load and validation finish. The companion flag isColdLaunch is shared by every
 * instance, so the image-cache version check runs at most once per process.
 */
package com.calverex.smart.scene.construct.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher

import com.calverex.smart.scene.business.service.SceneConstructService
import com.calverex.smart.scene.business.util.FrescoUtils
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayParam
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayResult
import com.calverex.smart.scene.core.domain.device.ValidateSceneWithoutGatewayUseCase
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.edit.plug.api.construct.IPlugSceneConstructRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.ConstructGuideRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.EffectivePeriodRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.IconStyleRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.SceneDetailRouter
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.repository.api.EditSceneRepository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SceneConstructServiceImpl : SceneConstructService() {
    companion object {

        /**
         * Process-wide flag shared by all instances. It is cleared only inside the callback given
         * to adminWithRestrictionCheck, so it stays true until a guide launch actually gets past
         * that check.
         */
        var isColdLaunch = true
    }

    /**
     * Resolved on the first launch call and then reused for every later launch.
     */
    private val mPlugSceneConstructRouter by lazy {
        RouterProvider.getService(IPlugSceneConstructRouter::class.java)
    }

    /**
     * Returns true only when the scene loads, validation returns a result, and that result's
     * sucDevIdMap is null or empty. If either getData yields null, canClear keeps its initial
     * false. runBlocking holds the calling thread until both suspend calls complete.
     */
    override fun clearActionInDevWithoutGateway(
        context: Context,
        param: WithoutGatewayParamBean,
    ): Boolean {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java,
        )
        var canClear = false
        runBlocking {
            // A null sceneId is sent as an empty string rather than skipping the load.
            appEntryPoint.getLoadSceneDetailUseCase().invoke(
                LoadSceneDetailParam(RelationUtil.getRelationId(), param.sceneId ?: "")
            ).getData<NormalScene>()?.apply {
                // Validates the loaded scene's actions as a delete-scene operation. Null localId
                // becomes an empty string and null id becomes -1; for example, a param with id =
                // null reports gateway -1.
                appEntryPoint.getValidateSceneWithoutGatewayUseCase().invoke(
                    ValidateSceneWithoutGatewayParam(
                        actions = actions,
                        actRelId = param.localId ?: "",
                        reportGwId = param.id ?: -1,
                        sourceAction = ValidateSceneActionEnum.ACTION_DELETE_SCENE
                    )
                ).getData<ValidateSceneWithoutGatewayResult>()?.apply {
                    // An empty or null map gives true; a map with one entry gives false.
                    canClear = sucDevIdMap.isNullOrEmpty()
                }
            }
        }
        return canClear
    }

    @Deprecated(
        message = "Obsolete api",
        ReplaceWith("launchConstructGuideActivity(context, bundle)"),
    )
    /**
     * Same as the two-argument form with no extra bundle passed to the guide screen.
     */
    override fun launchConstructGuideActivity(context: Context) {
        launchConstructGuideActivity(context, null)
    }

    override fun launchConstructGuideActivity(context: Context, bundle: Bundle?) {
        // The launch and the cold-launch check run only if adminWithRestrictionCheck invokes this
        // callback.
        RelationUtil.adminWithRestrictionCheck(context) {
            // On the first launch in this process, drop cached scene images if the version changed
            if (isColdLaunch) {
                isColdLaunch = false
                // Scene images are evicted only when a version change is detected, and only on the
                // first pass through this block.
                if (FrescoUtils.checkVersionChange()) {
                    FrescoUtils.evictSceneUriImage()
                }
            }
            mPlugSceneConstructRouter.launchConstructGuideActivity(
                context,
                ConstructGuideRouter(bundle = bundle)
            )
        }
    }

    @Deprecated(
        message = "Obsolete api",
        ReplaceWith("launchSceneDetailActivity(context, sceneId, source, param, requestCode)"),
    )
    override fun launchSceneDetailActivity(
        context: Context,
        sceneId: String?,
        source: String?,
        param: Serializable?,
    ) {
        // Passes a null requestCode, so the router bean carries no request code.
        launchSceneDetailActivity(context, sceneId, source, param, null)
    }

    override fun launchSceneDetailActivity(
        context: Context,
        sceneId: String?,
        source: String?,
        param: Serializable?,
        requestCode: Int?
    ) {
        // Leaving bizType and bizAction null separates this plain detail launch from the biz
        // variant, which uses the same router call.
        mPlugSceneConstructRouter.launchSceneDetailActivity(
            context = context,
            routerBean = SceneDetailRouter(
                sceneId = sceneId,
                source = source,
                serializableObj = param,
                requestCode = requestCode,
                bizType = null,
                bizAction = null
            )
        )
    }

    @Deprecated(
        message = "Obsolete api",
        ReplaceWith("launchBizSceneDetailActivity(context, source, sceneId, bizType, bizAction)"),
    )
    override fun launchBizSceneDetailActivity(
        context: Context,
        sceneId: String?,
        bizType: String?,
        bizAction: String?,
    ) {
        // Passes null as source. The newer overload takes source before sceneId, so arguments are
        // shifted by one position here.
        launchBizSceneDetailActivity(context, null, sceneId, bizType, bizAction)
    }

    override fun launchBizSceneDetailActivity(
        context: Context,
        source: String?,
        sceneId: String?,
        bizType: String?,
        bizAction: String?,
    ) {
        mPlugSceneConstructRouter.launchSceneDetailActivity(
            context = context,
            routerBean = SceneDetailRouter(
                sceneId = sceneId,
                source = source,
                serializableObj = null,
                requestCode = null,
                bizType = bizType,
                bizAction = bizAction
            )
        )
    }

    override fun launchEffectivePeriodActivity(
        context: Context,
        preConditionString: String?,
        isFromRn: Boolean,
        resultLauncher: ActivityResultLauncher<Intent?>?,
    ) {
        // The cast only changes the generic type argument; because of erasure it is not checked at
        // runtime, and a null launcher stays null.
        mPlugSceneConstructRouter.launchEffectivePeriodActivity(
            context = context,
            resultLauncher = resultLauncher as ActivityResultLauncher<Intent>?,
            routerBean = EffectivePeriodRouter(
                preConditionString = preConditionString,
                isFromRn = isFromRn
            )
        )
    }

    override fun launchIconStyleActivity(
        context: Context,
        color: String?,
        icon: String?,
        isFromRn: Boolean,
    ) {
        mPlugSceneConstructRouter.launchIconStyleActivity(
            context = context,
            routerBean = IconStyleRouter(
                color = color,
                icon = icon,
                isFromRn = isFromRn
            )
        )
    }

    /**
     * Returns whatever the repository's editScene holds at the moment of the call, which may be
     * null. Updates launched by the methods below may not be visible yet.
     */
    override fun getEditScene(context: Context): NormalScene? {
        return EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        ).getEditSceneRepository().editScene.value
    }

    /**
     * Wraps the single action in a one-element list so it uses the same use case as
     * updateEditSceneActions. The index is passed through unchanged, and the use case decides how
     * it is applied.
     */
    override fun updateEditSceneAction(
        context: Context,
        action: SceneAction,
        index: Int?
    ) {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        )
        // launch returns immediately. The update runs later on the application scope and outlives
        // the caller's screen.
        appEntryPoint.getApplicationScope().launch {
            appEntryPoint.getUpdateEditActionUseCase().invoke(
                Pair(listOf(action), index)
            )
        }
    }

    /**
     * Sends the whole list with one index in a single use-case call, so all actions are applied
     * together.
     */
    override fun updateEditSceneActions(
        context: Context,
        actions: List<SceneAction>,
        index: Int?
    ) {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        )
        appEntryPoint.getApplicationScope().launch {
            appEntryPoint.getUpdateEditActionUseCase().invoke(
                Pair(actions, index)
            )
        }
    }

    /**
     * Pairs the condition with its index for the condition use case. As with actions, the call
     * does not wait for the update to finish.
     */
    override fun updateEditSceneCondition(
        context: Context,
        condition: SceneCondition,
        index: Int?
    ) {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        )
        appEntryPoint.getApplicationScope().launch {
            appEntryPoint.getUpdateEditConditionUseCase().invoke(
                Pair(condition, index)
            )
        }
    }

    /**
     * Replaces the edited scene through the scene use case asynchronously, on the application
     * scope.
     */
    override fun updateEditScene(
        context: Context,
        normalScene: NormalScene,
        index: Int?,
    ) {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        )
        appEntryPoint.getApplicationScope().launch {
            appEntryPoint.getUpdateEditSceneUseCase().invoke(normalScene)
        }
    }

    override fun getInfraredExt(
        context: Context,
        deviceId: String
    ): String {
        val appEntryPoint = EntryPointAccessors.fromApplication(
            context,
            RouterEntryPoint::class.java
        )
        // Looks up the device's map and then its "uiid" entry. A missing infraredExt, device or
        // key at any level yields an empty string, so a device with no entry gives "".
        return appEntryPoint.getDeviceRepository().infraredExt?.get(deviceId)?.get("uiid") ?: ""
    }

    /**
     * Exposes singleton bindings to this class. Each method fetches them on demand through
     * EntryPointAccessors.fromApplication instead of holding injected fields.
     */
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface RouterEntryPoint {

        /**
         * Long-lived scope used for fire-and-forget edit updates, so they are not cancelled with
         * the calling screen.
         */
        fun getApplicationScope(): CoroutineScope

        fun getEditSceneRepository(): EditSceneRepository

        fun getDeviceRepository(): DeviceRepository

        fun getValidateSceneWithoutGatewayUseCase(): ValidateSceneWithoutGatewayUseCase

        fun getLoadSceneDetailUseCase(): LoadSceneDetailUseCase

        fun getUpdateEditActionUseCase(): UpdateEditActionUseCase

        fun getUpdateEditConditionUseCase(): UpdateEditConditionUseCase

        fun getUpdateEditSceneUseCase(): UpdateEditSceneUseCase
    }
}
