/*
 * Hosts one page of a mini app: it reads the app and page ids from its arguments, restores cached
 * page state, attaches the web view, and manages the loading indicators and the toolbar. onCreate
 * reads the arguments, registers the fragment as the host activity's navigation-bar handler and
 * listens for page-load errors. onViewCreated then wires up the toolbar and adds the page view; in
 * a GZLTabActivity the page view is added in onResume instead. addMiniAppView shows a loading UI
 * (a skeleton, a logo animation or a progress bar), and onPageFinished hides it unless the page
 * config asks for manual hiding. Every step relies on pageViewModel, miniApp and the loading views
 * held by the base class.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.event.EventDefineOfGZLMiniAppLaunchStepEvent
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorModel
import com.zenlanex.smart.gzlminiapp.core.loading.CustomLoadingView
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.track.DeviceUtil
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

import java.io.File

class GZLInnerFragment : GZLBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first so that miniAppId, extraId and miniApp are set before the cache
        // lookup and the error observer's key comparison below.
        initArgument()
        // Only a GZLActivity registers the fragment here; other GZLBaseActivity hosts get it
        // registered in onResume.
        if (activity is GZLActivity) {
            setNavigationBarImp()
        }
        // The view model is restored only if a cached instance exists and holds a bundle for this
        // pageId; otherwise the fresh state stays.
        MiniAppCacheUtil.getInstanceByCache(miniAppId, extraId)?.let { instance ->
            instance.getPageBundle(pageViewModel?.pageId)?.let {
                pageViewModel?.restore(it)
            }
        }
        // The observer is bound to this fragment's lifecycle and reacts only when both the main
        // key built from miniAppId and extraId and the pageId match this page, so errors for other
        // pages or apps are ignored.
        ThingLiveBus.of(PageLoadErrorEvent::class.java).onEvent()
            .observe(this) { errorModel: PageLoadErrorModel ->
                if ((GZLMiniAppManager.getMainKey(
                        errorModel.miniAppId,
                        errorModel.extraId
                    )
                            == GZLMiniAppManager.getMainKey(
                        miniApp?.miniAppId,
                        miniApp?.extraId
                    ))
                    && (pageViewModel?.pageId == errorModel.pageId)
                ) {
                    // The error UI is posted to the activity's UI thread, and it is dropped if no
                    // activity is attached.
                    activity?.runOnUiThread {
                        // The code is prefixed as text, e.g. errorCode 404 gives "CODE:404", and a
                        // null checkResult gives "CODE:null".
                        showExceptionUi(
                            true,
                            "CODE:" + (errorModel.checkResult?.errorCode),
                            errorModel.checkResult?.errorMessage,
                            null,
                            null
                        )
                    }
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigationBar()
        // Tab hosts add the view in onResume, where hasWebViewAdded guards against adding it
        // twice.
        if (activity !is GZLTabActivity) {
            addMiniAppView()
        }
    }

    override fun addObserve() {
        super.addObserve()
        // Each config change reapplies the toolbar visibility, the title, the status bar and the
        // navigation style; a custom navigation style hides the toolbar entirely.
        pageViewModel?.pageConfig?.observe(this) { pageConfig ->
            if (pageConfig.isNavigationStyleCustom) {
                gzlToolbar?.visibility = View.GONE
            } else {
                gzlToolbar?.visibility = View.VISIBLE
                setNavigationBarTitle(pageConfig.getNavigationBarTitleText(miniApp), null)
            }
            // && binds tighter than ||, so this holds when the fragment is resumed, or when it is
            // attached to a non-tab activity with a config.
            if (isResumed || activity != null && activity !is GZLTabActivity && pageConfig != null) {
                MiniAppThemeUtil.setStatusBarByPageConfig(
                    requireActivity(),
                    pageConfig,
                    miniAppId
                )
            }
            MiniAppThemeUtil.setNavigationBarStyle(miniApp, pageConfig, gzlToolbar, true)
            if (miniApp?.miniAppType == 0 && isFullScreenPage) {
                pageViewModel?.menuButtonLive?.value?.toInt()
            }
        }
        // This bus event carries no app or page id, so any JS load failure shows here, and only in
        // debug builds.
        ThingLiveBus.of(EventDefineOfGZLMiniAppLaunchStepEvent::class.java).jsLoadFailed()
            .observe(this) { errorMsg: String? ->
                if (GZLWrapper.isAppDebug()) {
                    //仅在Debug模式展示
                    showExceptionUi(true, "JS Load Error", errorMsg, null, null)
                }
            }
    }

    override fun onResume() {
        // Both calls run before super.onResume, so by then the host's navigationBarImp already
        // points here, which isCurrentMiniAppFragment checks.
        setFragmentEnter(true)
        setNavigationBarImp()
        super.onResume()
        // Tab pages reapply the status bar from the current config each time they resume.
        if (activity is GZLTabActivity) {
            pageViewModel?.pageConfig?.value?.let {
                MiniAppThemeUtil.setStatusBarByPageConfig(requireActivity(), it, miniAppId)
            }
            if (!hasWebViewAdded) {
                addMiniAppView()
            }
        }
    }

    override fun onPause() {
        setFragmentEnter(false)
        super.onPause()
    }

    override fun addMiniAppView() {
        // Full screen is used except on pad or split-screen layouts.
        setFullScreen(!GZLPadUtil.isPadOrSplit())
        // The loading UI is shown before the base class adds the web view, so it covers the page
        // until onPageFinished.
        showMiniAppLoading()
        super.addMiniAppView()
        // If the base class produced no web view, the failure is logged and tracked, and the whole
        // activity is finished.
        if (webViewPage?.webView == null) {
            val pagePath = pageViewModel?.pagePath
            val msg = "addMiniAppView webViewPage?.webView == null,activity finish() pagePath: $pagePath"
            GZLLog.e("launch step", msg)
            TrackUtil.eventNativeLoadViewError(miniApp, msg)
            activity?.finish()
        }
    }

    override fun onPageFinished() {
        // Hiding is posted to mainHandler, so it runs on the main thread after the current
        // message.
        mainHandler.post { hideMiniAppLoading() }
        super.onPageFinished()
    }

    override fun showMiniAppLoading() {
        // The custom loading view is used only when the page config has a skeletonDrawing;
        // showDefaultProgress is used instead when there is no config or skeleton, no view, no
        // functional app info, or show() returns false.
        pageViewModel?.pageConfig?.value?.skeletonDrawing?.let { skeletonDrawing ->
            val customLoading =
                view?.findViewById<CustomLoadingView>(R.id.fragment_container_custom_loading)
            if (customLoading == null) {
                showDefaultProgress()
                return
            }
            // For functional page routes the asset base is the FUNCTIONAL resource dir of the
            // functional app keyed from the page path; other pages use the package dir; either way
            // the skeleton's assets value is appended, e.g. "<dir>/<assets>".
            val assets: String = if (GZLFunctionalUtils.isFunctionPageRoute(pageViewModel!!.pagePath)) {
                ("${
                    GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
                        ResourceDownloadType.FUNCTIONAL,
                        miniApp?.getMiniFunctionApp(
                            GZLFunctionalUtils.getFunctionPageKey(
                                pageViewModel!!.pagePath,
                                GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel!!.pagePath)
                            )
                        )?.miniFunctionInfo as MiniAppInfo? ?: run { showDefaultProgress(); return },
                        miniApp?.getMiniFunctionApp(
                            GZLFunctionalUtils.getFunctionPageKey(
                                pageViewModel!!.pagePath,
                                GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel!!.pagePath)
                            )
                        )?.miniFunctionInfo?.functionalInfoVO?.randomNumber
                    )
                }${File.separator}${skeletonDrawing.assets}")
            } else {
                ("${GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp?.miniAppInfo)}${File.separator}${skeletonDrawing.assets}")
            }
            customLoading.assets(assets)
            customLoading.position(skeletonDrawing.position)
            customLoading.type(skeletonDrawing.type)
            // show() reports whether the skeleton was displayed with the given size; false falls
            // back to the default progress.
            customLoading.show(skeletonDrawing.size).let { isShow ->
                if (!isShow) {
                    showDefaultProgress()
                }
            }
        } ?: run { showDefaultProgress() }
    }

    /**
     * Pages with manual-hide loading get the logo-and-animation view, which stays until
     * hideCustomMiniAppPageLoading or the delayed task; all other cases get the plain progress
     * bar, which hideMiniAppLoading removes.
     */
    private fun showDefaultProgress() {
        pageViewModel?.pageConfig?.value?.let {
            if (it.isManualHideLoading) {
                // With custom navigation there is no toolbar, so top padding equal to the status
                // bar height keeps the loading view below the status bar.
                if (pageViewModel?.pageConfig?.value?.isNavigationStyleCustom == true) {
                    sameLoadingView?.setPadding(
                        0,
                        StatusBarUtil.getStatusBarHeight(activity as Context?),
                        0,
                        0
                    )
                }
                sameLoadingView?.visibility = View.VISIBLE
                progressLoading?.visibility = View.GONE
                imageMiniLogo?.let { logoView: SimpleDraweeView ->
                    logoView.setImageURI(
                        miniApp?.miniAppInfo?.icon
                    )
                }
                // The dark or light animation variant follows the app's current theme.
                GZLMiniAppUtil.setLottieAnimation(
                    gzlLoadingAnimView,
                    AppThemeUtil.getThemeConfigUtil(miniAppId).isAppCurrentDark()
                )
                // 第三方开发者未调用hideLoading，兜底
                ThreadEnv.ui()
                    .executeDelay({
                        gzlLoadingAnimView?.visibility = View.GONE
                        imageMiniLogo?.visibility = View.GONE
                        gzlLoadingAnimView?.cancelAnimation()
                        sameLoadingView?.visibility = View.GONE
                    }, 10000L)
            } else {
                progressLoading?.visibility = View.VISIBLE
                sameLoadingView?.visibility = View.GONE
            }
        } ?: run {
            progressLoading?.visibility = View.VISIBLE
            sameLoadingView?.visibility = View.GONE
        }
    }

    override fun hideMiniAppLoading() {
        // Manual-hide pages keep their loading until hideCustomMiniAppPageLoading runs; a missing
        // config hides at once.
        pageViewModel?.pageConfig?.value?.let { pageConfig ->
            if (!pageConfig.isManualHideLoading) {
                startHideDefaultLoading()
            }
        } ?: run {
            startHideDefaultLoading()
        }
    }

    override fun hideCustomMiniAppPageLoading() {
        super.hideCustomMiniAppPageLoading()
        // The view changes are run through the UI executor, like the delayed task in
        // showDefaultProgress.
        ThreadEnv.ui()
            .execute {
                gzlLoadingAnimView?.visibility = View.GONE
                imageMiniLogo?.visibility = View.GONE
                gzlLoadingAnimView?.cancelAnimation()
                sameLoadingView?.visibility = View.GONE
            }
    }

    private fun hideDefaultLoading() {
        if (progressLoading == null) {
            return
        }
        // The fade goes from opaque to transparent over 200 ms; visibility is set to GONE only in
        // onAnimationEnd, because without fillAfter the view returns to full alpha once the
        // animation ends.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 200
        progressLoading?.startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                progressLoading?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    private fun startHideDefaultLoading() {
        // Only LOW-level devices get the fade, and all others hide the bar at once; the skeleton
        // view is hidden in both cases.
        if (DeviceUtil.getLevel(context) == DeviceUtil.LEVEL.LOW) {
            hideDefaultLoading()
        } else {
            progressLoading?.visibility = View.GONE
        }
        view?.findViewById<CustomLoadingView>(R.id.fragment_container_custom_loading)
            ?.let { it.hidden() }
    }

    /**
     * The expected keys are miniAppId, extraId, pageId and pagePath; with no arguments nothing is
     * set, and an existing page config is kept rather than rebuilt.
     */
    private fun initArgument() {
        val arguments = arguments
        arguments?.let {
            miniAppId = it.getString("miniAppId")
            extraId = it.getString("extraId")
            pageViewModel?.pageId = it.getString("pageId")
            pageViewModel?.pagePath = it.getString("pagePath")
            miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
            if (pageViewModel?.pageConfig?.value == null) {
                setPageConfig()
            }
        }
    }

    override fun initNavigationBar() {
        super.initNavigationBar()
        val toolbar = gzlToolbar
        // Without a toolbar no listeners are attached and the capsule check is skipped.
        toolbar ?: return
        toolbar.setOnBackClickListener {
            activity?.onBackPressed()
        }
        toolbar.setOnHomeClickListener {
            // Home relaunches the whole mini app.
            miniApp?.relaunch()
        }
        if (shouldHiddenCapsule()) {
            hideMenuButton()
        }
        toolbar.setOnCloseClickListener {
            // Close does nothing while the host reports the first page is in its hold time; after
            // that, a true closeStatus hands closing to the app's close event, and otherwise the
            // activity closes the app.
            if ((activity as GZLBaseActivity).isFirstPageInHoldTime()) {
                GZLLog.d("launch step", "isFirstPageInHoldTime=true")
                return@setOnCloseClickListener
            }
            if (miniApp?.closeStatus == true) {
                miniApp?.onCloseEvent()
            } else {
                (activity as? GZLBaseActivity)?.closeApp()
            }
        }
        toolbar.setOnMoreClickListener {
            // The menu opens only when isClickValid returns true.
            if (GZLMiniAppUtil.isClickValid()) {
                showMore()
            }
        }
        // A long press on close shows the app's basic info with the web view's user agent, and
        // returning true consumes the press.
        toolbar.setOnCloseLongClickListener {
            GZLMiniAppUtil.showMiniAppBasicInfoDialog(
                activity,
                miniApp,
                webViewPage?.webView?.settings?.userAgentString
            )
            true
        }
    }

    /**
     * If the service is loaded and a settings plugin exists, the business side handles the menu:
     * virtual experiences route to a product page, while others raise onMoreEvent with a
     * device-detail type for panels and TYPE_BOARD otherwise. Without those, panels route a
     * "panelAction" with the ids and other pages show the board.
     */
    private fun showMore() {
        GZLLog.i(
            "ServiceLoad-" + TAG,
            "showMore, isServiceLoaded: " + miniApp?.isServiceLoaded + ", hasSettingPlugin: " + hasSettingPlugin()
        )
        if (miniApp?.isServiceLoaded == true && hasSettingPlugin()) {
            //如果Service加载成功并且有settings插件则由业务方实现，触发Service的onMore方法
            if (!TextUtils.isEmpty(extraId) && GZLWrapper.isVirtualExperience(extraId)) {
                // 虚拟体验，直接跳转商品详情页
                val pid = GZLWrapper.getPanelProductId(extraId)
                val bundle = Bundle()
                bundle.putString("url", "godzilla://tyqwtbze0jwc2pbswa/pages/product/index?pid=$pid")
                // If no activity is attached, the method returns without routing.
                GZLWrapper.route(activity ?: return, "miniApp", bundle)
            } else {
                miniApp?.onMoreEvent(
                    if (isPanel) {
                        if (hasSettingPlugin()) MoreEventType.TYPE_DEVICEDETAIL_PLUGIN
                        else MoreEventType.TYPE_DEVICEDETAIL_NATIVE
                    } else MoreEventType.TYPE_BOARD
                )
            }
        } else {
            //没有Service或者没有settings插件，由SDK实现
            if (isPanel) {
                val bundle = Bundle()
                bundle.putString("action", "gotoPanelMore")
                bundle.putString("extra_miniApp_id", miniAppId)
                bundle.putString("extra_panel_dev_id", extraId)
                // A null groupId is stored as a null string value.
                bundle.putString("extra_panel_group_id", miniApp?.groupId?.toString())
                GZLWrapper.route(activity ?: return, "panelAction", bundle)
            } else {
                showBoard()
            }
        }
    }

    /**
     * Recomputed on every read from extraId, groupId and devType.
     */
    private val isPanel: Boolean
        get() = GZLPanelUtils.isPanel(extraId, miniApp?.groupId, miniApp?.devType)

    /**
     * True only when the config names a "settings" functional page and its key is present in
     * miniFunctionAppMap; a missing name or entry gives false.
     */
    private fun hasSettingPlugin(): Boolean {
        val settingKey = miniApp?.config?.functionalPages?.get("settings")?.key
        settingKey ?: return false
        return miniApp?.miniFunctionAppMap?.containsKey(settingKey) == true
    }

    /**
     * The capsule menu is hidden only on functional page routes whose functional app config sets
     * menuHidden; an empty key, an unknown app or a null flag gives false.
     */
    private fun shouldHiddenCapsule(): Boolean {
        return if (GZLFunctionalUtils.isFunctionPageRoute(pageViewModel?.pagePath)) {
            val functionKey = GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel?.pagePath)
            if (functionKey.isNullOrEmpty()) {
                return false
            }
            return miniApp?.miniFunctionAppMap?.get(functionKey)?.functionConfig?.menuHidden ?: false
        } else {
            false
        }
    }

    override fun setStatusBarStyle() {
        // fragment暂不处理
    }

    override fun setNavigationBarStyle(updateTitle: Boolean?) {
        // fragment暂不处理
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean {
        return isCurrentMiniAppFragment(miniAppId, null)
    }

    /**
     * Both ids are ignored; the fragment is current only when its GZLBaseActivity holds it as
     * navigationBarImp, which setNavigationBarImp sets.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        if (activity is GZLBaseActivity) {
            return (activity as GZLBaseActivity).navigationBarImp == this
        }
        return false
    }

    private fun setNavigationBarImp() {
        val parent = activity
        if (parent is GZLBaseActivity) {
            parent.setNavigationBarImp(this)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (activity != null && activity == miniApp?.currentActivity) {
        }
    }

    /**
     * Confirm restarts the mini app through GZLMiniAppUtil; both buttons return true.
     */
    private fun showRelaunchDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(
            context,
            getString(R.string.mini_app_relaunch_tip),
            getString(R.string.mini_app_relaunch_message),
            getString(R.string.thing_alert_confirm),
            null,
            false, false, object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    GZLMiniAppUtil.restartMiniApp(miniApp)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            })
    }
}
