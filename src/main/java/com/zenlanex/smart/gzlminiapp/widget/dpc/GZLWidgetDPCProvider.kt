package com.zenlanex.smart.gzlminiapp.widget.dpc

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigResult
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.widget.api.IGZLMiniWidgetCallback
import com.zenlanex.smart.gzlminiapp.widget.dpc.bean.GZLWidgetDPCConfigBean
import com.zenlanex.smart.gzlminiapp.widget.sdk.GZLMiniWidgetDeployBuilder
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy
import com.zenlanex.smart.gzlminiapp.widget.util.GZLMiniWidgetRemoveManager
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider

class GZLWidgetDPCProvider : AbstractDPCProvider() {
    /**
     * Replaced each time getAdapter runs; hideProvider and the ready callback act on whichever
     * adapter was created last.
     */
    private var adapter: GZLWidgetDPCAdapter? = null

    private var widgetConfigBean: GZLWidgetDPCConfigBean? = null
    private var isShow = false// 是否显示过

    /**
     * Built once by createWidgetView and reused; later reloads only call onRefresh on it and do
     * not rebuild it from newer URLs.
     */
    private var miniWidget: GodzillaMiniWidget? = null

    private val mAtopRequest: GZLAtopRequest by lazy {
        GZLAtopRequest()
    }
    @Volatile
    private var widgetUrls: MutableList<String> = mutableListOf()

    override fun getAdapter(): RecyclerView.Adapter<*> {
        adapter = GZLWidgetDPCAdapter(this@GZLWidgetDPCProvider)
        return adapter!!
    }

    override fun onCreate(container: Context?, iContainer: IContainer?, extParam: ExtParam) {
        super.onCreate(container, iContainer, extParam)
        val cloudConfig = extParam.cloudConfig
        cloudConfig?.let {
            // Round-trips the cloud config through a JSON string to map it onto the bean; with no
            // cloud config the bean stays null and reloadProvider hides the card.
            widgetConfigBean = JSON.parseObject( it.toJSONString(), GZLWidgetDPCConfigBean::class.java)
        }
    }

    override fun reloadProvider() {
        if (!isShow) {// 已显示过 不需要隐藏
            hideProvider()
        }
        if (widgetConfigBean != null) {
            if (widgetConfigBean?.entryCodes.isNullOrEmpty()) {
                hideProvider()
            }
        } else {
            hideProvider()
        }
        // Resolution runs only while no URLs are cached; once set, a reload just rechecks them
        // against the remove manager.
        if (widgetUrls.isNullOrEmpty()) {
            ThreadPoolManager.executeIOByThing {
                // 获取编码
                val urls = mutableListOf<String>()
                val checkResult = GZLCodeConfig.getConfigInfos(*widgetConfigBean?.entryCodes?.toTypedArray() ?: arrayOf())
                if (checkResult.isSuccess) {
                    val codeConfigResult = checkResult.data as CodeConfigResult?
                    widgetConfigBean!!.entryCodes.forEach { code ->
                        codeConfigResult?.configMap?.get(code)?.let { data ->
                            val path = data.miniprogramPath
                            if (!path.isNullOrEmpty()) {
                                // On a pad, codes whose config is not marked isSupportPad true are
                                // skipped; on a phone every code with a non-empty path is kept.
                                if (GZLPadUtil.isPad() && (!GZLPadUtil.isPad() || data?.isSupportPad != true)) {
                                    /*平板端不获取不支持平板的小程序*/
                                } else {
                                    data.let { codeConfigInfo ->
                                        var url = path
                                        val version = codeConfigInfo?.miniprogramVersion
                                        if (!version.isNullOrEmpty()) {
                                            if (url.contains("?")) {
                                                url += "&miniprogramVersion=$version"
                                            } else {
                                                url += "?miniprogramVersion=$version"
                                            }
                                        }
                                        if (!url.startsWith("godzilla://")) {
                                            url = "godzilla://" + codeConfigInfo?.miniprogramId.toString() + "/" + url
                                        }
                                        urls.add(url)
                                    }
                                }
                            }
                        }
                    }
                }
                // If the remove manager rejects the new list, widgetUrls stays empty so the next
                // reload resolves again; the container is refreshed either way.
                if (GZLMiniWidgetRemoveManager.getShow(urls)) {
                    widgetUrls = urls
                }
                mIContainer?.refreshProvider(this@GZLWidgetDPCProvider)
            }
        } else {
            if (!GZLMiniWidgetRemoveManager.getShow(widgetUrls)) {
                widgetUrls.clear()
                hideProvider()
            }
            mIContainer?.refreshProvider(this@GZLWidgetDPCProvider)
        }
        // Runs immediately, before the IO task finishes, so it refreshes the widget built from
        // earlier URLs.
        miniWidget?.onRefresh()

    }

    private fun hideProvider() {
        adapter?.setData(null)
    }

    override fun bindData(adapter: RecyclerView.Adapter<*>) {
        (adapter as? GZLWidgetDPCAdapter)?.refreshView()
    }

    private fun createWidgetView(param: IGZLMiniWidgetCallback): GodzillaMiniWidget? {
        // Later calls return the cached widget even if widgetUrls has changed since it was built.
        if (miniWidget != null) {
            return miniWidget
        }
        val list = mutableListOf<GodzillaMiniWidgetDeploy>()
        for (urlItem in widgetUrls) {
            var url = urlItem
            widgetConfigBean?.let {
                val cardStyle = it.cardStyle
                if (cardStyle != null) {
                    // The separator depends on whether a query already exists, e.g. "a?x=1"
                    // becomes "a?x=1&cardStyle=<style>" and "a" becomes "a?cardStyle=<style>".
                    val judge = if (url.contains("?")) "&" else "?"
                    url += "${judge}cardStyle=${cardStyle}"
                }
            }
            GZLLog.i(TAG, "createWidgetView url: $url")
            val miniWidgetDeploy = GZLMiniWidgetDeployBuilder.newBuilderByUrl(url)
                .build()
            miniWidgetDeploy?.setLifecycleCallback(object : AbsWidgetDPCLifecycleCB() {
                // Each deploy gets its own callback; the first to fire marks the card shown and
                // hands the adapter the URLs, raising its count to one, and later firings pass the
                // same list and are dropped by the equality check in setData.
                override fun onAllReady() {
                    super.onAllReady()
                    GZLLog.i(TAG, "showProvider -- onAllReady")
                    isShow = true
                    adapter?.setData(widgetUrls)
                }
            })
            if (miniWidgetDeploy != null) {
                list.add(miniWidgetDeploy)
            }
        }

        miniWidget = GodzillaMiniWidget.Builder(mContext)
            .setWidgetDisplayMode(2)
            .addWidget(list.toList())
            .setWidgetCallback(param)
            .build()
        return miniWidget
    }

    /**
     * Holds a single row whose view is layoutMain, a vertical container for the widget view that
     * is built once per adapter.
     */
    private class GZLWidgetDPCAdapter(
        private val provider: GZLWidgetDPCProvider,
        private var widgetUrls: List<String>? = null
    ) : RecyclerView.Adapter<GZLWidgetDPCAdapter.AViewHolder>() {
        private val layoutMain: LinearLayout

        init {
            layoutMain = LinearLayout(provider.mContext).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(urls: List<String>?) {
            // Lists are compared by their string form, so an equal list in the same order causes
            // no notify; null ("null") and an empty list ("[]") count as different.
            if (widgetUrls.toString() == urls.toString()) {
                return
            }
            widgetUrls = urls
            notifyDataSetChanged()
        }

        fun refreshView() {
            when {
                provider.miniWidget == null -> createView()
                provider.miniWidget != null -> provider.miniWidget?.run {
                    // A widget that exists but is not all ready goes through createView, which
                    // clears layoutMain and re-adds the cached widget's view.
                    if (this.isAllReady) {
                        this.onRefresh()
                    } else {
                        createView()
                    }
                }
            }
        }

        fun createView() {
            layoutMain.removeAllViews()
            val miniWidget = provider.createWidgetView(object : IGZLMiniWidgetCallback {
                override fun onResize() {
                    // Rebinding item 0 lets the RecyclerView remeasure the card after the widget
                    // changes size.
                    notifyItemChanged(0)
                }

                override fun onRemove(type: Int) {
                    // Passes the removal type and the current URLs to the remove manager, then
                    // hides the card by clearing the adapter's data.
                    GZLMiniWidgetRemoveManager.removeMode(type, provider.widgetUrls)
                    provider.hideProvider()
                }
            })
            val view = miniWidget?.widgetView
            // indexOfChild returns -1 when the view is not yet a child, so the same view is never
            // added twice.
            if (view != null && -1 == layoutMain.indexOfChild(view)) {
                layoutMain.addView(view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {
            // Every holder wraps the same layoutMain, which works because the count never exceeds
            // one.
            return AViewHolder(layoutMain)
        }

        /**
         * Left empty because the content lives in layoutMain and is filled by createView, not per
         * position.
         */
        override fun onBindViewHolder(holder: AViewHolder, position: Int) {
        }

        override fun getItemCount(): Int {
            // The count is 0 or 1 however many URLs there are; all widgets share one row.
            return if (widgetUrls.isNullOrEmpty()) 0 else 1
        }

        class AViewHolder(val iv: ViewGroup) : RecyclerView.ViewHolder(iv)
    }

    companion object {
        const val COMPONENT_NAME = "miniDPCWidget"
        private const val TAG = "GZLWidgetDPCProvider"
    }
}
