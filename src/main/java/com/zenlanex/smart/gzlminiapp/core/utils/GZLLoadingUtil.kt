/*
 * Starts a mini app from a launching Activity and a launch Bundle. It first reads the launch
 * parameters into fields. It then reuses a cached MiniApp when its entry query still matches, or
 * else creates a new one from the id and channel or from a local code config. Next it runs the
 * configured entrance check and, only when that check is waiting and nothing came from cache,
 * shows GZLLoadingActivity either at once or after a delay based on device level. Opening the
 * loading page starts a timer that holds queued navigator callbacks until the page animation time
 * has passed. All launch state lives in fields of one shared instance, and every timed step is
 * posted to a main-thread Handler.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant
import com.zenlanex.smart.gzlminiapp.core.check.GZLMainEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorModel
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLLoadingActivity
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.lang.ref.WeakReference

/**
 * The constructor is private, so callers reach the single object through the companion's instance
 * or getInstance(), and every launch overwrites the same fields.
 */
class GZLLoadingUtil private constructor() {
    private val TAG = "GZLLoadingUtil"
    /**
     * All delayed work is posted to this main-looper Handler, which lets destroy() drop every
     * pending runnable with one removeCallbacksAndMessages(null) call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The Activity is held weakly so the long-lived singleton does not keep it alive; each use
     * calls get() and can see null once the Activity is collected.
     */
    private var weakActivity: WeakReference<Activity>? = null
    private var bundle: Bundle? = null
    private var miniAppId: String? = null
    private var channelId: String? = null
    private var ignoreAiPtChannelCache = true

    private var extraId: String? = null
    /**
     * This is filled by initParams, where getInt defaults to 1, and startLoadMiniApp reads it with
     * !!.
     */
    private var devType: Int? = null

    private var productId: String? = null
    private var experienceCode: String? = null
    private var previewMiniAppInfo: MiniAppInfo? = null

    private var timestamp: Long = 0L
    private var specificMiniAppVersion: String? = null

    private var showLoadingRunnable: Runnable? = null
    private var waitPageAnimRunnable: Runnable? = null
    /**
     * This is recomputed by setPageAnimMillSecond each time the loading page opens, and it sets
     * how long navigator callbacks are held back.
     */
    private var pageAnimMillSecond = 300L
    /**
     * These callbacks wait here while the animation timer is pending and are invoked once when it
     * fires; null entries are allowed and skipped by the safe call.
     */
    private val navigatorCallbacks = mutableListOf<((animFinished: Boolean) -> Unit)?>()

    /**
     * This flag blocks a second GZLLoadingActivity start. It is cleared by the close event, by
     * hideLoadingActivity and at the start of each non-duplicate load.
     */
    var hasShowLoadingActivity = false
        private set

    init {
        // loading 页关闭时重置状态并取消延迟显示
        ThreadEnv.ui().execute {
            // The observer is registered once per instance and has no matching removal in this
            // class, so it lasts as long as the process.
            ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent().observeForever {
                GZLLog.i("GZLLoading", "LoadingPageCloseEvent-Util")
                hasShowLoadingActivity = false
                removeShowLoadingRunnable()
            }
        }
    }

    private fun setPageAnimMillSecond() {
        // The route name comes from the last stored Bundle, and a missing Bundle counts as an
        // empty route.
        val routeName = if (bundle == null) "" else bundle!!.getString("routeName")
        // For example, routeName "addMiniApp" gives 1000 ms, while any other value, including
        // null, gives 300 ms.
        pageAnimMillSecond = if (routeName == "addMiniApp" || routeName == "addIDEMiniApp") 1000L else 300L
    }

    fun hideLoadingActivity() {
        hasShowLoadingActivity = false
    }

    fun openMiniAppWithDefaultCheck(activity: Activity?, bundle: Bundle?) {
        // The global check instance is replaced before opening, so later launches through
        // openMiniApp also use GZLMainEntranceCheck until something else sets it.
        GZLEntranceCheckInstant.entranceCheckInstant = GZLMainEntranceCheck()
        openMiniApp(activity, bundle)
    }

    fun openMiniApp(activity: Activity?, bundle: Bundle?) {
        // The start time is stamped before the null check, so a rejected call still overwrites the
        // previous launch time.
        MiniAppPerformanceDataUtil.getInstance().setMiniAppLaunchStartTime(System.currentTimeMillis())
        if (activity == null || bundle == null) {
            GZLLog.e(
                "launch step",
                "GZLLoadingUtil.openMiniApp,activity == null || bundle == null,return"
            )
            return
        }
        weakActivity = WeakReference(activity)
        this.bundle = bundle
        initParams(bundle)
        startLoadMiniApp()
        // This runs only after startLoadMiniApp has returned, including when that method exits
        // early because the app is already running.
        MiniAppOpenedCacheDataUtil.getInstance().getMiniAppOpenedCacheData()
    }

    fun retry(activity: Activity) {
        weakActivity = WeakReference(activity)
        // A retry reuses the Bundle and parameters stored by the last openMiniApp call and skips
        // the already-running check.
        startLoadMiniApp(true)
    }

    /**
     * 从启动参数中读取小程序信息
     *
     * @param bundle
     */
    private fun initParams(bundle: Bundle) {
        miniAppId = bundle.getString("miniAppId", "")
        channelId = bundle.getString(
            "aiPtChannel",
            ""
        )
        ignoreAiPtChannelCache = bundle.getBoolean(
            "ignoreAiPtChannelCache", true
        )
        extraId = bundle.getString("extraId", "")
        devType = bundle.getInt("devType", 1)
        GZLConstantEnv.getInstance().devType = devType ?: 1
        productId = bundle.getString("productId", "")
        // Unlike the other string keys, this one defaults to null, so builder.setExperienceCode
        // may receive null.
        experienceCode = bundle.getString("miniapp_pre_token", null)
        timestamp = bundle.getLong(
            "timestamp", 0
        )
        specificMiniAppVersion = bundle.getString(
            "miniprogramVersion", ""
        )
    }

    private fun startLoadMiniApp(isRetry: Boolean = false) {
        // A duplicate launch of a running app is rejected and tracked with code 10020, and no
        // loading page is shown.
        if (!isRetry && GZLMiniAppManager.getInstance()
                .isMiniAppRunning(miniAppId, extraId, bundle?.getString("uniqueCode"))
        ) {
            GZLLog.e("launch step", "---miniApp is already running---,return ")
            // When miniAppId is empty, the app is tracked under the Bundle's uniqueCode instead.
            val id: String? = if (TextUtils.isEmpty(miniAppId)) {
                bundle?.getString("uniqueCode")
            } else {
                miniAppId
            }
            TrackUtil.eventCheckFailMessage(
                id, "10020",
                "---miniApp is already running---,return "
            )
            return
        }
        hasShowLoadingActivity = false
        val mgr = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        // getAndRemove takes a cached app out of the cache. If it finds none and extraId is set,
        // the last cached app with the same extraId is used and left in the cache.
        var miniApp = mgr?.getAndRemove()
        if (miniApp == null && !TextUtils.isEmpty(extraId)) {
            miniApp = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)?.getCacheMiniApps()?.lastOrNull { it?.extraId == extraId }
        }

        if (miniApp != null) {
            val cacheUtil = MiniAppCacheUtil.getInstanceByCache(miniApp.miniAppId, miniApp.extraId)
            // If the launch carries a "url" with a path, the cached app is destroyed and its stack
            // exited, so a fresh app is created for the new route.
            val routerPath = Uri.parse(bundle?.getString("url") ?: "").path
            if (!TextUtils.isEmpty(routerPath)) {
                cacheUtil?.destroy()
                MiniAppStackUtil.instance(miniAppId, extraId).exitMiniAppNow()
                miniApp = null
            } else {
                // Only the query after the first "?" is compared. For example, "index?a=1" against
                // a stored "index?a=2" destroys the cache, while two paths without "?" both give
                // null and keep it.
                val params = bundle?.getString("path", "")
                val paramArray = params?.split("?")
                val lastParams = cacheUtil?.entryParams
                val lastParamArray = lastParams?.split("?")
                val paramStr = if (paramArray != null && paramArray.size > 1) paramArray[1] else null
                val lastParamStr = if (lastParamArray != null && lastParamArray.size > 1) lastParamArray[1] else null
                if (cacheUtil != null && cacheUtil.hasCache() && paramStr != lastParamStr) {
                    cacheUtil.destroy()
                    MiniAppStackUtil.instance(miniAppId, extraId).exitMiniAppNow()
                    miniApp = null
                }
            }
        }

        var miniAppIsHasCache = false
        if (miniApp == null) {
            val uniqueCode = bundle?.getString("uniqueCode")
            // The id and channel are used directly when miniAppId is set and either a channel is
            // given or there is no uniqueCode. Otherwise the uniqueCode's local code config is
            // tried, and if that is missing the id and channel are used anyway.
            if (!TextUtils.isEmpty(miniAppId) && (!TextUtils.isEmpty(channelId) || TextUtils.isEmpty(
                    uniqueCode
                ))
            ) {
                miniApp = GZLMiniAppManager.getInstance()
                    .createMiniApp(miniAppId, channelId, ignoreAiPtChannelCache, devType!!, productId)
            } else {
                val codeConfigInfo = GZLCodeConfig.getLocalConfigInfo(bundle?.getString("uniqueCode") ?: "")
                if (codeConfigInfo != null) {
                    GZLLog.i(TAG, codeConfigInfo.miniprogramId + " " + codeConfigInfo.channelId)
                    miniApp = GZLMiniAppManager.getInstance().createMiniApp(
                        codeConfigInfo.miniprogramId,
                        codeConfigInfo.channelId,
                        ignoreAiPtChannelCache, devType!!, productId
                    )
                } else {
                    miniApp = GZLMiniAppManager.getInstance()
                        .createMiniApp(miniAppId, channelId, ignoreAiPtChannelCache, devType!!, productId)
                }
            }
        } else {
            // The flag marks a reused instance, and it later stops the loading page from being
            // shown.
            miniAppIsHasCache = true
        }
        loadMiniApp(miniApp, miniAppIsHasCache)
    }

    private fun loadMiniApp(miniApp: MiniApp?, miniAppIsHasCache: Boolean) {
        // The log text here repeats the openMiniApp message even though this branch is for a null
        // MiniApp or a collected Activity.
        if (miniApp == null || weakActivity?.get() == null) {
            TrackUtil.eventStartLoadingUtilNullError(miniApp, weakActivity)
            GZLLog.e(
                "launch step",
                "GZLLoadingUtil.openMiniApp,activity == null || bundle == null,return"
            )
            return
        }

        // The launch fields are copied onto the app before the check runs, so the check builder
        // sees this launch's id, channel, extraId and type 0.
        miniApp.currentActivity = weakActivity?.get()
        miniApp.extraBundle = bundle
        miniApp.miniAppId = miniAppId
        miniApp.channelId = channelId
        miniApp.isIgnoreAiPtChannelCache = ignoreAiPtChannelCache
        miniApp.extraId = extraId
        miniApp.devType = devType ?: 1
        miniApp.miniAppType = 0
        // When the Bundle exists but has no "groupId", getLong returns 0 rather than null.
        miniApp.groupId = bundle?.getLong("groupId")
        miniApp.openMiniAppByNTMAni = bundle?.getString("miniAppTransition", "")

        // 解析关系小程序
        GZLMiniAppManager.getInstance().parseRelationMiniApp(miniApp, bundle)

        // 开始检查
        val builder = BaseEntranceCheck.CheckBuilder.newBuilder(miniApp)
        builder.setProductId(productId)
            .setTimestamp(timestamp).setExperienceCode(experienceCode)
            .setPreviewMiniAppInfo(previewMiniAppInfo).setSpecificMiniAppVersion(specificMiniAppVersion)
        // startCheck returns null when no entrance check instance is set, and null also takes the
        // early return below.
        val checkAction = startCheck(builder)

        //缓存有数据，不显示加载页，直接打开
        if (miniAppIsHasCache || checkAction != CheckAction.WAITING) {
            return
        }

        // 无缓存：本地无小程序信息时立即显示加载页，否则延迟显示
        var id = miniAppId
        var channel = channelId
        val codeConfigInfo = GZLCodeConfig.getLocalConfigInfo(bundle?.getString("uniqueCode") ?: "")
        if (TextUtils.isEmpty(id) && codeConfigInfo != null) {
            id = codeConfigInfo.miniprogramId
        }
        if (TextUtils.isEmpty(channel) && codeConfigInfo != null) {
            channel = codeConfigInfo.channelId
        }
        val localMiniAppInfo = GZLMiniAppUtil.getLocalMiniAppInfoWhenExist(id, channel)
        if (localMiniAppInfo == null) {
            showLoadingActivity()
        } else {
            // With local info present, the page waits for the device delay. If navigation calls
            // whenLoadingPageAnimFinished first, that removes this runnable and the page never
            // appears.
            showLoadingRunnable = Runnable {
                GZLLog.i("GZLLoading", "start-loading")
                showLoadingActivity()
                removeShowLoadingRunnable()
            }
            // For example, a MIDDLE-level device waits 350 ms, while LOW or unknown levels post
            // with 0 ms and run on the next main-loop turn.
            mainHandler.postDelayed(showLoadingRunnable!!, loadingDelayed(weakActivity?.get()!!))
        }
    }

    /**
     * 开始检查入口
     */
    private fun startCheck(builder: BaseEntranceCheck.CheckBuilder): CheckAction? =
        GZLEntranceCheckInstant.entranceCheckInstant?.onCheck(builder) { result ->
            miniAppId = bundle?.getString("miniAppId", "")
            // Before this line, the callback re-reads miniAppId from the Bundle, so a failure
            // report carries the Bundle's id even when the id was taken from a code config.
            GZLLog.d("launch step", "checkResult=" + JSON.toJSONString(result))
            if (result != null && !result.isSuccess) {
                GZLLog.e(
                    "launch step",
                    "check error:" + result.errorMessage + "(" + result.errorCode + ")"
                )
                // The error event is sent 1000 ms after the failure through the main handler, and
                // destroy() cancels it if it has not run yet.
                mainHandler.postDelayed({
                    ThingLiveBus.of(
                        LoadingPageShowErrorEvent::class.java
                    ).onEvent()
                        .send(LoadingPageShowErrorModel(miniAppId, extraId, result))
                }, 1000L)
                TrackUtil.eventCheckFailMessage(
                    miniAppId,
                    result.errorCode, result.errorMessage
                )
                // This failure is reported to lifecycle listeners at once, while the page error
                // event arrives later.
                MiniAppLifeCycleListenerManager.getInstance()
                    .didOpenMiniAppFail(miniAppId, bundle, result.errorCode, result.errorMessage)
            }
        }

    /**
     * 显示 loading Activity
     */
    private fun showLoadingActivity() {
        if (weakActivity?.get() == null ||
            bundle == null ||
            hasShowLoadingActivity
        ) {
            return
        }
        // The animation timer starts before the Activity launch, so callbacks that arrive while it
        // is pending are queued rather than run.
        startWaitPageAnim()
        GZLLoadingActivity.startActivity(weakActivity?.get()!!, bundle!!)
        hasShowLoadingActivity = true
        GZLLog.i("GZLLoading", "open-loading")
    }

    /**
     * 根据设备性能决定延迟显示loading时间
     */
    private fun loadingDelayed(activity: Context): Long {
        val level = DeviceUtil.getLevel(activity)
        return when (level) {
            DeviceUtil.LEVEL.MIDDLE -> 350L
            DeviceUtil.LEVEL.HIGH -> 500L
            else -> 0L
        }
    }

    /**
     * 等待loading页面动画结束后再进行导航
     */
    fun whenLoadingPageAnimFinished(navigatorCallback: ((animFinished: Boolean) -> Unit)?) {
        // If no animation timer is pending, the callback runs at once with false, and any delayed
        // loading-page show is cancelled so it cannot appear after navigation.
        if (waitPageAnimRunnable == null) {
            removeShowLoadingRunnable()
            navigatorCallback?.invoke(false)
        } else {
            navigatorCallbacks.add(navigatorCallback)
        }
    }

    fun remove(navigatorCallback: ((animFinished: Boolean) -> Unit)?) {
        // This lets a caller drop its queued callback before the timer fires; the callback is
        // matched by reference equality of the lambda.
        navigatorCallbacks.remove(navigatorCallback)
    }

    private fun startWaitPageAnim() {
        waitPageAnimRunnable = Runnable {
            GZLLog.i("GZLLoading", "waitPageAnimRunnable " + navigatorCallbacks.size)
            navigatorCallbacks.forEach {
                // Each callback receives the current shown flag, which becomes false if the page
                // was closed before the timer fired.
                it?.invoke(hasShowLoadingActivity)
            }
            navigatorCallbacks.clear()
            removeWaitPageAnimRunnable()
        }
        setPageAnimMillSecond()
        mainHandler.postDelayed(waitPageAnimRunnable!!, pageAnimMillSecond)
    }

    private fun removeWaitPageAnimRunnable() {
        // Clearing here drops any queued callbacks without invoking them, and this also happens
        // when destroy() is called.
        navigatorCallbacks.clear()
        if(waitPageAnimRunnable!=null){
            mainHandler.removeCallbacks(waitPageAnimRunnable!!)
        }
        waitPageAnimRunnable = null
    }

    private fun removeShowLoadingRunnable() {
        if (showLoadingRunnable != null) {
            GZLLog.i("GZLLoading", "remove")
            mainHandler.removeCallbacks(showLoadingRunnable!!)
        }
        showLoadingRunnable = null
    }

    fun destroy() {
        // The LiveBus observer from init is not removed here, and the launch fields keep their
        // last values for a later retry.
        removeWaitPageAnimRunnable()
        removeShowLoadingRunnable()
        mainHandler.removeCallbacksAndMessages(null)
        navigatorCallbacks.clear()
    }

    companion object {
        @JvmStatic
        private var instanceInternal: GZLLoadingUtil? = null
            get() {
                // The field is filled lazily with a check-lock-check, but the instance property
                // below reads it once when the companion is initialized.
                if (null == field) {
                    synchronized(GZLLoadingUtil::class.java) {
                        if (null == field) {
                            field =
                                GZLLoadingUtil()
                        }
                    }
                }
                return field
            }

        /**
         * The value is captured once when the companion initializes, so instance and getInstance()
         * always return the same object.
         */
        val instance: GZLLoadingUtil = instanceInternal!!
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): GZLLoadingUtil = instance
    }
}
