/*
 * Keeps native Android views lined up with a mini-app WebView page, so they appear as layers
 * inside the web content. Each injected view is wrapped in a DiffLayerScrollableViewGroup and
 * placed in a shared DLSVGParent, which sits at index 0 of the WebView's parent. Each group's left
 * margin is the page's horizontal position times a size ratio. WebView scroll callbacks move every
 * group to the same vertical offset and also feed that offset to the touch dispatcher, which holds
 * the native and web hit areas for each view. Lifecycle events are forwarded to the registered
 * BaseDiffLayerView instances, and destroy() stops them before release() drops every reference.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerContainer
import com.zenlanex.smart.gzlminiapp.core.api.page.IMiniAppPageOrientation
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.NativeApi
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.ElementArea
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.HitAreaParams
import com.zenlanex.smart.gzlminiapp.core.difflayer.widget.DLSVGParent
import com.zenlanex.smart.gzlminiapp.core.difflayer.widget.DiffLayerScrollableViewGroup
import com.zenlanex.smart.gzlminiapp.core.event.PageDiffLayerEnableEvent
import com.zenlanex.smart.gzlminiapp.core.event.PageDiffLayerEnableModel
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivity
import com.calverex.android.eventbus.ThingLiveBus
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers itself as the render view's scroll listener at construction, so scroll tracking only
 * works if the render view for pageId already exists then.
 */
class DiffLayerPage(miniApp: MiniApp, private var pageId: String) :
    IWebViewPage.IOnScrollListener, LifecycleObserver, IMiniAppPageOrientation {
    private var miniApp: MiniApp? = miniApp
    private var mTouchEventDispatcher: DiffLayerTouchEventDispatcher? = null
    private var mNativeViewGroup: FrameLayout? = null
    private var mRenderView: IWebViewPage? = null
    /**
     * Last WebView scroll position after scaling in onScrollChanged; it is also applied to groups
     * created or changed later.
     */
    private var mVerticalOffset = 0
    /**
     * Scaled WebView content height, refreshed on every scroll and handed to each group.
     */
    private var mWebViewContentHeight = 0
    /**
     * Fallback used only until init replaces it with widthRatio. Nothing shown changes it
     * afterwards, so the dispatcher and every group share one ratio.
     */
    private var mSizeRatio =
        3.5
    /**
     * Groups keyed by view id. onScrollChanged iterates this map while other methods add or remove
     * entries; ConcurrentHashMap iteration does not throw on concurrent change.
     */
    private var mDiffLayerViewGroups = ConcurrentHashMap<String, DiffLayerScrollableViewGroup>()
    /**
     * This class reads, destroys and removes entries here but never inserts any, so lifecycle
     * forwarding reaches only views that are put in from outside.
     */
    var innerDiffLayerViews: ConcurrentHashMap<String, BaseDiffLayerView> =
        ConcurrentHashMap<String, BaseDiffLayerView>()

    /**
     * widthRatio reads the miniApp field, so this block depends on that field being initialised
     * above it.
     */
    init {
        mSizeRatio = widthRatio
        mTouchEventDispatcher = DiffLayerTouchEventDispatcher(miniApp, pageId, mSizeRatio)
        mRenderView = miniApp.getRenderView(pageId)
        if (null != mRenderView) {
            mRenderView!!.setOnScrollListener(this)
        }
    }

    /**
     * Keeps the dispatcher's offsetY equal to mVerticalOffset, so hit testing follows the scrolled
     * position.
     */
    private fun setMVerticalOffset(value: Int) {
        if (null != mTouchEventDispatcher) {
            mTouchEventDispatcher!!.offsetY = value
        }
        mVerticalOffset = value
    }

    val touchEventDispatcher: DiffLayerTouchEventDispatcher?
        get() = mTouchEventDispatcher


    /**
     * Example: widthPixels 1080 and density 3 give 3240 / 1081.5, about 2.996, so the result comes
     * out just under the density. Without a current activity it falls back to 3.5.
     */
    private val widthRatio: Double
        get() {
            val activity = miniApp?.currentActivity
            if (null != activity) {
                val displayMetrics: DisplayMetrics = DPUtils.getDisplayMetrics(activity)
                val per =
                    displayMetrics.widthPixels * displayMetrics.density
                return per / (displayMetrics.widthPixels + 0.5 * displayMetrics.density)
            }
            return 3.5
        }

    /**
     * Tears down a view in four steps: destroy the view object, drop its hit areas, detach its
     * group from the DLSVGParent, then forget the group.
     */
    fun removeView(viewId: String) {
        val targetDiffLayerView = innerDiffLayerViews.remove(viewId)
        targetDiffLayerView?.onDestroy()
        if (null != mTouchEventDispatcher) {
            mTouchEventDispatcher!!.removeAreasByViewId(viewId)
        }
        if (null != mRenderView) {
            val webView = mRenderView!!.webView
            val webViewParent = webView.parent as ViewGroup
            // A single child means the WebView is alone, so there is no DLSVGParent to search.
            if (webViewParent.childCount > 1) {
                outer@ for (view in webViewParent.children) {
                    if (view is DLSVGParent) {
                        var inView: DiffLayerScrollableViewGroup
                        for (childView in view.children) {
                            if (childView is DiffLayerScrollableViewGroup) {
                                inView = childView
                                if (inView.viewId == viewId) {
                                    // Detaching is posted to the main thread, while the map
                                    // removal at the end of this method happens at once.
                                    ThreadPoolManager.runOnMainThread {
                                        try {
                                            view.removeView(inView)
                                            GZLLog.d(
                                                TAG,
                                                "removeView success which id = $viewId"
                                            )
                                        } catch (ignore: Throwable) {
                                            GZLLog.e(
                                                TAG,
                                                "Try to DLSVGParent#removeView fail, inView == null ? ${inView == null}",
                                                ignore
                                            )
                                        }
                                    }
                                    // View ids are treated as unique, so the search stops at the
                                    // first matching group.
                                    break@outer
                                }
                            }
                        }
                    }
                }
            }
        }
        mDiffLayerViewGroups.remove(viewId)
    }

    /**
     * Rejects a view with no native view or an empty id before anything is enabled or registered.
     */
    fun injectView(view: BaseDiffLayerView, hitAreaParams: HitAreaParams) {
        val nativeView : View? = view.view
        if (null == nativeView || TextUtils.isEmpty(view.viewId)) {
            GZLLog.w(TAG, "DiffLayerView : " + view.viewId + " is null or DiffLayerView is null")
            return
        }
        if (null != miniApp) {
            // 小程序页面注册差异图层后，需要更新差异图层容器的可用状态
            val parentView = mRenderView?.webView?.parent?.parent as? ViewGroup
            val thisContext = parentView?.context
            if (thisContext is GZLBaseActivity) {
                    val thisCurrentFragment = thisContext.currentFragment
                    // 增加差异图层的时候校验Fragment是否是当前小程序的页面，如果是当前小程序页面，则可用
                    if (thisCurrentFragment is IDiffLayerContainer
                        && thisCurrentFragment.isCurrentMiniAppFragment(miniApp?.miniAppId)
                    ) {
                        ThreadPoolManager.runOnMainThread {
                            thisCurrentFragment.setEnabledForDiffLayer(true)
                        }
                    } else {
                        GZLLog.d(TAG, "currentFragment isn't " + pageId)
                    }

            }
            // 通知刷新对应页面差异图层可用状态
            ThingLiveBus
                .of(PageDiffLayerEnableEvent::class.java)
                .onEvent()
                .send(PageDiffLayerEnableModel(pageId, true))
        }
        // Hit areas are registered before the view is attached, so touches can be routed as soon
        // as it is shown.
        updateHitAreas(hitAreaParams)
        injectNativeViewToParent(view.viewId!!, nativeView, hitAreaParams)
    }

    /**
     * Expects params["data"] to hold both the view's new props and the HitAreaParams fields,
     * because the same map is used twice, in two different ways.
     */
    fun changeView(viewId: String, miniApp: MiniApp, params: Map<String, Any>) {
        val originDiffLayerViews = innerDiffLayerViews[viewId]
        if (originDiffLayerViews == null) {
            GZLLog.w(
                TAG,
                "MiniApp : " + miniApp.miniAppName + " PageId : " + pageId
                        + " ViewId : " + viewId + " haven't created before you call changeView, has an error occurred when call createView ?"
            )
            return
        }
        val originNativeView = originDiffLayerViews.view
        if (originNativeView == null) {
            GZLLog.w(
                TAG,
                "MiniApp : " + miniApp.miniAppName + " PageId : " + pageId
                        + " ViewId : " + viewId + " don't has DiffLayer View , has an error occurred when call createView ?"
            )
            return
        }
        val props = params["data"]
        // A LinkedHashMap keeps the key order of the incoming data map.
        val renewProp: MutableMap<String, Any?> = LinkedHashMap()
        if (props is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            renewProp.putAll(props as Map<String, Any?>)
        }
        if (!renewProp.isEmpty()) {
            originDiffLayerViews.change(renewProp)
        } else {
            GZLLog.w(TAG, "Call BaseDiffLayerView#change fail, because $renewProp is Null or Empty!")
        }
        // The whole params map is turned into JSON and read back as NativeApi<HitAreaParams> to
        // get a typed copy of data.
        val json = JSON.toJSONString(params)
        val apiEntity: NativeApi<HitAreaParams> =
            JSON.parseObject(json, object : TypeReference<NativeApi<HitAreaParams>>() {})
        val hitAreaParams: HitAreaParams = apiEntity.data

        updateHitAreas(hitAreaParams)
        // A view with no group skips the layout update, but its hit areas were already replaced
        // above.
        mDiffLayerViewGroups[viewId]?.let { viewGroup ->
            viewGroup.setSizeRatio(mSizeRatio.toFloat())
            viewGroup.changeWithProps(hitAreaParams)
            // Reapplies the current scroll, so the changed content starts at the position the page
            // is already scrolled to.
            viewGroup.scrollTo(0, mVerticalOffset)
            ThreadPoolManager.runOnMainThread {
                val layoutParams =
                    viewGroup.layoutParams as ViewGroup.MarginLayoutParams
                // Example: viewPos.left 20 with a ratio of 3.0 gives a 60 px margin.
                layoutParams.leftMargin =
                    (hitAreaParams.viewPos!!.left * mSizeRatio).toInt()
                viewGroup.layoutParams = layoutParams
            }
        }
    }

    /**
     * Replaces the view's native area and web hot regions in the dispatcher. A null hotRegion is
     * passed as an empty list rather than null.
     */
    private fun updateHitAreas(hitAreaParams: HitAreaParams) {
        val nativeHitAreas: ElementArea = hitAreaParams.viewPos
        mTouchEventDispatcher?.let { dispatcher ->
            dispatcher.updatePageNativeArea(hitAreaParams.id, nativeHitAreas)
            dispatcher.updatePageWebArea(hitAreaParams.id, hitAreaParams.hotRegion ?: ArrayList<ElementArea>())
        }
    }

    /**
     * Builds the scrollable wrapper for one native view and attaches it to the shared DLSVGParent.
     */
    private fun injectNativeViewToParent(
        viewId: String, nativeView: View,
        hitAreaParams: HitAreaParams
    ) {
        if (miniApp == null) {
            GZLLog.w(TAG, "MiniApp is null")
            return
        }
        val renderView = mRenderView
        if (renderView == null) {
            GZLLog.w(
                TAG,
                "mRenderView form " + miniApp + " is null , is MiniApp:" + miniApp
                        + " is null or pageId: " + pageId + " is null? "
            )
            return
        }

        val webView = renderView.webView
        val originWebViewParent = webView.parent as ViewGroup
        // Reuses a DLSVGParent at index 0 if one is there, so every view of the page shares one
        // container.
        if (originWebViewParent[0] is DLSVGParent) {
            mNativeViewGroup = originWebViewParent[0] as DLSVGParent
        } else {
            val temp = DLSVGParent(originWebViewParent.context)
            // Inserting at index 0 makes the container draw before, and so beneath, the WebView.
            // The insert is posted, but mNativeViewGroup is set at once, so later posted adds find
            // it.
            ThreadPoolManager.runOnMainThread {
                originWebViewParent.addView(
                    temp,
                    0,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            mNativeViewGroup = temp
        }

        // Picks the first non-null context: the activity registered for this page, then the mini
        // app's current activity, then the WebView's own context.
        var renderViewContext: Context? =
            MiniAppStackUtil.instance(miniApp?.miniAppId, miniApp?.extraId)
                .getActivityByPageId(pageId)
        if (renderViewContext == null) {
            renderViewContext = miniApp?.currentActivity
            if (renderViewContext == null) {
                renderViewContext = webView.context
            }
        }
        if (originWebViewParent.childCount >= 1) {
            val window = miniApp?.config?.window
            // White is used when the mini-app window config or its background colour is missing.
            val backgroundColor: String = window?.backgroundColor ?: "#FFFFFF"
            val viewGroup = DiffLayerScrollableViewGroup(
                viewId,
                backgroundColor, renderViewContext!!
            )
            viewGroup.orientation = LinearLayout.VERTICAL
            // Ratio and content height are set before injectWithProps, so the group sizes its
            // content with current values.
            viewGroup.setSizeRatio(mSizeRatio.toFloat())
            viewGroup.updateWebContentHeight(mWebViewContentHeight)
            viewGroup.injectWithProps(nativeView, hitAreaParams)
            ThreadPoolManager.runOnMainThread {
                try {
                    // A zero offset needs no scroll, because a new group already starts at the
                    // top.
                    if (0 != mVerticalOffset) {
                        viewGroup.scrollTo(0, mVerticalOffset)
                    }
                    mNativeViewGroup?.addView(
                        viewGroup,
                        ViewGroup.MarginLayoutParams(
                            -1,
                            -1
                        ).apply {
                            // Width and height -1 are MATCH_PARENT. Only the left margin positions
                            // the group horizontally.
                            leftMargin = (hitAreaParams.viewPos!!.left * mSizeRatio).toInt()
                        })
                } catch (e: Exception) {
                    GZLLog.e("MiniAppDiffLayerServiceImpl", "Error when call injectNativeViewToParent ")
                    e.printStackTrace()
                }
            }
            // Registered right away, so scroll events reach the group even before the posted add
            // has run.
            mDiffLayerViewGroups[viewId] = viewGroup
        } else {
            GZLLog.e(TAG, "It's seem your WebView's parent don't has child")
        }
    }

    private val needUpdateLayoutParams: Boolean
        get() = false

    /**
     * Clears groups and views and nulls every reference, so later calls that go through the
     * dispatcher, render view or miniApp do nothing.
     */
    fun release() {
        mDiffLayerViewGroups.clear()
        for (entry in innerDiffLayerViews) {
            entry.value.onDestroy()
        }
        innerDiffLayerViews.clear()
        miniApp = null
        mTouchEventDispatcher = null
        mRenderView = null
        mNativeViewGroup = null
        (this@DiffLayerPage as? LifecycleOwner)?.let {
            it.lifecycle.removeObserver(this@DiffLayerPage)
        }
    }

    /**
     * Runs on every WebView scroll. It rescales the top offset, records it for hit testing, and
     * moves every group to match.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val webView = mRenderView?.webView
        if (null != webView && null != webView.parent) {
            // The height is read inside a posted block, so the loop below passes whatever value
            // mWebViewContentHeight holds when it runs.
            ThreadPoolManager.runOnMainThread {
                mWebViewContentHeight = (webView.contentHeight * webView.scale).toInt()
            }
            // Example: t = 1000 gives an offset of 998. The horizontal position l is passed to the
            // groups without scaling.
            setMVerticalOffset((t * 0.9982).toInt())
            for (entry in mDiffLayerViewGroups) {
                entry.value.updateWebContentHeight(mWebViewContentHeight)
                entry.value.scrollTo(l, mVerticalOffset)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        for (entry in innerDiffLayerViews) {
            entry.value.onCreate()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        for (entry in innerDiffLayerViews) {
            entry.value.onStart()
        }
    }

    /**
     * Besides forwarding resume, it gives each view the current Activity; for a Fragment owner,
     * requireActivity() throws if the fragment is not attached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        for (entry in innerDiffLayerViews) {
            entry.value.onResume()
        }
        if (owner is Activity) {
            updateContext(owner as Activity)
        } else if (owner is Fragment) {
            val fragment: Fragment = owner as Fragment
            updateContext(fragment.requireActivity())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        for (entry in innerDiffLayerViews) {
            entry.value.onPause()
        }
    }

    /**
     * Stop is not forwarded here; views receive onStop only through destroy().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Must run before release(), because release() empties innerDiffLayerViews and nothing would
     * be left to stop.
     */
    private fun stop() {
        for (entry in innerDiffLayerViews) {
            entry.value.onStop()
        }
    }

    /**
     * Stops the views first, then releases everything.
     */
    fun destroy() {
        stop()
        release()
    }

    fun updateContext(context: Context) {
        for (entry in innerDiffLayerViews) {
            entry.value.updateContext(context)
        }
    }

    /**
     * Orientation changes are only logged; layout is left unchanged.
     */
    override fun setPageOrientation(pageOrientation: String?) {
        GZLLog.d(
            TAG,
            "setPageOrientation => $pageOrientation pageId => $pageId miniAppId => ${miniApp?.miniAppId}"
        )
    }

    companion object {
        private const val TAG = "DiffLayerPage"
    }
}
