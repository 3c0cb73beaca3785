/*
 * Hosts one mini-app page in a single GZLInnerFragment. onCreate reads the page id, path and type
 * from the intent and applies the page's status bar and orientation. It then inflates the layout
 * through the wrapHalfPageView hook, hands the fragment its arguments, and registers the activity
 * with the page stack, the half-page manager, the window layout manager and safe-size screen
 * changes. finish drops the half-page entry, and onDestroy pops the stack and unregisters the
 * screen listener.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ICacheActivityBundle
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageBean
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.windowlayout.GZLWindowLayoutManager
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.uibizcomponents.pull.ui.LoftView
import java.io.Serializable

open class GZLActivity : GZLBaseActivity(), ICacheActivityBundle, ISafeSizeScreenOnChangeListener {
    lateinit var fragment: GZLInnerFragment
    private var loftView: LoftView? = null
    private var pagePath: String? = null
    var pageId: String? = null
        private set


    /**
     * Looks up the page config by its real path and runs before inflation, so the status bar and
     * orientation are set before any content exists. If pagePath is null or no page matches,
     * nothing is applied.
     */
    private fun initThemeBeforeView(){
        val page = miniApp?.config?.pages?.get(GZLMiniAppUtil.getRealPagePath(pagePath))
        page?.let {
            MiniAppThemeUtil.setStatusBarByPageConfig(this, it, miniAppId)
            setPageOrientation(it.pageOrientation)
        }
    }

    /**
     * Hook for subclasses to wrap the inflated layout before it is installed. This version returns
     * it unchanged, while GZLHalfPageActivity adds a placeholder above it.
     */
    open fun wrapHalfPageView(contentView: View): View = contentView

    /**
     * Hook run late in onCreate, after layoutContainer is found, so overrides can style the
     * container. It is empty here.
     */
    open fun setHalPageAttributes(){

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageId = intent.getStringExtra("pageId")
        // 页面路径
        pagePath = intent.getStringExtra("pagePath")
        pageType = intent.getStringExtra("pageType")
        fragment = GZLInnerFragment()
        initThemeBeforeView()
        val view = LayoutInflater.from(this).inflate(R.layout.activity_single_page, null)
        setContentView(wrapHalfPageView(view))

        val bundle =
            NavigatorSpecImp.getBundle(miniAppId, extraId, pageId, pagePath)
        // The fragment receives the navigator bundle plus this page config under the key
        // "pageConfig".
        bundle.putSerializable("pageConfig", pageConfig as Serializable?);
        // 设置参数
        fragment.arguments = bundle
        // 设置容器布局
        layoutContainer = findViewById(R.id.miniapp_container) as CardView?

        loftView = findViewById(R.id.loft_view) as LoftView?
        loftView?.init(this,miniApp?.extraBundle)
        // 加载Fragment
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.miniapp_container, fragment)
            .commit()

        // Paired with pop in onDestroy.
        MiniAppStackUtil.instance(miniAppId, extraId)?.push(pageId, pagePath, this)
        //CloseOthers action的特殊处理
        if ("closeOthers" == intent?.getStringExtra("closeOthers")) {
            // Blanking the extra means a later read of this intent no longer triggers the close.
            intent?.putExtra("closeOthers", "")
            MiniAppStackUtil.instance(miniAppId, extraId)?.finishOtherActivityByEvent(this@GZLActivity.hashCode())
        }

        //设置半页属性
        setHalPageAttributes()
        miniApp?.halfPageManager?.putPageType(this)
        GZLWindowLayoutManager.instance()?.create(miniAppId,extraId)
        LargeScreen.registerSafeSizeOnChange(this)
        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(this,mPanelTopView,miniAppId)
    }

    /**
     * Both size arrays are ignored; only the window layout manager is told to re-read window info
     * for this mini app.
     */
    override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
        GZLLog.i("GZLWindowLayoutManager","=onSafeSizeScreenChange=")
        GZLWindowLayoutManager.instance()?.windowInfoChange(this.miniAppId,this.extraId)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Elvis binds tighter than ||, so when the loft view's gesture handler returns true, the
        // event never reaches super or the view tree. A null loft view falls through to super.
        return loftView?.onGestureDetectorTouchEvent(ev) ?: false || super.dispatchTouchEvent(ev)
    }

    override fun getPageName(): String {
        return "GZLActivity.$pagePath"
    }

    override fun getTabBundle(): Bundle? {
        return null
    }

    /**
     * Holds a single entry, since this activity holds only one fragment.
     */
    override fun getPageBeanList(): MutableList<PageBean> {
        val pageBeanList = ArrayList<PageBean>()
        pageBeanList.add(
            PageBean(
                fragment.getFragmentPageId(),
                fragment.getFragmentBundle(),
                fragment.getFragmentWebView(),
                fragment.getFragmentWebViewParent()
            )
        )
        return pageBeanList
    }

    override val currentFragment: GZLInnerFragment
        get() {
        return fragment
    }

    override fun finish() {
        // Removes the half-page entry added in onCreate before the activity finishes.
        miniApp?.halfPageManager?.removePageType(this)
        super.finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        MiniAppStackUtil.instance(miniAppId, extraId)?.pop(this)
        LargeScreen.unregisterSafeSizeOnChange(this)
    }
}
