/*
 * Hosts a mini app inside a fragment rather than its own activity, and reports its launch timings
 * to a performance window. On first view creation it shows a skeleton loader, builds a launch
 * bundle once, creates a MiniApp through GZLMiniAppManager and runs GZLMainEntranceCheck. On
 * success it configures the bars, pushes the page onto MiniAppStackUtil and adds the page view; on
 * failure it shows an error UI whose retry reopens the app. Restart, relaunch and redirect events
 * on ThingLiveBus rebuild the page when their miniAppId and extraId match this fragment, and the
 * host drives onEnter and onLeave to mark it current.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.booth.GZLBoothManager
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.check.GZLMainEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppExternalRestartEvent
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRedirectToEvent
import com.zenlanex.smart.gzlminiapp.core.event.TabMiniAppRelaunchEvent
import com.zenlanex.smart.gzlminiapp.core.track.MemoryUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager
import com.calverex.android.eventbus.ThingLiveBus

/**
 * Registered as a LifecycleObserver in onViewCreated so that resume() runs on every ON_RESUME, and
 * unregistered in onDestroy.
 */
open class GZLExternalFragment : GZLBaseFragment, LifecycleObserver {
    /**
     * Built once by initArgument; loadMiniApp later reads miniAppId and path from it, and
     * createMiniApp hands it to the MiniApp as extraBundle.
     */
    var bundle: Bundle? = null

    var skeletonUtil: SkeletonUtil? = null
    var mainContainer: ViewGroup? = null

    var uniqueCode: String? = null

    /**
     * Epoch millis; a field still at 0 makes its difference in updatePerformanceData zero or
     * negative, which is shown as "--".
     */
    var launchTime:Long = 0
    var prepareTime:Long = 0
    var pageDrawTime:Long = 0
    var pageDrawEndTime:Long = 0
    /**
     * Once true, showMiniAppLoading does nothing until a restart or retry sets it back to false.
     */
    var isPageLoadFinished: Boolean = false
    /**
     * rootView is reused across view recreations, so this guard keeps onViewCreated from opening
     * the mini app a second time.
     */
    var isViewCreated: Boolean = false

    constructor() : super() {

    }

    /**
     * A fragment the system recreates goes through the no-arg constructor, so uniqueCode stays
     * null and onViewCreated falls back to arguments.
     */
    constructor(uniqueCode: String?) : this() {
        this.uniqueCode = uniqueCode
    }

    companion object {
        /**
         * Always sets an arguments bundle holding uniqueCode, so a recreated fragment still opens
         * it, and initArgument writes its launch keys into the fragment's own arguments rather
         * than a detached copy.
         */
        fun newInstance(uniqueCode: String?): GZLExternalFragment {
            val args = Bundle()
            args.putString("uniqueCode", uniqueCode)
            val fragment = GZLExternalFragment(uniqueCode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initPageViewModel()
        // requireContext works here because onAttach has already run.
        PerformanceWindowManager.openPerformanceWindow(requireContext())
        super.onCreate(savedInstanceState)
        // The observers are tied to the fragment's lifecycle, not the view's, so they stay active
        // until onDestroy. An empty extraId here matches any event extraId. The page view is
        // dropped and the flags are cleared so showMiniAppLoading shows the skeleton again, and
        // the cached MiniApp is removed before the reopen; with a null event extraId no reopen
        // happens.
        ThingLiveBus.of(MiniAppExternalRestartEvent::class.java).onEvent().observe(this, Observer { model ->
            if (miniAppId == model.miniAppId && (TextUtils.isEmpty(extraId) || extraId == model.extraId)) {
                swipeLayout?.removeView(webViewPage?.webView)
                webViewPage = null
                isPageLoadFinished = false
                hasWebViewAdded = false
                GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId)
                showMiniAppLoading()
                model.extraId?.let { openMiniApp(it) }
            }
        })

        ThingLiveBus.of(TabMiniAppRelaunchEvent::class.java).onEvent().observe(this, Observer { model ->
            //重新启动tab页
            if (miniAppId == model.miniAppId && (TextUtils.isEmpty(extraId) || extraId == model.extraId)) {
                // refresh swaps in the new page first, so the MiniApp is notified with the already
                // updated pageId and pagePath. The base class initLeftButton is called here, not
                // the override in this class.
                refresh(model.pageId, model.pagePath)
                miniApp?.onReLaunch(pageViewModel?.pageId, pageViewModel?.pagePath)
                super.initLeftButton()
            }
        })

        ThingLiveBus.of(TabMiniAppRedirectToEvent::class.java).onEvent().observe(this, Observer { model ->
            //tab页重定向
            if (miniAppId == model.miniAppId && (TextUtils.isEmpty(extraId) || extraId == model.extraId)) {
                refresh(model.pageId, model.pagePath)
                miniApp?.onRedirectTo(pageViewModel?.pageId, pageViewModel?.pagePath, pageType)
                super.initLeftButton()
            }
        })
        // Set after onCreate's setup and before onViewCreated, so initArgument's miniLaunchTime
        // and all durations start from this instant.
        launchTime = System.currentTimeMillis()
     }

    private fun refresh(pageId: String?, pagePath: String?) {

        // The page id and path are stored before addMiniAppView runs.
        pageViewModel?.pageId = pageId
        pageViewModel?.pagePath = pagePath
        try {
            // Index 0 is removed only when it is a FrameLayout. Any exception is printed and
            // swallowed, so addMiniAppView still runs.
            if (swipeLayout?.getChildAt(0) is FrameLayout) {
                swipeLayout?.removeViewAt(0)
            }
            webViewPage = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
        addMiniAppView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, so the environment is set up before any MiniApp is created.
        GZLConstantEnv.getInstance().initEnv(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState)
        }
        // A reused rootView may still hang on an old container, and Android refuses to add a view
        // that already has a parent.
        if (rootView!!.parent is ViewGroup) {
            val parent: ViewGroup = rootView!!.parent as ViewGroup
            parent.removeView(rootView)
        }

        // Kept for GZLBoothManager in onPageFinished; it may be null.
        mainContainer = container
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isViewCreated) {
            return
        }
        isViewCreated = true
        super.onViewCreated(view, savedInstanceState)
        showMiniAppLoading()
        // The constructor's uniqueCode wins; otherwise the value newInstance stored in arguments
        // is used.
        openMiniApp(uniqueCode ?: arguments?.getString("uniqueCode"))

        // Home relaunches the product page at the config's entry path, in the same way
        // TabMiniAppRelaunchEvent does.
        gzlToolbar?.setOnHomeClickListener {
            //进入首页
            val firstPageId = miniApp?.productPageId()
            val entryPagePath = miniApp?.config?.entryPagePath
            refresh(firstPageId, entryPagePath)
            miniApp?.onReLaunch(pageViewModel?.pageId, pageViewModel?.pagePath)
            initLeftButton()
        }

        observeNavigator()
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Only a fragment marked entered by onEnter or a successful check claims the current mini
        // app on resume, so a hidden tab does not take it over.
        if (isFragmentEnter()) {
            GZLMiniAppManager.getInstance().setCurMiniApp(miniApp)
        }
    }

    private fun observeNavigator() {
        // Each pageConfig change reapplies the navigation bar, updating the title only when
        // isTitleSet is false, and the status bar.
        pageViewModel?.pageConfig?.observe(viewLifecycleOwner, {
            setNavigationBarStyle(!isTitleSet)
            setStatusBarStyle()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the manager's entry for this miniAppId and extraId, so a later open creates a
        // fresh MiniApp.
        GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId)
        lifecycle.removeObserver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        miniApp?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun showMiniAppLoading() {
        // Skips the work when the page has finished loading or the skeleton is already visible.
        // One SkeletonUtil is created lazily and reused; miniAppId may still be null before
        // loadMiniApp has set it.
        if (!isPageLoadFinished && skeletonLoadingView?.visibility != View.VISIBLE) {
            skeletonLoadingView?.visibility = View.VISIBLE
            if (null == skeletonUtil) {
                skeletonUtil = SkeletonUtil(skeletonLoadingView)
            }
            skeletonUtil?.start(miniAppId)
        }
    }

    override fun hideMiniAppLoading() {
        // Deferred through mainHandler, so the view stays visible until that posted block runs.
        mainHandler.post {
            skeletonLoadingView?.visibility = View.GONE
            skeletonUtil?.stop()
        }
    }

    open fun initArgument(uniqueCode: String?): Bundle {
        // The fragment's own arguments are reused when present, so every key below is written into
        // them.
        var bundle = arguments
        if (bundle == null) {
            bundle = Bundle()
        }

        bundle.putString("uniqueCode", uniqueCode)
        // The extraId is chosen from the keys, e.g. with specificId "s1" and uniqueCode "u1" it is
        // "s1"; without a specificId key it is "u1".
        if (bundle.containsKey("specificId")) { //场景化相关
            bundle.putString("extraId", bundle.getString("specificId"))
            extraId = bundle.getString("specificId")
        } else {
            bundle.putString("extraId", uniqueCode)
            extraId = uniqueCode
        }

        //预发体验切换代码逻辑
        if (GZLDebugUtil.isPreChange(uniqueCode) == true) {
            GZLLog.i("TAB-PRE", "initArgument isPreChange")
            ToastUtils.show(R.string.gzl_miniapp_dtools_go_pre)
            bundle.putString("miniapp_pre_token", "experience")
        }

        bundle.putString("miniLaunchTime", launchTime.toString())

        this.bundle = bundle
        return bundle
    }

    /**
     * Called from openMiniApp after isFullScreen has been set to true, so setWindowEnv receives
     * true on that path.
     */
    open fun createMiniApp(): MiniApp? {
        val miniApp = GZLMiniAppManager.getInstance().createMiniApp(true)
        miniApp?.apply {
            currentActivity = this@GZLExternalFragment.activity
            extraId = this@GZLExternalFragment.extraId
            extraBundle = this@GZLExternalFragment.bundle
            miniAppType = 1
            isFirstActivityCreated = true
            onActivityResume(this@GZLExternalFragment.activity)
            setWindowEnv(this@GZLExternalFragment.isFullScreen)
        }

        return miniApp
    }

    open fun createCheckBuilder(): BaseEntranceCheck.CheckBuilder {
        return BaseEntranceCheck.CheckBuilder.newBuilder(miniApp)
    }

    fun openMiniApp(uniqueCode: String?) {
        MemoryUtil.pointMiniAppStart()
        // Retries and restarts find bundle already set, so the uniqueCode passed in does not
        // rebuild it.
        if (bundle == null) {
            this.bundle = initArgument(uniqueCode)
        }
        isFullScreen = true
        val miniApp = createMiniApp()
        this.miniApp = miniApp
        // When no MiniApp can be created the method returns after the log, and the skeleton stays
        // on screen.
        if (miniApp == null) {
            GZLLog.e("launch step", "openMiniApp error, miniApp==null")
            return
        }
        val builder = createCheckBuilder()
        val entranceCheck = GZLMainEntranceCheck()
        // onCheck returns an action at once, while the callback may arrive later; the callback
        // stops if the fragment is detaching or its activity is gone.
        val action = entranceCheck.onCheck(builder,
            IGZLResultCallback<GZLCheckResult<Any>> { checkResult ->
                GZLLog.i("launch step", "----tab check finish ----")
                if (isDetached || isRemoving || activity == null || activity?.isFinishing == true) {
                    return@IGZLResultCallback
                }
                GZLLog.i("launch step", "----tab check finish result: ${checkResult?.isSuccess}")
                // loadMiniApp replaces this.miniApp with the manager's entry, but the posted block
                // below uses the local instance that createMiniApp returned.
                loadMiniApp()
                mainHandler.post {
                    // A null checkResult is handled as success.
                    if (checkResult != null && !checkResult.isSuccess) {  //校验失败
                        showErrorTips(checkResult, miniApp?.extraId)
                        GZLMiniAppManager.getInstance().removeMiniApp(miniAppId, extraId)
                    } else {
                        setPageConfig()
                        setFragmentEnter(true)
                        initNavigationBar()
                        setNavigationBarStyle(!isTitleSet)
                        setStatusBarStyle()
                        // The pushed entry pairs with the pop in onDetach.
                        pageViewModel?.pageId = miniApp.iProductPageId
                        MiniAppStackUtil.instance(miniAppId, extraId).push(
                            pageViewModel?.pageId,
                            pageViewModel?.pagePath,
                            activity
                        )
                        addMiniAppView()
                        initLeftButton()
                        // prepareTime is set when the service loads and feeds the preparatory
                        // phase line in updatePerformanceData.
                        miniApp?.addOnServiceLoadedListener {
                            prepareTime = System.currentTimeMillis()
                        }
                    }
                }
            })
        // An immediate result other than SUCCESS or WAITING shows a generic failure built from
        // GZLCheckResult(false).
        if (action != CheckAction.SUCCESS && action != CheckAction.WAITING) {
            mainHandler.post {
                showErrorTips(
                    GZLCheckResult(false),
                    miniApp.extraId
                )
            }
        }
    }

    // Reloads the mini app and page path from the launch bundle
    private fun loadMiniApp() {
        miniAppId = bundle?.getString("miniAppId", "")
        pageViewModel?.pagePath = bundle?.getString("path", "")
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        // An absent path reads as "" and is replaced by the config's entryPagePath, which is then
        // written back so later bundle reads see it.
        if (TextUtils.isEmpty(pageViewModel?.pagePath)) {
            pageViewModel?.pagePath = miniApp?.config?.entryPagePath
            bundle?.putString("path", pageViewModel?.pagePath)
        }
        miniApp?.setCurrentActivity(activity)
    }

    private fun showErrorTips(checkResult: GZLCheckResult<Any>?, uniqueCode: String?) {
        // Without an id nothing is shown, and the skeleton stays on screen.
        uniqueCode ?: return
        hideMiniAppLoading()
        val tips = checkResult?.getErrorDetail(activity)
        showExceptionUi(true, null, tips, getString(R.string.gzl_miniapp_retry)) {
            hideExceptionUi()
            showMiniAppLoading()
            //重试前清理上次初始化数据
            clearDataBeforeRetry()
            // The retry reuses the existing bundle, because openMiniApp rebuilds it only when it
            // is null.
            openMiniApp(uniqueCode)
        }
    }

    private fun clearDataBeforeRetry() {
        // The page view and flags are reset only when a web view exists; otherwise
        // isPageLoadFinished and hasWebViewAdded keep their values.
        if (webViewPage?.webView != null) {
            swipeLayout?.removeView(webViewPage?.webView)
            webViewPage = null
            isPageLoadFinished = false
            hasWebViewAdded = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        MiniAppStackUtil.instance(miniAppId, extraId)
            .pop(activity)
    }

    override fun onPageFinished() {
        super.onPageFinished()
        GZLLog.i("launch step", "--tab page load finish--")
        // Set before hideMiniAppLoading, so later showMiniAppLoading calls stay no-ops.
        isPageLoadFinished = true
        hideMiniAppLoading()
        GZLBoothManager.showBoothView(activity, mainContainer, miniApp)
        miniApp?.setOpened(true)
    }

    override fun onPageDrawFinished(time: Long) {
        super.onPageDrawFinished(time)
        // pageDrawTime is the value the callback reports, while pageDrawEndTime is the wall clock
        // from which the launch duration is measured.
        this.pageDrawTime = time
        this.pageDrawEndTime = System.currentTimeMillis()
        updatePerformanceData()
    }

    override fun onResume() {
        super.onResume()
        updatePerformanceData()
    }

    /**
     * Hides the progress indicator, the home button and the back button, and shows none of them.
     */
    override fun initLeftButton() {
        progressLoading?.visibility = View.GONE
        hideHomeButton(null)
        gzlToolbar?.setTitleLeft()
        gzlToolbar?.hideBackButton()
    }

    fun onEnter() {
        // The fragment is marked entered before setStatusBarStyle, which does nothing unless that
        // flag is set.
        setFragmentEnter(true)
        setStatusBarStyle()
        GZLMiniAppManager.getInstance().setCurMiniApp(miniApp)
        miniApp?.appOnShow(null)
        updatePerformanceData()
    }

    fun onLeave() {
        setFragmentEnter(false)
        // Clears the manager's current mini app globally, not only when it is this fragment's.
        GZLMiniAppManager.getInstance().setCurMiniApp(null)
        miniApp?.appOnHide()
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean {
        // This looks up the mini app for the launch bundle's miniAppId without changing any
        // fragment state, before comparing.
        val current = GZLMiniAppManager.getInstance().getMiniApp(bundle?.getString("miniAppId", ""), this.extraId)
        return current?.miniAppId == miniAppId
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        // The lookup uses this fragment's extraId, not the argument; both ids must then match the
        // found app.
        val current = GZLMiniAppManager.getInstance().getMiniApp(bundle?.getString("miniAppId", ""), this.extraId)
        return current?.miniAppId == miniAppId && current?.extraId == extraId
    }

    override fun setStatusBarStyle() {
        // Skips while the fragment is hidden or detached, since StatusBarUtil needs the host
        // activity.
        if (isFragmentEnter() && activity != null && isAdded()) {
            StatusBarUtil.setStatusBarModeByMiniAppId(activity , miniAppId)
        }
    }

    override fun setNavigationBarStyle(updateTitle: Boolean?) {
        // Nothing is applied until pageConfig holds a value.
        pageViewModel?.pageConfig?.value?.let {
            MiniAppThemeUtil.setNavigationBarStyle(miniApp, it, gzlToolbar, updateTitle)
        }
    }

    fun isCoverByStatusBar(rootView: View): Boolean {
        val localInt = IntArray(2)
        rootView.getLocationOnScreen(localInt)
        val y = localInt[1]
        GZLLog.i("PFF isCoverByStatusBar", "${localInt}")
        // Example: a view at screen y 0 with a 72 px status bar gives true.
        return y < StatusBarUtil.getStatusBarHeight(rootView.context)
    }

    /**
     * Builds four labeled lines, each with a fullwidth colon and "ms". For example, launchTime
     * 1000 with pageDrawEndTime 0 gives -1000 and shows "--", and after a draw ending at 2500 it
     * shows 1500. pageDrawTime is printed raw, so it shows 0 before the first draw. requireContext
     * throws if the fragment is not attached.
     */
    private fun updatePerformanceData(){
        val sb: StringBuffer = StringBuffer()
        val launchDuration = pageDrawEndTime - launchTime
        val launchTimeStr = if (launchDuration > 0) launchDuration.toString() else "--"
        sb.append("${context?.getString(R.string.miniapp_performance_launch_duration)}\uff1a$launchTimeStr")
            .append("ms").append("\n")

        val packageDownloadTime = MiniAppPerformanceDataUtil.getInstance().getMiniAppPackageDownloadTime(miniAppId)
        sb.append("${context?.getString(R.string.miniapp_performance_download_duration)}\uff1a$packageDownloadTime")
            .append("ms").append("\n")

        val time2 = prepareTime - launchTime
        val prepareTimeStr = if (time2 > 0) time2.toString() else "--"
        sb.append("${context?.getString(R.string.miniapp_performance_preparatory_phase_duration)}\uff1a$prepareTimeStr")
            .append("ms").append("\n")
        sb.append("${context?.getString(R.string.miniapp_performance_page_rendering)}\uff1a$pageDrawTime").append("ms").append("\n")

        val launchData = hashMapOf<String, Any?>()
        launchData["WEB_START_PAGE_TIME"] = launchTime
        launchData["WEB_ENV_ID"] = miniAppId
        PerformanceWindowManager.updatePerformanceData(requireContext(),sb.toString(),launchData)
    }
}
