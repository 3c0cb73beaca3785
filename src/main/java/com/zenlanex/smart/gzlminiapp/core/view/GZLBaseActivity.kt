/*
 * Abstract base activity for mini-program pages. It resolves the mini program instance from intent
 * extras, plays the entry animation and closes the loading page, or finishes at once when the
 * cache utility is closing the app or stepping back to a page. It listens for page-finish and
 * whole-app-close events. Back presses pass through a hold-time check and JS interception, then
 * either close the whole app or pop one page. It forwards activity results, permissions,
 * pull-to-refresh and orientation changes to the mini program and the current fragment, and
 * onDestroy treats losing a first page without a prior back press as closing the app.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.page.IMiniAppPageOrientation
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.booth.GZLBoothManager
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishEvent
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.ParentViewModel
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager
import com.calverex.android.eventbus.ThingLiveBus

/**
 * desc : 小程序的一个基类
 */
abstract class GZLBaseActivity : GZLBaseActivityZero(), IUniScrollManagerSpec, IMiniAppPageOrientation {

    /**
     * Activity-scoped view model: onConfigurationChanged stores the latest screen orientation here
     * and setPageOrientation stores the requested page orientation string.
     */
    open val parentVM  by viewModels<ParentViewModel>()
    /**
     * Target of the pull-to-refresh calls; while it is null those calls do nothing.
     */
    private var scrollManagerImp: IUniScrollManagerSpec? = null
    /**
     * Guards showBoothView so the booth view is shown at most once per activity instance.
     */
    private var isPageShowed = false
    /**
     * Read from the "isFirstIn" extra in onCreate; when true, sendRouterChangeEvent does not send
     * onNavigateTo.
     */
    var isFirstIn = false
    /**
     * When null or empty, sendRouterChangeEvent returns without sending anything and without
     * setting isSendRouteEvent.
     */
    var routerEventName: String? = ""
    /**
     * Set in onCreate only after the cache checks pass, so an activity that finished early keeps
     * null and isFirstPageInHoldTime returns false for it.
     */
    private var startTime: Long? = null
    /**
     * Set at the end of sendRouterChangeEvent, so the route event is sent at most once per
     * activity.
     */
    var isSendRouteEvent = false
    var navigationBarImp: NavigationBarProtocol? = null
        private set
    /**
     * Taken from the "miniappCacheOpenTag" extra; together with MiniAppCacheUtil.startCloseMiniApp
     * it makes onCreate unwind instead of showing the page.
     */
    var isOpenByCache = false

    /** The page (fragment) whose navigation bar the mini program drives now. */
    fun setNavigationBarImp(imp: NavigationBarProtocol?) {
        navigationBarImp = imp
    }

    /**
     * Set by onBackPressed once the hold-time and JS checks pass; onDestroy then skips its
     * close-app logic, because the back path already closed the app or popped the page.
     */
    private var hasBackCalled = false
    protected var miniAppId: String? = null//应用id
    protected var pageConfig: MiniAppPageConfig? = null//页面配置
    protected var extraId: String? = null

    /**
     * Created lazily so the same instance is registered with observeForever in onCreate and
     * removed in onDestroy. It finishes this activity when the app ids match and either this
     * activity has no extraId or the ids are equal. For example, an activity with a null extraId
     * closes for every close event of its miniAppId.
     */
    private val closeObserve by lazy { Observer<MiniAppCloseModel> {
        GZLLog.i("close event", "miniAppId $miniAppId - ${it?.miniAppId}" +
                " extraId $extraId - ${it?.extraId}")
        if (miniAppId == it?.miniAppId && (TextUtils.isEmpty(extraId) || extraId == it?.extraId)) {
            if (!isFinishing) { finish() }
        }
    } }

    /**
     * Only GZLBaseFragment instances whose isFragmentEnter is true are checked. The first one
     * whose render layer intercepts back gets onBackEvent with its pageId, and true stops the
     * default back handling.
     */
    open fun isBackEventHandler(): Boolean {
        //判断渲染层是否拦截返回事件
        for (fragment in supportFragmentManager.fragments) {
            if (fragment !is GZLBaseFragment) continue
            if (fragment.isFragmentEnter()) {
                if (fragment.isBackEventHandler == true) {
                    miniApp?.onBackEvent(fragment.pageId)
                    GZLLog.i("GZLBaseActivity", "---onBackPressed event is handlered by JS---")
                    return true
                }
            }
        }
        return false
    }

    /**
     * 关闭整个小程序
     */
    internal fun closeApp() {
        // Clears the stack record, then plays the close animation; animationType comes from the
        // extra bundle and defaults to 0 when the bundle or the mini program is missing.
        MiniAppStackUtil.instance(miniAppId, extraId).exitMiniApp()
        val devType = miniApp?.devType
        val openMiniAppByNTMAni = miniApp?.openMiniAppByNTMAni
        val animationType = miniApp?.extraBundle?.getInt("animationType", 0) ?: 0
        PageAnimUtil.closeMiniApp(this, devType, openMiniAppByNTMAni, animationType)
        //小程序第一页未渲染时关闭，上报埋点
        if (miniApp?.isHasFirstPageRendered == false) {
            TrackUtil.eventFirstPageCloseWhenNotRender(miniApp)
        }
    }

    /**
     * 启动动画
     */
    private fun setPageAnim() {
        // devType defaults to 1. A null or unrecognised pageAnim plays no custom animation.
        // openMiniApp with animationType 1 uses the gradient, and halfOpenFromRight shares the
        // navigatorTo animation.
        val devType = intent?.getIntExtra("devType", 1)
        val pageAnim = intent.getStringExtra("pageAnim")
        if (pageAnim == AnimType.openMiniApp.key) {//miniapp openapp
            if (intent.getIntExtra("animationType", 0) == 1) {//渐变方式进入
                PageAnimUtil.openMiniAppByGradient(this)
            } else {
                PageAnimUtil.openMiniApp(this, devType, miniApp?.openMiniAppByNTMAni)
            }
        } else if (pageAnim == AnimType.reLaunch.key) {//miniapp relaunch
            PageAnimUtil.reLaunchMiniApp(this)
        } else if (pageAnim == AnimType.navigatorTo.key || pageAnim == AnimType.halfOpenFromRight.key) {//miniapp navigatorTo
            PageAnimUtil.navigatorTo(this)
        } else if (pageAnim == AnimType.halfOpenFromBottom.key) {//从底部弹出的半屏
            PageAnimUtil.openMiniAppByBottom(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GZLLog.i("launch step", "GZLBaseActivity.onCreate")
        miniAppId = intent.getStringExtra("miniAppId")
        extraId = intent.getStringExtra("extraId")
        val pageId: String? = intent.getStringExtra("pageId")
        // miniApp is assigned before super.onCreate, so the superclass onCreate already sees the
        // resolved instance.
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        setPageAnim()
        super.onCreate(savedInstanceState)
        // Tells the loading page of this miniAppId and extraId to close as soon as a page activity
        // is created.
        ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent().send(
                LoadingPageCloseModel(miniAppId, extraId)
        )
        GZLLog.i("GZLLoading", "GZLBaseActivity-close")
        isOpenByCache = intent.getBooleanExtra("miniappCacheOpenTag", false)
        // A page reopened from cache while the cache utility is closing the app steps back in the
        // cache and finishes. The return skips observer registration, startTime and all later
        // setup.
        if (isOpenByCache && MiniAppCacheUtil.startCloseMiniApp) {
            GZLLog.e("launch step", "cache miniapp close   finish")
            val instance = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
            instance?.navigatorBack(this, pageId)
            finish()
            return
        }
        // 回退delta未到达目标页面时，直接回退并关闭当前页面
        MiniAppCacheUtil.navigatorBackToPageIds?.run {
            if (!contains(pageId)) {
                GZLLog.e("GZLBaseActivity.onCreate",
                        "cache miniapp navigator back delta，pageId=" + pageId + ",MiniAppCacheUtil" +
                                ".navigatorBackToPageId=" + MiniAppCacheUtil.navigatorBackToPageIds)
                val instance = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
                instance?.navigatorBack(this@GZLBaseActivity, pageId)
                finish()
                return@onCreate
            }
        }
        // Clearing the set once the target page is reached stops later pages from being unwound.
        MiniAppCacheUtil.navigatorBackToPageIds = null
        startTime = System.currentTimeMillis()
        isFirstIn = intent.getBooleanExtra("isFirstIn", false)//是否首次进入
        routerEventName = intent.getStringExtra("routerEventName")//路由事件名称
        GZLConstantEnv.getInstance().initSafeInsets(this)
        // 监听小程序页面关闭
        ThingLiveBus.of(MiniAppPageFinishEvent::class.java).onEvent().observe(this) {
            val activityCode = hashCode()
            val exceptActivityCode = it.exceptActivityCode
            if (exceptActivityCode != null && activityCode == exceptActivityCode) return@observe
            if (miniAppId != it.miniAppId) return@observe
            if (TextUtils.isEmpty(extraId) || extraId == it.deviceId) {
                if (!isFinishing) { finish() }
            }
        }
        //监听整个小程序关闭
        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent().observeForever(closeObserve)
        supportActionBar?.hide()
        // Registers this activity as the current one; onResume does the same again each time the
        // page returns.
        miniApp?.currentActivity = this
        // the first page is there: the page calls queued until now ran above, later ones run at once
        miniApp?.isFirstActivityCreated = true
        // isForceDarkAllowed exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //深色模式时，不开启自动生成深色样式
            window.decorView.isForceDarkAllowed = false
        }
        // The window opened here is closed in onDestroy.
        PerformanceWindowManager.openPerformanceWindow(this)
    }

    /**
     * 小程序路由变化事件
     */
    fun sendRouterChangeEvent() {
        // Route events need a name from the intent and fire once; names other than the three
        // handled below still mark the event as sent.
        if (isSendRouteEvent || TextUtils.isEmpty(routerEventName)) {
            return
        }
        val startPageId: String? = intent?.getStringExtra("pageId")
        val startPagePath: String? = intent?.getStringExtra("pagePath")
        // onNavigateTo is skipped on first entry. For function page routes it is sent only when
        // the function logic JS reports loaded, otherwise immediately.
        if (TextUtils.equals(routerEventName, "onNavigateTo")) {
            //首次进入不发送，功能页面需要加载完成后才能触发事件
            if (!isFirstIn) {
                if (GZLFunctionalUtils.isFunctionPageRoute(startPagePath)) {
                    miniApp?.addFunctionLogicJSLoadedListener {
                        miniApp?.onNavigateTo(startPageId, startPagePath, pageType)
                    }
                } else {
                    miniApp?.onNavigateTo(startPageId, startPagePath, pageType)
                }
            }
        } else if (TextUtils.equals(routerEventName, "onRedirectTo")) {
            miniApp?.onRedirectTo(startPageId, startPagePath, pageType)
        } else if (TextUtils.equals(routerEventName, "onReLaunch")) {
            miniApp?.onReLaunch(startPageId, startPagePath)
        }
        isSendRouteEvent = true
    }

    /**
     * 小程序前后台切换
     */
    override fun onResume() {
        // The instance is looked up from the manager again on every resume rather than reusing the
        // onCreate value, and this activity is marked current before super.onResume.
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        miniApp?.currentActivity = this
        miniApp?.onActivityResume(this)
        super.onResume()
        TrackUtil.eventStartUserStayTime()
    }

    /**
     * page页面按返回键
     */
    override fun onBackPressed() {
        // Order matters. Back is swallowed during the hold time, the pending back delta is
        // cleared, and JS may intercept. Mini programs whose type is not 0 always take a plain
        // back. For type 0, a first page closes the whole app, judged by the cache instance when
        // it has a cache, otherwise by the activity stack.
        if (isFirstPageInHoldTime()) {
            GZLLog.d("launch step", "isFirstPageInHoldTime=true")
            return
        }
        // 清除上次的回退delta
        MiniAppCacheUtil.navigatorBackToPageIds = null
        if (isBackEventHandler()) return
        //调用了back
        hasBackCalled = true
        if (miniApp?.miniAppType!=0) {
            back()
            return
        }
        val instance = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        if (instance != null && instance.hasCache()) {
            // GZLActivity checks its own pageId and GZLTabActivity its first entry in pageIds; any
            // other subclass takes the plain back in the cached branch.
            if ((this is GZLActivity && instance.isFirstPage(pageId)) ||
                    this is GZLTabActivity && pageIds.isNotEmpty() && instance.isFirstPage(pageIds[0])) {
                closeApp()
            } else {
                back()
            }
        } else {
            if (MiniAppStackUtil.instance(miniAppId, extraId).isFirstPage(this)) {
                closeApp()
            } else {
                back()
            }
        }
    }

    // 小程序首页渲染前的保持时间内，不响应返回事件
    fun isFirstPageInHoldTime(): Boolean {
        // True only while the first page is known not to be rendered and startTime is positive.
        // For example, with a hold time of 2000 ms, a back press 1500 ms after onCreate is ignored
        // and one at 2500 ms is handled.
        if (miniApp?.isHasFirstPageRendered == false) {
            startTime?.let {
                if (it > 0) {
                    val duration = System.currentTimeMillis() - it
                    return duration < GZLMiniAppReleaseRule.getHomePageHoldTime(2000)!!
                }
            }
        }
        return false
    }

    /**
     * 普通返回
     */
    private fun back() {
        // The default back runs first, then JS is told one page went back. The exit animation
        // depends on the page: a half page on top of the stack uses navigatorBack, a half page
        // itself uses closeHalfPageAni, and a gradient launch reuses the gradient. Afterwards the
        // cache steps back, a GZLActivity's render view is deleted after a 1000 ms delay, and the
        // stack entry is popped.
        super.onBackPressed()
        miniApp?.onNavigateBack(1)
        if (miniApp?.halfPageManager?.isLastPageHalf == true) {
            PageAnimUtil.navigatorBack(this)
        } else if (pageType != null && pageType == "half") {
            PageAnimUtil.closeHalfPageAni(this)
        } else {
            val launchByGradient = intent.getIntExtra("animationType", 0) == 1// 是否以渐变动画方式启动
            if (launchByGradient) {
                // 以渐变动画方式启动的，退栈也使用渐变
                PageAnimUtil.openMiniAppByGradient(this)
            } else {
                PageAnimUtil.navigatorBack(this)
            }
        }
        val instance = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        instance?.navigatorBack(this)
        //主动销毁视图
        if (this is GZLActivity) {
            val currentPageId = pageId
            miniApp?.deleteRenderViewDelay(currentPageId, 1000)
        }
        MiniAppStackUtil.instance(miniAppId, extraId).pop(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the default handling, so the mini program receives every result this
        // activity receives.
        miniApp?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results follow the same path as activity results: default handling first,
        // then the mini program with this activity.
        miniApp?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    fun setScrollManagerImp(scrollManagerImp: IUniScrollManagerSpec?) {
        this.scrollManagerImp = scrollManagerImp
    }

    override fun startPullDownRefresh(miniAppId: String) {
        // Callers may be on any thread; runOnUiThread runs the block at once on the UI thread and
        // posts it otherwise.
        runOnUiThread { scrollManagerImp?.startPullDownRefresh(miniAppId) }
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
        runOnUiThread { scrollManagerImp?.stopPullDownRefresh(miniAppId) }
    }

    override fun isCurrentMiniAppFragment(miniAppId: String): Boolean {
        return isCurrentMiniAppFragment(miniAppId, null)
    }

    /**
     * The base class never claims to be the current mini-program fragment, and the one-argument
     * overload delegates here with a null extraId.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String, extraId: String?): Boolean {
        return false
    }

    /**
     * 显示展位视图
     */
    fun showBoothView() {
        if (isPageShowed) {
            return
        }
        isPageShowed = true
        // Marks the mini program opened before the booth view is posted to the main thread into
        // layoutContainer.
        miniApp?.setOpened(true)
        ThreadPoolManager.runOnMainThread{
            GZLBoothManager.showBoothView(this, layoutContainer as ViewGroup?, miniApp)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // With no stored value, portrait is assumed. The LiveData is written only when the
        // orientation really changed, so observers are not notified twice for one orientation. The
        // event to JS is sent 10 ms later.
        val lastOrientation = parentVM.orientation.value ?: Configuration.ORIENTATION_PORTRAIT
        super.onConfigurationChanged(newConfig)
        if (lastOrientation != newConfig.orientation) {
            parentVM.orientation.value = newConfig.orientation
        }
        //延时发送方向变化事件
        ThreadPoolManager.runOnMainThreadDelayed({ sendOrientationChangeEvent(newConfig) },10)
    }

    fun getWebViewSize(): Size? {
        return currentFragment?.getWebViewSize()
    }
    
    /**
     * "landscape" maps to landscape and "auto" to unspecified; anything else, including null or an
     * unknown string, maps to portrait.
     */
    private fun getOrientationByString(orientation: String?): Int {
        return if (TextUtils.equals(orientation, "landscape")) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (TextUtils.equals(orientation, "auto")) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun sendOrientationChangeEvent(configuration: Configuration?) {
        // Any orientation other than portrait is reported as "landscape". Window height is the
        // screen height minus the status bar, the nav bar (0 for custom navigation) and the tab
        // bar (only in GZLTabActivity). For example, a screen height of 780 with a status bar of
        // 24 and a nav bar of 44 gives a window height of 712.
        val orientation = if (configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
        val data = HashMap<String, Int>()
        val screenWHPixel = GZLMiniAppUtil.getScreenWHDp(this)
        val fragment = currentFragment
        screenWHPixel?.run {
            data["screenWidth"] = get(0)
            data["screenHeight"] = get(1)
            val statusBarHeight = DPUtils.px2dip(this@GZLBaseActivity, StatusBarUtil.getStatusBarHeight(this@GZLBaseActivity))
            val navigationStyle = fragment?.pageViewModel?.pageConfig?.value?.navigationStyle
            val navbarHeight = if (TextUtils.equals(navigationStyle, "custom")) 0 else DPUtils.px2dip(this@GZLBaseActivity, resources.getDimensionPixelSize(R.dimen.mini_app_navbar_height))
            val barHeight = if (this@GZLBaseActivity !is GZLTabActivity) 0 else DPUtils.px2dip(this@GZLBaseActivity, resources.getDimensionPixelSize(R.dimen.mini_app_tabbar_height))
            data["windowWidth"] = get(0)
            data["windowHeight"] = get(1) - statusBarHeight - navbarHeight - barHeight
        }
        miniApp?.run {
            onOrientationChange(fragment?.pageViewModel?.pageId, orientation, data)
        }
        // The web view page receives the same width and height pair that was read from
        // getScreenWHDp above.
        fragment?.webViewPage?.onOrientationChange(orientation, screenWHPixel!![0], screenWHPixel[1])
    }

    override fun setPageOrientation(pageOrientation: String?) {
        // Ignored on pads and in split mode, for half-page activities on API 26 exactly, and for
        // empty values; pageOrientation is stored only when these checks pass.
        if (GZLPadUtil.isPadOrSplit()) return
        // Android 8.0 上半屏页面不切换方向
        if (this is GZLHalfPageActivity && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return
        if (TextUtils.isEmpty(pageOrientation)) {
            return
        }
        // For "auto" an orientation event is scheduled 10 ms later in addition to the request
        // below. requestedOrientation is written only when it differs from the current value.
        if (TextUtils.equals("auto", pageOrientation)) {
            //延时发送方向变化事件
            ThreadPoolManager.runOnMainThreadDelayed({ sendOrientationChangeEvent(resources?.configuration) },10)
        }
        val destOrientation = getOrientationByString(pageOrientation)
        if (destOrientation != requestedOrientation) {
            requestedOrientation = destOrientation
        }
        parentVM.pageOrientation = pageOrientation
    }

    /**
     * 获取当前显示的Fragment
     */
    abstract val currentFragment: GZLInnerFragment?

    /**
     * Activity销毁结束
     */
    override fun onDestroy() {
        // The performance window and the forever observer are released on every destroy, before
        // the hasBackCalled early return.
        super.onDestroy()
        PerformanceWindowManager.closePerformanceWindow(this)
        ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent().removeObserver(closeObserve)
        if (hasBackCalled) {
            return
        }
        val instance = MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)
        //缓存的首页销毁时，认为是关闭应用操作
        if (instance != null && instance.hasCache()) {
            if ((this is GZLActivity && instance.isFirstPage(pageId)) ||
                    this is GZLTabActivity && pageIds.isNotEmpty() && instance.isFirstPage(pageIds[0])) {
                closeApp()
            }
        } else {
            // An activity destroyed during a temporary tab switch only clears its flag and returns
            // without closing.
            val isSwitchTabTemp = intent.getBooleanExtra("isSwitchTabTemp", false)
            if (isSwitchTabTemp) {//临时跳转不属于这种情况
                intent.putExtra("isSwitchTabTemp", false)
                return
            }
            if (MiniAppStackUtil.instance(miniAppId, extraId).isFirstPage(this)) {
                //当前Activity是否需要重新启动小程序
                miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
                // restart defaults to true when the mini program or its extra bundle is missing.
                // The app is therefore closed only for an existing mini program whose bundle says
                // not to restart and which is not relaunching.
                val restart = miniApp?.extraBundle?.getBoolean("restartMiniApp", false) ?: true
                if (miniApp != null && !restart && !intent.getBooleanExtra("isReLaunch", false)) {
                    //关闭小程序
                    closeApp()
                }
            }
        }
        GZLLog.i("GZLMiniAppManager", "GZLBaseActivity.onActivityDestroyed activity=" + this)
    }
}
