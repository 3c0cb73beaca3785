/*
 * Routes scene-construction navigation requests to this module's activities and reports each
 * request as handled. Each launch method passes fields of its router bean to a static launcher on
 * the target activity and returns PROCESSED. One case is gated: scene details for the "ai_smart"
 * biz type with a scene id open only after the scene repository confirms the scene exists. The
 * repository is reached through a Hilt entry point, and the lookup runs in the application
 * coroutine scope. The follow-up navigation or "scene not exist" dialog then switches to the main
 * dispatcher and first checks that the context's activity is still usable.
 */
package com.calverex.smart.scene.construct.aircaft

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.R
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.construct.extension.EffectivePeriodActivity
import com.calverex.smart.scene.construct.extension.IconStyleActivity
import com.calverex.smart.scene.construct.guide.ConstructGuideActivity
import com.calverex.smart.scene.edit.plug.api.construct.DefaultPlugSceneConstructRouterService
import com.calverex.smart.scene.edit.plug.api.construct.IPlugSceneConstructRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.ConstructGuideRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.EffectivePeriodRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.IconStyleRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.SceneDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.repository.api.SceneRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultPlugSceneConstructRouterServiceImpl : DefaultPlugSceneConstructRouterService(),
    IPlugSceneConstructRouter {

    /**
     * Lets this class pull the singleton scene repository and the application-wide coroutine scope
     * from the Hilt graph without constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RouterEntryPoint {
        fun getSceneRepository(): SceneRepository
        fun getApplicationScope(): CoroutineScope
    }

    override fun launchConstructGuideActivity(
        context: Context,
        param: ConstructGuideRouter
    ): PlugSceneResponse<Boolean> {
        ConstructGuideActivity.launchConstructGuide(context, param.bundle)
        return PlugSceneResponse.PROCESSED
    }

    override fun launchSceneDetailActivity(
        context: Context,
        param: SceneDetailRouter
    ): PlugSceneResponse<Boolean> {
        // Only the exact string "ai_smart" takes the existence-check path; any other value,
        // including null, launches the detail screen directly.
        val isAiSmartBiz = param.bizType == "ai_smart"
        val entryPoint = EntryPointAccessors.fromApplication(context, RouterEntryPoint::class.java)
        param.run {
            if (isAiSmartBiz && sceneId != null) {
                // Make sure the scene still exists before opening its details
                entryPoint.getApplicationScope().launch {
                    val sceneRepository = entryPoint.getSceneRepository()
                    val relationId = RelationUtil.getRelationId()
                    // The lookup uses the current relation id, and it suspends. By the time it
                    // finishes, the calling activity may already be finishing, which is why the
                    // helpers below re-check it.
                    val sceneBean = sceneRepository.getSceneDetail(relationId, sceneId!!, true)
                    if (sceneBean != null) {
                        checkAndGotoSceneDetail(context, param)
                    } else {
                        showSceneNotExists(context)
                    }
                }
            } else {
                SceneDetailActivity.launchSceneDetail(
                    context,
                    sceneId,
                    source,
                    this.param,
                    requestCode,
                    bizType,
                    bizAction
                )
            }
        }

        // Returned in both branches, so for "ai_smart" the caller sees PROCESSED before the
        // scene's existence is known and before any screen opens.
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Runs on the main dispatcher because starting an activity is UI work. If the activity behind
     * the context is finishing or destroyed, it logs and skips navigation instead of launching.
     */
    private suspend fun checkAndGotoSceneDetail(context: Context, param: SceneDetailRouter): Unit =
        withContext(Dispatchers.Main) {
            if (isActivityUsable(context)) {
                SceneDetailActivity.launchSceneDetail(
                    context, param.sceneId, param.source, param.param,
                    param.requestCode, param.bizType, param.bizAction
                )
            } else {
                L.e(
                    "launchSceneDetailActivity",
                    "Activity: ${resolveActivity(context)?.javaClass?.simpleName} is finishing or destroyed."
                )
            }
        }

    /**
     * Shows the dialog only when the activity is still usable; otherwise the missing-scene result
     * is dropped without any log.
     */
    private suspend fun showSceneNotExists(context: Context): Unit = withContext(Dispatchers.Main) {
        if (isActivityUsable(context)) {
            UIUtil.showTintDialog(context, context.getString(R.string.scene_not_exist))
        }
    }

    /**
     * When resolveActivity returns null, neither comparison equals true, so a context with no
     * resolvable activity counts as usable.
     */
    private fun isActivityUsable(context: Context): Boolean =
        resolveActivity(context).let { it?.isFinishing != true && it?.isDestroyed != true }

    /**
     * resultLauncher may be null and is passed through unchanged, so any result delivery is left
     * to the activity launcher.
     */
    override fun launchEffectivePeriodActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: EffectivePeriodRouter
    ): PlugSceneResponse<Boolean> {
        EffectivePeriodActivity.launchEffectivePeriodActivity(
            context,
            param.preConditionString,
            param.isFromRn,
            resultLauncher
        )
        return PlugSceneResponse.PROCESSED
    }

    /**
     * Forwards the current color, icon and isFromRn flag to the icon style picker; no existence
     * check is done here.
     */
    override fun launchIconStyleActivity(
        context: Context,
        param: IconStyleRouter
    ): PlugSceneResponse<Boolean> {
        IconStyleActivity.launchIconStyleActivity(
            context, param.color, param.icon, param.isFromRn
        )
        return PlugSceneResponse.PROCESSED
    }

}
