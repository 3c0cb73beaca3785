/*
 * Serves the scene-recommendation business API: it builds list and dashboard adapters, opens
 * recommendation pages, and fetches device-based recommendations. It uses three lazily resolved
 * collaborators: the detail router, the scene service from the plugin manager, and the exposure
 * service from the micro context. Template list clicks pass through analytics, exposure reporting
 * and optional rtId tagging of the jump URL before reaching the shared routing method. That method
 * opens the jump URL as an H5, RN or mini page, or falls back to the native detail page when the
 * URL is empty. Device recommendation requests save each non-empty result to shared preferences as
 * JSON and return the cached copy synchronously.
 */
package com.calverex.smart.scene.recommend.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesResult
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesV1Result
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SharePreferenceUtil
import com.calverex.smart.scene.list.plug.api.recommend.IPlugSceneRecommendRouter
import com.calverex.smart.scene.list.plug.api.recommend.bean.RecommendDetailRouter
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import com.calverex.smart.scene.recommend.dashboard.DashboardRecommendAdapter
import com.calverex.smart.scene.recommend.dialog.RecommendDialogFragment
import com.calverex.smart.scene.recommend.dialog.RecommendDialogManager
import com.calverex.smart.scene.recommend.list.RecommendListAdapter
import com.calverex.smart.scene.recommend.list.RecommendListFragment
import com.calverex.smart.scene.recommend.list.RecommendListTitleAdapter
import com.calverex.smart.scene.recommend.optimize.SceneHomePageExtImpl

/**
 * Implementation of [SceneRecommendService], it encapsulates and exposes business-api to business-layer caller.
 */
class SceneRecommendServiceImpl : SceneRecommendService() {

    /**
     * Built once by createPlugSceneRecommendRouter on first access. Every detail launch and
     * onDestroy share this instance, so even onDestroy creates it if nothing was launched before.
     */
    private val mPlugSceneRecommendRouter: IPlugSceneRecommendRouter by lazy { createPlugSceneRecommendRouter() }

    /**
     * Null when the new-scene plugin is not registered. The two request methods then send no
     * request and never invoke their callbacks, but they still return what is cached in shared
     * preferences.
     */
    private val sceneService: ISceneService? by lazy {
        PluginManager.service(IThingNewScenePlugin::class.java)?.sceneServiceInstance()
    }

    /**
     * Looked up once. The as? cast gives null when the registered object is not a
     * SceneRecommendExposureService, and click exposure reporting is then skipped.
     */
    private val sceneRecommendExposureService: SceneRecommendExposureService? by lazy {
        MicroContext.findServiceByInterface(SceneRecommendExposureService::class.java.name) as? SceneRecommendExposureService
    }

    /**
     * Older variant taking a Long-id dislike callback. Tapping an item opens the detail page
     * through the given launcher with source "home" and then records the home click.
     */
    @Deprecated(message = "not recommend to use", replaceWith = ReplaceWith("providerDashboardRecommendAdapter(context, startForResult, newDislikeRecommend)"))
    override fun providerDashboardRecommendAdapter(context: Context, startForResult: ActivityResultLauncher<Intent>, unlikeRecommend: (recommendId: Long) -> Unit) : ListAdapter<RecommendScene, RecyclerView.ViewHolder> {
        return DashboardRecommendAdapter(unlikeRecommend = unlikeRecommend,
                launchRecommendDetail = { recommend: RecommendScene ->
                    mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, startForResult,
                            RecommendDetailRouter(recommendStringId = recommend.recommendId, source = "home", recommendScene = recommend))
                    RecommendAnalysisUtil.homeRecommendClick(recommend)
                })
    }

    override fun providerDashboardRecommendAdapter(context: Context,
                                                   startForResult: ActivityResultLauncher<Intent>,
                                                   newDislikeRecommend: (recommendId: String, recommendSource: String) -> Unit) : ListAdapter<RecommendScene, RecyclerView.ViewHolder> {
        // The adapter may report a null id or source. The dislike is forwarded only when both are
        // present and is dropped otherwise.
        return DashboardRecommendAdapter(newDislikeRecommend = { id, source -> if (id != null && source != null) newDislikeRecommend(id, source) },
                launchRecommendDetail = { recommend: RecommendScene ->
                    mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, startForResult,
                            RecommendDetailRouter(recommendStringId = recommend.recommendId, source = "home", recommendScene = recommend))
                    RecommendAnalysisUtil.homeRecommendClick(recommend)
                })
    }

    @Deprecated(message = "Not in using since scene tab optimize(since odm490)")
    override fun providerRecommendAutomationFragment(): Fragment {
        return RecommendListFragment.newInstance(SceneType.SCENE_TYPE_AUTOMATION)
    }

    @Deprecated(message = "Not in using since scene tab optimize(since odm490)")
    override fun providerRecommendManualFragment(): Fragment {
        return RecommendListFragment.newInstance(SceneType.SCENE_TYPE_MANUAL)
    }

    override fun providerRecommendAutomationAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder> {
        // The exposure API is only requested for a LifecycleOwner context. For any other context
        // it stays null, so no rtId is generated and the jump URL is left unchanged.
        val recommendSceneExposureApi: SceneListViewExposureApi? = if (context is LifecycleOwner) {
            (MicroContext.findServiceByInterface(SceneRecommendExposureService::class.java.name) as? SceneRecommendExposureService)?.obtainSceneRecommendExposureApi(context)
        } else {
            null
        }
        // The order on click is: template click analytics, click exposure for the adapter
        // position, rtId generation, position analytics, URL tagging, and routing with source
        // "template". Routing comes last so it reads the tagged URL.
        return RecommendListAdapter(onRecommendClickExtListener = { view: RecyclerView?, recommendScene: RecommendScene, pos: Int, recommendPos: Int ->
            RecommendAnalysisUtil.templateRecommendClick(recommendScene)
            sceneRecommendExposureService?.onRecommendSceneClickExposure(pos, view?.findViewHolderForAdapterPosition(pos), recommendSceneExposureApi?.getCurItemViewReportApi(), "template")

            val rtId = recommendSceneExposureApi?.generateRandomString()
            RecommendAnalysisUtil.sceneRecommendClickSince550(recommendScene, recommendPos, rtId)

            // Attach rtId to the jump url for tracking
            recommendScene.jumpUrl?.let {
                // The tagged URL is written back into the RecommendScene itself. This happens only
                // when both a jump URL and an rtId exist.
                if (rtId != null) {
                    recommendScene.jumpUrl = AnalysisUtil.generatorTrackURL(it, rtId)
                }
            }

            L.i(TAG, "recommendScene{pos: ${recommendPos}} onClick final jumpUrl: ${recommendScene.jumpUrl}")
            recommendListUnifiedRoute(context, recommendScene, "template")
        })
    }

    override fun exposeTemplateRecommend(recommendScene: RecommendScene, sort: Int) {
        RecommendAnalysisUtil.exposeTemplateRecommendList(recommendScene, sort)
    }

    /**
     * Matches the automation adapter step for step, including the "template" source. Only the
     * method chosen by the caller differs.
     */
    override fun providerRecommendManualAdapter(context: Context): ListAdapter<RecommendScene, RecyclerView.ViewHolder> {
        val recommendSceneExposureApi: SceneListViewExposureApi? = if (context is LifecycleOwner) {
            (MicroContext.findServiceByInterface(SceneRecommendExposureService::class.java.name) as? SceneRecommendExposureService)?.obtainSceneRecommendExposureApi(context)
        } else {
            null
        }
        // The same click pipeline as the automation list: analytics, exposure, rtId tagging of the
        // jump URL, then unified routing.
        return RecommendListAdapter(onRecommendClickExtListener = { view: RecyclerView?, recommendScene: RecommendScene, pos: Int, recommendPos: Int ->
            RecommendAnalysisUtil.templateRecommendClick(recommendScene)
            sceneRecommendExposureService?.onRecommendSceneClickExposure(pos, view?.findViewHolderForAdapterPosition(pos), recommendSceneExposureApi?.getCurItemViewReportApi(), "template")

            val rtId = recommendSceneExposureApi?.generateRandomString()
            RecommendAnalysisUtil.sceneRecommendClickSince550(recommendScene, recommendPos, rtId)

            // Attach rtId to the jump url for tracking
            recommendScene.jumpUrl?.let {
                if (rtId != null) {
                    recommendScene.jumpUrl = AnalysisUtil.generatorTrackURL(it, rtId)
                }
            }

            L.i(TAG, "recommendScene{pos: ${recommendPos}} onClick final jumpUrl: ${recommendScene.jumpUrl}")
            recommendListUnifiedRoute(context, recommendScene, "template")
        })
    }

    /**
     * The automation and manual title adapters are built identically. titleSize is passed through
     * unchanged, including null.
     */
    override fun providerAutomationTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder> {
        return RecommendListTitleAdapter(titleSize)
    }

    override fun providerManualTitleAdapter(titleSize: Int?): ListAdapter<String, RecyclerView.ViewHolder> {
        return RecommendListTitleAdapter(titleSize)
    }

    /**
     * Opens the detail page by numeric id and can pass along an already loaded scene. No result
     * launcher is used.
     */
    override fun launchRecommendDetail(context: Context, recommendId: Long, recommendScene: RecommendScene?, source: String) {
        mPlugSceneRecommendRouter.launchRecommendDetail(context,
                RecommendDetailRouter(recommendId = recommendId, source = source, recommendScene = recommendScene))
    }

    /**
     * String-id variant. No scene object is attached, so the detail page receives only the id and
     * the source.
     */
    override fun launchRecommendDetail(context: Context, recommendId: String, source: String) {
        mPlugSceneRecommendRouter.launchRecommendDetail(context,
                RecommendDetailRouter(recommendStringId = recommendId, source = source))
    }

    /**
     * Uses the Activity as context without a launcher. The source is fixed to "home_device".
     */
    @Deprecated(message = "Not recommend to use", replaceWith = ReplaceWith("deviceRecommendUnifiedRoute(context, recommendSceneData, source)"))
    override fun launchRecommendDetailForResult(context: Activity, recommendId: String?) {
        mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, null,
                RecommendDetailRouter(recommendStringId = recommendId, source = "home_device"))
    }

    /**
     * Numeric-id variant of the launcher-based detail launch below.
     */
    @Deprecated(message = "since v4.4.0")
    override fun launchRecommendDetailForResult(resultLauncher: ActivityResultLauncher<Intent>?, context: Context, recommendId: Long, source: String, recommendScene: RecommendScene?) {
        mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, resultLauncher,
                RecommendDetailRouter(recommendId = recommendId, source = source, recommendScene = recommendScene))
    }

    /**
     * The launcher may be null, in which case the router receives null as well.
     */
    override fun launchRecommendDetailForResult(resultLauncher: ActivityResultLauncher<Intent>?, context: Context, recommendId: String?, source: String, recommendScene: RecommendScene?) {
        mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, resultLauncher,
                RecommendDetailRouter(recommendStringId = recommendId, source = source, recommendScene = recommendScene))
    }

    /**
     * Delegates entirely to the RecommendDialogManager singleton, which receives the listener as
     * given, including null.
     */
    override fun loadRecommendData(activity: Activity, devId: String, iLoadDataListener: ILoadDataListener?) {
        RecommendDialogManager.getInstance().loadRecommendData(activity, devId, iLoadDataListener)
    }

    @Deprecated(message = "It doesn't seem to be in use, because I haven't found a business partner for the time being")
    override fun getRecommendDialogActivityName(): String {
        // Always returns an empty string.
        return ""
    }

    @Deprecated(message = "It doesn't seem to be in use, because I haven't found a business partner for the time being")
    override fun getRecommendDialogFragmentName(): String {
        // Returns the fully qualified class name of RecommendDialogFragment.
        return RecommendDialogFragment::class.java.name
    }

    /**
     * Passes the activity, possibly null, to the router so it can release what it holds for that
     * activity.
     */
    override fun onDestroy(activity: Activity?) {
        mPlugSceneRecommendRouter.onDestroy(activity)
    }

    /**
     * Has no body, so calling it has no effect.
     */
    @Deprecated(message = "There is no need to call it from 5.10.0 onwards, it will be discarded and the call will be invalid.")
    override fun matchScene(activity: Activity) {

    }

    /**
     * The count comes straight from ConfigUtil. No bounds are applied here.
     */
    override fun getRecommendDeviceCount(): Int {
        return ConfigUtil.getHomeDeviceRecCount();
    }

    /**
     * The returned list is read from shared preferences after the request is issued. If the
     * callback runs before that read, the fresh list is returned; otherwise the list saved by an
     * earlier success is returned. The argument 1 is passed through as given.
     */
    override fun requestRecommendSceneWithDeviceIds(devIds: String, callback: IRecommendWithDevicesResult?): MutableList<RecommendPlainScene>? {
        sceneService?.recommendService()?.requestRecommendSceneWithDeviceIds(RelationUtil.getRelationId_2(), devIds, 1, object : IResultCallback<ArrayList<RecommendPlainScene>> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }

            override fun onSuccess(result: ArrayList<RecommendPlainScene>?) {
                callback?.onSuccess(result)
                // Null or empty results reach the callback but are not saved, so the last
                // non-empty list stays cached.
                if (!result.isNullOrEmpty()) {
                    SharePreferenceUtil.putDeviceRecommendScene(JSONObject.toJSONString(result))
                }
            }
        })
        // Parses the cached JSON into RecommendPlainScene objects. The result is nullable,
        // matching the declared return type.
        return JSONArray.parseArray(SharePreferenceUtil.getDeviceRecommendScene(), RecommendPlainScene::class.java)
    }

    override fun requestRecommendSceneWithDevList(devIds: String, from: String?, callback: IRecommendWithDevicesV1Result?): DeviceRecommendScene? {
        // The cache is read before the request starts. The return value is therefore always the
        // result saved by an earlier call, whenever this request completes.
        val lastResultStr = SharePreferenceUtil.getDeviceRecommendSceneV1()
        sceneService?.recommendService()?.requestRecommendSceneWithDevList(RelationUtil.getRelationId_2(), devIds, from, object : IResultCallback<DeviceRecommendScene> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }

            override fun onSuccess(result: DeviceRecommendScene?) {
                callback?.onSuccess(result)
                // A result that is null or has no entries is not saved. The previous cache
                // survives an empty response.
                if (!result.isNullOrEmpty()) {
                    SharePreferenceUtil.putDeviceRecommendSceneV1(JSONObject.toJSONString(result))
                }
            }
        })
        // Without a cached string, the method returns null, even while the new request is still in
        // progress.
        return if (lastResultStr != null) {
            val lastResult = lastResultStr
            // A LinkedHashMap keeps the key order of the stored JSON. The TypeReference keeps the
            // generic types, so the lists hold RecommendSceneData objects rather than raw JSON
            // objects.
            val resultMap: LinkedHashMap<String, List<DeviceRecommendScene.RecommendSceneData>> = JSON.parseObject(lastResult,
                    object : TypeReference<LinkedHashMap<String, List<DeviceRecommendScene.RecommendSceneData>>>() {})
            DeviceRecommendScene(resultMap).also {
                // Logs the entry count, the keys and the values of the restored result.
                L.i(TAG, "last result got, DeviceRecommendScene.size: ${it.size}, keySet: ${it.keys}, value list: ${it.values}")
            }
        } else {
            null
        }
    }

    /**
     * A null source becomes "home_device". The rtId and the launcher are forwarded so a native
     * detail launch can carry them.
     */
    override fun deviceRecommendUnifiedRoute(context: Context, resultLauncher: ActivityResultLauncher<Intent>?, recommendSceneData: DeviceRecommendScene.RecommendSceneData, rtId: String, source: String?) {
        recommendUnifiedRoute(context, recommendSceneData.recommendId, recommendSceneData.recommendSource, recommendSceneData.jumpType, recommendSceneData.jumpUrl, source
                ?: "home_device", rtId, resultLauncher)
    }

    /**
     * No rtId or launcher is passed, so the default nulls apply when the detail page is opened.
     */
    override fun recommendListUnifiedRoute(context: Context, recommendScene: RecommendScene, source: String) {
        recommendUnifiedRoute(context, recommendScene.recommendId, recommendScene.recommendSource, recommendScene.jumpType, recommendScene.jumpUrl, source)
    }

    private fun recommendUnifiedRoute(context: Context, recommendId: String?, recommendSource: String?, jumpType: String?, jumpUrl: String?, source: String, rtId: String? = null, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        // A non-empty jump URL always wins over the native detail page. Null and "" both fall
        // through to the else branch.
        if (!jumpUrl.isNullOrEmpty()) {
            // The bundle carries recommendSceneId and is passed only to the RN and mini routes.
            // The H5 route receives the URL alone.
            val extStringMap: Bundle = Bundle().also {
                it.putString("recommendSceneId", recommendId)
            }
            // The match is exact and case-sensitive. For example, jumpType "RN" with jumpUrl "a"
            // calls launchRN with the bundle, while "rn" reaches the else branch.
            when (jumpType) {
                "H5" -> {
                    RouterManager.launchWebContent(context, jumpUrl)
                }
                "RN" -> {
                    RouterManager.launchRN(context, jumpUrl, extStringMap)
                }
                "mini" -> {
                    RouterManager.launchMiniApp(context, jumpUrl, extStringMap)
                }
                else -> {
                    // An unknown jumpType only logs an error. Nothing is opened, and the native
                    // detail page is not tried.
                    L.e(TAG, "unknown jumpType: $jumpType")
                }
            }
        } else {
            // Opens the native detail page by string id, with the source, the rtId as utmRtId and
            // the launcher, each possibly null.
            mPlugSceneRecommendRouter.launchRecommendDetailForResult(context, resultLauncher,
                    RecommendDetailRouter(recommendStringId = recommendId, source = source, utmRtId = rtId))
        }
    }

    /**
     * Each call returns a new SceneHomePageExtImpl. Nothing is cached.
     */
    override fun provideSceneHomePageImpl() : SceneHomePageExtImpl {
        return SceneHomePageExtImpl()
    }

    companion object {
        /**
         * Log tag shared by every L.i and L.e call in this class.
         */
        private const val TAG = "SceneRecommend"
    }
}
