/*
 * Supplies a home-screen provider that shows a list of mini widgets inside one RecyclerView row.
 * reloadProvider reads cached card data from MMKV on a pool thread. On a cache miss it blocks on a
 * remote fetch, caches a non-empty result and asks the container to refresh. On a hit it refreshes
 * at once, then fetches again in another task: it replaces the cache and refreshes only if the
 * JSON changed, and otherwise calls onRefresh on each widget on the main thread. bindData rebuilds
 * the widget views in the adapter's shared layout, and each widget's onAllReady callback passes
 * the list to the adapter held in the adapter field, which getAdapter must have set.
 */
package com.zenlanex.smart.gzlminiapp.widget.dpc

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.db.GZLMMKVManager
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils
import com.zenlanex.smart.gzlminiapp.widget.sdk.GZLMiniWidgetDeployBuilder
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService

import java.util.concurrent.atomic.AtomicInteger

class MiniAppDPCProvider : AbstractDPCProvider() {

    /**
     * Parsed card list; written from pool threads in reloadProvider and read by bindData and
     * onAllReady. It stays null until a load succeeds.
     */
    private var homeDPCDataList: List<HomeDPCData>? = null
    /**
     * Widgets currently shown in layoutMain; createView destroys and clears them before building
     * new ones.
     */
    private val miniWidgetList = ArrayList<GodzillaMiniWidget>()
    private val atomicInteger = AtomicInteger()

    companion object {
        const val TAG = "MiniAppDPCProvider"
        const val MINIAPP_HOME_WIDGET_CARD_DATA = "MINIAPP_HOME_WIDGET_CARD_DATA"
        const val COMPONENT_NAME = "miniContent"
    }


    private var adapter: EmptyAdapter? = null

    override fun getAdapter(): RecyclerView.Adapter<*> {
        GZLLog.i(TAG, "getAdapter")
        // Each call creates a new adapter with its own layout, and onAllReady later casts
        // whichever adapter is stored here last.
        adapter = EmptyAdapter(this)
        return adapter!!
    }


    override fun reloadProvider() {
        GZLLog.i(TAG, "reloadProvider--start")
        atomicInteger.set(0)
        ThreadPoolManager.execute {
            val local =
                GZLMMKVManager.getString(MINIAPP_HOME_WIDGET_CARD_DATA)
            homeDPCDataList =
                JSON.parseArray(
                    local,
                    HomeDPCData::class.java
                )
            // A null parse result means no usable cached list, so this path waits for the remote
            // data before refreshing.
            if (homeDPCDataList == null) {
                // 首次加载，阻塞读取远端数据
                homeDPCDataList = DPSAtopRequest.requestDPC()
                // Only a non-empty result is cached, so an empty fetch leaves the cache unset and
                // the next reload fetches remotely again.
                if (!ListUtils.isEmpty(homeDPCDataList)) {
                    // 数据缓存
                    GZLMMKVManager.set(
                        MINIAPP_HOME_WIDGET_CARD_DATA,
                        JSON.toJSONString(homeDPCDataList)
                    )
                }
                // 通知界面刷新
                mIContainer?.refreshProvider(this)
            } else {
                // 缓存命中，通知界面刷新
                mIContainer?.refreshProvider(this)
                // 其它线程，异步获取数据
                ThreadPoolManager.execute {
                    val homeDPCDataListNew = DPSAtopRequest.requestDPC()
                    val newJson = JSON.toJSONString(homeDPCDataListNew)
                    // The cached text and the new result are compared as strings, so the cache and
                    // list are replaced only when the serialized JSON differs.
                    if (local != newJson) {
                        GZLMMKVManager.set(
                            MINIAPP_HOME_WIDGET_CARD_DATA,
                            newJson ?: ""
                        )
                        homeDPCDataList = homeDPCDataListNew
                        // 如果发生变化，则重新刷新
                        GZLLog.i(TAG, "data update by api")
                        mIContainer?.refreshProvider(this)
                    } else {
                        // 刷新轮询
                        Handler(Looper.getMainLooper()).post {
                            miniWidgetList.forEach { it.onRefresh() }
                        }
                    }

                }
            }
        }
    }

    override fun bindData(adapter: RecyclerView.Adapter<*>) {
        GZLLog.i(TAG, "bindData size=${homeDPCDataList?.size}")
        // Does nothing before data is loaded; the cast expects the adapter created by getAdapter.
        homeDPCDataList?.let {
            (adapter as EmptyAdapter).createView(it)
        }
    }

    class EmptyAdapter(val provider: MiniAppDPCProvider) :
        RecyclerView.Adapter<EmptyAdapter.AViewHolder>() {
        private var filterList: List<HomeDPCData>? = null
        /**
         * One vertical layout per adapter holds every widget view and serves as the single row's
         * item view.
         */
        private val layoutMain = LinearLayout(provider.mContext)

        init {
            layoutMain.orientation = LinearLayout.VERTICAL
        }

        fun setData(data: List<HomeDPCData>) {
            filterList = data
            GZLLog.i(TAG, "updateData  -  notifyDataSetChanged")
            // 原生刷新界面
            notifyDataSetChanged()
        }

        fun createView(data: List<HomeDPCData>) {
            // For example, four entries where one lacks iconUrl leave three widget views here.
            layoutMain.removeAllViews()
            provider.miniWidgetList.forEach { it.onDestroy() }
            provider.miniWidgetList.clear()
            data.forEach {
                provider.createWidgetView(it)?.let { widget ->
                    layoutMain.addView(widget.widgetView)
                }

            }
        }

        class AViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AViewHolder {

            GZLLog.i(TAG, "onCreateViewHolder - ${this.hashCode()}")
            /**
             * Each holder wraps the same layoutMain; getItemCount never exceeds 1, so one holder
             * suffices.
             */
            return AViewHolder(layoutMain)
        }

        /**
         * Nothing to bind, since createView adds widgets to layoutMain directly.
         */
        override fun onBindViewHolder(holder: AViewHolder, position: Int) {

        }

        override fun getItemCount(): Int {
            // 所有小部件共用一个条目，有数据时才显示
            return if (!filterList.isNullOrEmpty()) 1 else 0
        }
    }


    private fun createWidgetView(homeDPCData: HomeDPCData): GodzillaMiniWidget? {

        val service =
            MicroServiceManager.getInstance()
                .findServiceByInterface(AbsUiBizCmpService::class.java.name) as AbsUiBizCmpService
        // 扩展参数
        val featureBean: MiniAppDPCFeatureBean? =
            service.getFeatureBean<MiniAppDPCFeatureBean>(
                MicroContext.getApplication(),
                COMPONENT_NAME, MiniAppDPCFeatureBean::class.java
            )
        // Entries without iconUrl produce no widget.
        var url = homeDPCData.iconUrl ?: return null
        val hasParams = url.contains("?")
        featureBean?.let {
            // 拼接参数
            url += "${if (hasParams) "&" else "?"}contentStyle=${it.contentStyle}"
        }

        val deployBuilder = GZLMiniWidgetDeployBuilder.newBuilderByUrl(url)
        var ratio = deployBuilder.getWidgetStyle().getRatio()
        // A miniWidgetStyle of 0 keeps the ratio taken from the url's style.
        if (featureBean != null
            && (0f == featureBean.miniWidgetStyle).not()
        ) {
            // 自定义比例生效
            ratio = featureBean.miniWidgetStyle
        }
        // 平板适配
        // 固定规则： 平板默认比例0.6
        if (GZLPadUtil.isPad()) {
            // For example, ratio 1.0 on a pad becomes 0.6, and the style is then looked up by the
            // string "0.6".
            ratio *= 0.6f
        }
        deployBuilder.setWidgetStyle(GodzillaMiniWidgetStyle.getStyleByName(ratio.toString()))

        // A null deploy skips this entry, so no widget is created or tracked.
        val widgetDeploy: GodzillaMiniWidgetDeploy = deployBuilder.build() ?: return null

        widgetDeploy.setLifecycleCallback(object : DefaultLifecycleCallback() {

            // Runs once per ready widget; setData moves getItemCount from 0 to 1 for non-empty
            // data and notifies the RecyclerView.
            override fun onAllReady() {
                super.onAllReady()
                // 准备完成才返回 dataList
                homeDPCDataList?.let {
                    (adapter as EmptyAdapter).setData(it)
                }
            }
        })
        val widget = GodzillaMiniWidget.Builder(mContext)
            .addWidget(widgetDeploy)
            .setWidgetDisplayMode(2)
            .build()
        // Tracked so createView can destroy it later and a reload with unchanged data can call
        // onRefresh on it.
        miniWidgetList.add(
            widget
        )
        return widget
    }

}
