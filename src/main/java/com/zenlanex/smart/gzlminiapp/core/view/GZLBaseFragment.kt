package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ICacheFragmentBundle
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerContainer
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreDialog
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.PageViewModel

/**
 * One page of a mini app: its navigation bar, the page's web view (the render layer, taken from
 * the mini app by page id), the loading views and the error view with its retry. The page's
 * config and ids live in the page view model so a cached page can be restored.
 */
abstract class GZLBaseFragment : Fragment(), NavigationBarProtocol, IUniScrollManagerSpec,
    ICacheFragmentBundle, IWebViewPage.OnPageLoadListener, IDiffLayerContainer, INavigatorSpec {

    protected val TAG: String = javaClass.simpleName

    var miniApp: MiniApp? = null
    var miniAppId: String? = null
    var extraId: String? = null
    var pageViewModel: PageViewModel? = null
    var webViewPage: IWebViewPage? = null
    var pageType: String? = null

    var rootView: View? = null
    var gzlToolbar: GZLNavigationBar? = null
    var swipeLayout: FrameLayout? = null
    var progressLoading: View? = null
    var sameLoadingView: View? = null
    var imageMiniLogo: SimpleDraweeView? = null
    var gzlLoadingAnimView: LottieAnimationView? = null
    var skeletonLoadingView: View? = null
    private var exceptionLayout: View? = null

    val mainHandler = Handler(Looper.getMainLooper())
    var hasWebViewAdded = false
    var isFullScreen = false
        @JvmName("assignFullScreen") set
    var isTitleSet = false
    private var fragmentEnter = false

    /** A page with a custom navigation style draws under the status bar. */
    val isFullScreenPage: Boolean
        get() = pageViewModel?.pageConfig?.value?.isNavigationStyleCustom == true

    val pageId: String?
        get() = pageViewModel?.pageId

    val isBackEventHandler: Boolean?
        get() = webViewPage?.isBackEventHandler

    fun initPageViewModel() {
        if (pageViewModel == null) {
            pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initPageViewModel()
        super.onCreate(savedInstanceState)
        addObserve()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.gzl_fragment_page, container, false)
        gzlToolbar = view.findViewById(R.id.gzl_toolbar)
        swipeLayout = view.findViewById(R.id.gzl_swipe_layout)
        progressLoading = view.findViewById(R.id.gzl_progress_loading)
        sameLoadingView = view.findViewById(R.id.gzl_same_loading_view)
        imageMiniLogo = view.findViewById(R.id.image_mini_logo)
        gzlLoadingAnimView = view.findViewById(R.id.gzl_loading_anim_view)
        skeletonLoadingView = view.findViewById(R.id.gzl_skeleton_loading)
        exceptionLayout = view.findViewById(R.id.miniapp_layout_exception)
        return view
    }

    /** The shown page takes the mini program's pull-down refresh calls (the scroll plugin asks its activity). */
    override fun onResume() {
        super.onResume()
        (activity as? GZLBaseActivity)?.setScrollManagerImp(this)
    }

    /** Observers of the page view model; subclasses add theirs after these. */
    open fun addObserve() {
        pageViewModel?.menuButtonLive?.observe(this) { visibility ->
            gzlToolbar?.findViewById<View>(R.id.gzl_capsule_view)?.visibility = visibility ?: View.VISIBLE
        }
    }

    fun setFragmentEnter(enter: Boolean) {
        fragmentEnter = enter
    }

    fun isFragmentEnter(): Boolean = fragmentEnter

    fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
    }

    /** Takes this page's config from the mini app's app.json pages (or the window config). */
    fun setPageConfig() {
        val path = GZLMiniAppUtil.getRealPagePath(pageViewModel?.pagePath)
        val config = miniApp?.config?.pages?.get(path) ?: return
        pageViewModel?.postPageConfig(config)
    }

    /**
     * Adds the page's web view under the navigation bar and loads the page into it; the page
     * tells back through onPageFinished.
     */
    open fun addMiniAppView() {
        val app = miniApp ?: return
        val id = pageViewModel?.pageId ?: return
        val page = webViewPage ?: app.createRenderView(id, true)
        webViewPage = page
        val webView = page?.webView ?: return
        page.setOnPageLoadListener(this)
        (webView.parent as? ViewGroup)?.removeView(webView)
        swipeLayout?.addView(
            webView, 0,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        page.loadRenderView(app, id, pageViewModel?.pagePath, isFullScreen)
        hasWebViewAdded = true
        GZLLog.i("launch step", "page $id view added")
    }

    override fun onPageFinished() {
        miniApp?.onViewLoaded(pageId)
    }

    /** The page's first screen is drawn: the mini program counts as opened (once). */
    override fun onPageDrawFinished(duration: Long) {
        miniApp?.setHasFirstPageRendered()
    }

    open fun showMiniAppLoading() {
        progressLoading?.visibility = View.VISIBLE
    }

    open fun hideMiniAppLoading() {
        progressLoading?.visibility = View.GONE
    }

    open fun hideCustomMiniAppPageLoading() {
        progressLoading?.visibility = View.GONE
    }

    /** Navigation bar: title from the page config, back button when a page lies below. */
    open fun initNavigationBar() {
        val title = pageViewModel?.pageConfig?.value?.getNavigationBarTitleText(miniApp)
        if (!isTitleSet && title != null) {
            gzlToolbar?.setNavigationBarTitle(title, null)
        }
        initLeftButton()
    }

    open fun initLeftButton() {
        gzlToolbar?.showBackButton()
    }

    abstract fun setStatusBarStyle()

    abstract fun setNavigationBarStyle(updateTitle: Boolean?)

    fun hideMenuButton() {
        pageViewModel?.setMenuButtonVisibility(View.GONE)
    }

    fun showBoard() {
        val context = activity ?: return
        GZLMoreDialog(context, miniApp, pageViewModel?.pagePath).show()
    }

    /**
     * Shows (or hides) the error view: its code, message and a retry button when a retry is given.
     */
    fun showExceptionUi(show: Boolean, code: String?, message: String?, buttonText: String?, retry: (() -> Unit)?) {
        val layout = exceptionLayout ?: return
        if (!show) {
            layout.visibility = View.GONE
            return
        }
        layout.findViewById<TextView>(R.id.miniapp_exception_title)?.text = code ?: ""
        layout.findViewById<TextView>(R.id.miniapp_exception_content)?.text = message ?: ""
        layout.findViewById<TextView>(R.id.miniapp_exception_button)?.let { button ->
            button.visibility = if (retry == null) View.GONE else View.VISIBLE
            button.text = buttonText ?: ""
            button.setOnClickListener { retry?.invoke() }
        }
        layout.visibility = View.VISIBLE
        progressLoading?.visibility = View.GONE
    }

    fun hideExceptionUi() {
        exceptionLayout?.visibility = View.GONE
    }

    /** The page registered native views: touches on them go to the native layer. */
    override fun setEnabledForDiffLayer(enabled: Boolean) {
        pageViewModel?.isEnableDiffLayer = enabled
    }

    fun getWebViewSize(): Size? {
        val webView = webViewPage?.webView ?: return null
        return Size(webView.width, webView.height)
    }

    override fun startPullDownRefresh(miniAppId: String?) {
        miniApp?.onPullDownRefresh(pageId)
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
    }

    override fun getFragmentPageId(): String? = pageId

    override fun getFragmentBundle(): Bundle? = pageViewModel?.saveToBundle(pageType)

    override fun getFragmentWebView(): IWebViewPage? = webViewPage

    override fun getFragmentWebViewParent(): View? = swipeLayout

    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        gzlToolbar?.showNavigationBarLoading(callback)
    }

    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {
        gzlToolbar?.hideNavigationBarLoading(callBack)
    }

    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {
        isTitleSet = true
        pageViewModel?.updateTitle(title)
        gzlToolbar?.setNavigationBarTitle(title, callBack)
    }

    override fun setNavigationBarColor(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    ) {
        pageViewModel?.updateNavigatorStyle(frontColor, backgroundColor)
        gzlToolbar?.setNavigationBarColor(frontColor, backgroundColor, animation, callBack)
    }

    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        animCallBack: ((Int) -> Unit)?
    ) {
        gzlToolbar?.setNavigationBarColorAnim(frontColor, backgroundColor, animation, resultCallback, animCallBack)
    }

    override fun hideHomeButton(callBack: VoidCallBack?) {
        gzlToolbar?.hideHomeButton(callBack)
    }

    // the mini program's page navigation (the navigator plugin finds it on the current page)
    override fun navigateTo(url: String?, type: String?, callback: IChannelCallback?) =
        NavigatorDelegate.navigateTo(miniAppId, extraId, url, type, callback)

    override fun navigateBack(url: String?, delta: Int?, callback: IChannelCallback?) =
        NavigatorDelegate.navigateBack(miniAppId, extraId, delta, callback)

    override fun redirectTo(url: String?, callback: IChannelCallback?) =
        NavigatorDelegate.redirectTo(miniAppId, extraId, url, callback)

    override fun reLaunch(url: String?, callback: IChannelCallback?) =
        NavigatorDelegate.reLaunch(miniAppId, extraId, url, callback)

    override fun switchTab(url: String?, callback: IChannelCallback?) =
        NavigatorDelegate.switchTab(miniAppId, extraId, url, callback)

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
