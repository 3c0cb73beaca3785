/*
 * Declares the recommendation side of the scene bundle: fragments and ListAdapters for automation
 * and manual recommendations, launchers for the detail page, device-based recommendation requests
 * and the home page extension. Several pairs differ only in whether the id is a Long or a String.
 * The request methods both return a value and take a nullable callback.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.ISceneHomePageExt
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesResult
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesV1Result
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene

/** The scene bundle's recommendations: their lists and adapters and the recommendation detail page. */
abstract class SceneRecommendService : MicroService() {
    abstract fun providerRecommendAutomationFragment(): Fragment

    abstract fun providerRecommendManualFragment(): Fragment

    /**
     * The adapters are ListAdapters of RecommendScene, so callers feed them through submitList.
     */
    abstract fun providerRecommendAutomationAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    abstract fun providerRecommendManualAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    /**
     * titleSize is nullable; the title adapters hold plain strings.
     */
    abstract fun providerAutomationTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder>

    abstract fun providerManualTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder>

    abstract fun exposeTemplateRecommend(recommendScene: RecommendScene, sort: Int)

    /**
     * The Long-id form also takes an optional RecommendScene; the String-id form takes only the id
     * and source.
     */
    abstract fun launchRecommendDetail(context: Context, recommendId: Long, recommendScene: RecommendScene?, source: String)

    abstract fun launchRecommendDetail(context: Context, recommendId: String, source: String)

    abstract fun launchRecommendDetailForResult(context: Activity, recommendId: String?)

    /**
     * The nullable result launcher comes first; this form and the next differ in the id's type and
     * nullability.
     */
    abstract fun launchRecommendDetailForResult(
        resultLauncher: ActivityResultLauncher<Intent>?,
        context: Context,
        recommendId: Long,
        source: String,
        recommendScene: RecommendScene?
    )

    abstract fun launchRecommendDetailForResult(
        resultLauncher: ActivityResultLauncher<Intent>?,
        context: Context,
        recommendId: String?,
        source: String,
        recommendScene: RecommendScene?
    )

    /**
     * The activity and fragment come back as class names, not instances.
     */
    abstract fun getRecommendDialogActivityName(): String

    abstract fun getRecommendDialogFragmentName(): String

    /**
     * Takes a nullable Activity, so it can be called when none is at hand.
     */
    abstract fun onDestroy(activity: Activity?)

    abstract fun matchScene(activity: Activity)

    abstract fun getRecommendDeviceCount(): Int

    abstract fun recommendListUnifiedRoute(context: Context, recommendScene: RecommendScene, source: String)

    /**
     * Its callback gets only a Long id; the replacement passes a String id and a recommend source.
     */
    @Deprecated("not recommend to use", ReplaceWith("providerDashboardRecommendAdapter(context, startForResult, newDislikeRecommend)"))
    abstract fun providerDashboardRecommendAdapter(
        context: Context,
        startForResult: ActivityResultLauncher<Intent>,
        unlikeRecommend: (recommendId: Long) -> Unit
    ): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    abstract fun providerDashboardRecommendAdapter(
        context: Context,
        startForResult: ActivityResultLauncher<Intent>,
        newDislikeRecommend: (recommendId: String, recommendSource: String) -> Unit
    ): ListAdapter<RecommendScene, RecyclerView.ViewHolder>

    /**
     * devId is a single id, and the listener is nullable.
     */
    abstract fun loadRecommendData(activity: Activity, devId: String, iLoadDataListener: ILoadDataListener?)

    /**
     * Returns a nullable list as well as taking a nullable callback; devIds is one String, not a
     * list.
     */
    abstract fun requestRecommendSceneWithDeviceIds(devIds: String, callback: IRecommendWithDevicesResult?): MutableList<RecommendPlainScene>?

    abstract fun requestRecommendSceneWithDevList(devIds: String, from: String?, callback: IRecommendWithDevicesV1Result?): DeviceRecommendScene?

    abstract fun deviceRecommendUnifiedRoute(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        recommendSceneData: DeviceRecommendScene.RecommendSceneData,
        rtId: String,
        source: String?
    )

    abstract fun provideSceneHomePageImpl(): ISceneHomePageExt
}
