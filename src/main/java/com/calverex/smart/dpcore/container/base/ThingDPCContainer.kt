/*
 * Builds a page container from a DSLTemplate and runs the lifecycle and reload cycle of the
 * providers and plugins that the template names. init resolves each template node to a provider
 * through ThingProviderManager and records it in providerConfigMap, or in mPluginsMap for plugins.
 * Every lifecycle callback then goes to the plugins first and the providers second.
 * reloadContainer clears the shared data cache and asks each provider and plugin to reload. Each
 * answers through refreshProvider, which runs on the main thread and counts the answers until all
 * have arrived, then binds the adapters and ends the reload. Subclasses supply the views, adapters
 * and provider layout through the abstract hooks.
 */
package com.calverex.smart.dpcore.container.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.dpcore.bean.ConfigWrapper
import com.calverex.smart.dpcore.bean.DSLNodeType
import com.calverex.smart.dpcore.bean.DSLTemplate
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.bean.ProviderWrapper
import com.calverex.smart.dpcore.core.ThingProviderManager
import com.calverex.smart.dpcore.datasource.AbstractCleanShareDataSource
import com.calverex.smart.dpcore.datasource.AbstractShareDataSource
import com.calverex.smart.dpcore.datasource.DataSourceCache
import com.calverex.smart.dpcore.datasource.DataSourceManager
import com.calverex.smart.dpcore.datasource.IDataSourceManager
import com.calverex.smart.dpcore.plugin.AbstractDPCPlugin
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.provider.proxy.AbstractMultiProviderProxy
import com.calverex.smart.dpcore.provider.proxy.MultiProviderProxyImpl
import com.calverex.smart.dpcore.stat.DPCStateEvent
import com.calverex.smart.dpcore.utils.Node
import com.calverex.utilscore.logger.ThingLogUtil

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 容器基类，来处理统一的容器页面生命周期
 */
abstract class ThingDPCContainer : IContainer, IContainerLifecycle {
    var mContext: Context? = null
    protected var mDSLTemplate: DSLTemplate? = null
    protected val mdslTemplate: DSLTemplate? get() = mDSLTemplate

    protected var mHeaderProvider: AbstractDPCProvider? = null

    protected var mBackgroundProvider: AbstractDPCProvider? = null

    protected var mEmptyProvider: AbstractDPCProvider? = null

    protected var mErrorProvider: AbstractDPCProvider? = null

    protected var mLoadingProvider: AbstractDPCProvider? = null

    protected var mPullAnimationProvider: AbstractDPCProvider? = null

    protected var mLoadMoreProvider: AbstractDPCProvider? = null

    protected var mSkeletonProvider: AbstractDPCProvider? = null

    /**
     * Content providers in the order of dslTemplate.content. Names that resolve to no provider are
     * left out, so this list can be shorter than the template's content list.
     */
    protected var mContentProvider = LinkedList<AbstractDPCProvider>()

    /**
     * Plugins keyed by instance, kept in template order. Its size is the number of plugin reports
     * that refreshProvider waits for before a full reload counts as done.
     */
    var mPluginsMap: LinkedHashMap<AbstractDPCPlugin, ConfigWrapper> = linkedMapOf()

    protected var mFragment: Fragment? = null

    /**
     * Main-thread handler. refreshProvider posts all its bookkeeping here, so the loaded sets and
     * the reloading flag change on one thread. onDestroy drops any runnables still queued.
     */
    protected val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Provider -> Adapter映射关系
     */
    protected val providerMap = HashMap<AbstractDPCProvider, RecyclerView.Adapter<*>>()

    /**
     * Provider -> 节点映射关系
     */
    @JvmField
    protected val providerConfigMap = linkedMapOf<AbstractDPCProvider, ConfigWrapper>()

    /**
     * Returns the live map, not a copy. Entries added or removed through it change how many
     * reports a full reload waits for.
     */
    fun getProviderConfigMap(): LinkedHashMap<AbstractDPCProvider, ConfigWrapper> {
        return providerConfigMap
    }

    /**
     * Providers that have reported since the current reload began. Completion is found by
     * comparing its size with providerConfigMap, and the contains check keeps a repeat report from
     * counting twice.
     */
    private val providerLoaded: HashSet<AbstractDPCProvider> = hashSetOf()

    /**
     * Same role as providerLoaded, but for plugins, and compared with mPluginsMap.
     */
    private val pluginLoaded: HashSet<AbstractDPCProvider> = hashSetOf()

    /**
     * Set from the start of a reload until refreshProvider sees every provider and plugin report.
     * While it is set, reloadContainer returns at once. If one of them never reports, it stays set
     * and later reloads are skipped.
     */
    protected val reloading = AtomicBoolean(false)

    /**
     * True until the first full reload completes. It is passed to reloadProvider and decides when
     * the skeleton is shown and hidden.
     */
    private val firstLoad = AtomicBoolean(true)

    /**
     * DataSource缓存
     */
    protected val mDatasource: DataSourceCache = DataSourceCache()
    /**
     * Wraps the same cache that createShareDataSource fills and that reloadContainer clears.
     */
    protected val mDatasourceManager: DataSourceManager = DataSourceManager(mDatasource)

    private var containerProxy: ContainerProxy? = null
    /**
     * Must run before onCreate, because it fills the maps that every later callback walks. The
     * ContainerProxy built here is what providers and plugins receive in onCreate.
     */
    open fun init(context: Context, dslTemplate: DSLTemplate) {
        containerProxy = ContainerProxy(this)
        mContext = context
        mDSLTemplate = dslTemplate
        DPCStateEvent.trackInitContainer()
        /**
         * 头部
         */
        mHeaderProvider = ThingProviderManager.getInstance().findProviderByName(dslTemplate.header?.name)?.apply {
            // Each optional node that resolves to a provider is registered with its name, its
            // config pair and the raw node. A null node or an unknown name leaves the field null
            // and registers nothing.
            providerConfigMap[this] = ConfigWrapper(dslTemplate.header?.name, ExtParam(dslTemplate.header?.config, dslTemplate.header?.cloudConfig), dslTemplate.header)
        }

        /**
         * 背景
         */
        mBackgroundProvider = ThingProviderManager.getInstance().findProviderByName(dslTemplate.background?.name)?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.background?.name, ExtParam(dslTemplate.background?.config, dslTemplate.background?.cloudConfig), dslTemplate.background)
        }

        /**
         * 无数据页面
         */
        mEmptyProvider = (ThingProviderManager.getInstance().findProviderByName(dslTemplate.emptyPage?.name)
            ?: ThingProviderManager.getInstance().findProviderByName("DPCEmpty"))
            ?.apply {
            // The empty, error and loading pages fall back to the providers named DPCEmpty,
            // DPCError and DPCLoading. The wrapper still takes the template's name, so with a
            // fallback that name may be null, and reloadProviderByName will not match the default
            // name.
            providerConfigMap[this] = ConfigWrapper(dslTemplate.emptyPage?.name, ExtParam(dslTemplate.emptyPage?.config, dslTemplate.emptyPage?.cloudConfig), dslTemplate.emptyPage)
        }

        /**
         * 错误页面
         */
        mErrorProvider = (ThingProviderManager.getInstance().findProviderByName(dslTemplate.errorPage?.name)
            ?: ThingProviderManager.getInstance().findProviderByName("DPCError"))
            ?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.errorPage?.name, ExtParam(dslTemplate.errorPage?.config, dslTemplate.errorPage?.cloudConfig), dslTemplate.errorPage)
        }

        /**
         * 加载中动画
         */
        mLoadingProvider = (ThingProviderManager.getInstance().findProviderByName(dslTemplate.loadingPage?.name)
            ?: ThingProviderManager.getInstance().findProviderByName("DPCLoading"))
            ?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.loadingPage?.name, ExtParam(dslTemplate.loadingPage?.config, dslTemplate.loadingPage?.cloudConfig), dslTemplate.loadingPage)
        }

        /**
         * 下拉刷新动画
         */
        mPullAnimationProvider = ThingProviderManager.getInstance().findProviderByName(dslTemplate.pullAnimation?.name)
            ?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.pullAnimation?.name, ExtParam(dslTemplate.pullAnimation?.config, dslTemplate.pullAnimation?.cloudConfig), dslTemplate.pullAnimation)
        }

        /**
         * 加载更多
         */
        mLoadMoreProvider = ThingProviderManager.getInstance().findProviderByName(dslTemplate.loadMore?.name)
            ?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.loadMore?.name, ExtParam(dslTemplate.loadMore?.config, dslTemplate.loadMore?.cloudConfig), dslTemplate.loadMore)
        }

        /**
         * 骨架图
         */
        mSkeletonProvider = ThingProviderManager.getInstance().findProviderByName(dslTemplate.skeleton?.name)
            ?.apply {
            providerConfigMap[this] = ConfigWrapper(dslTemplate.skeleton?.name, ExtParam(dslTemplate.skeleton?.config, dslTemplate.skeleton?.cloudConfig), dslTemplate.skeleton)
        }

        /**
         * 面板实例化
         */
        dslTemplate.content?.forEach { it ->
            val provider = ThingProviderManager.getInstance().findProviderByName(it.name)
            if (provider != null) {
                mContentProvider.add(provider)
                // Registration here makes the provider join the lifecycle callbacks, the reloads
                // and the completion count.
                providerConfigMap[provider] = ConfigWrapper(it.name, ExtParam(it.config, it.cloudConfig), it)
            } else {
                ThingLogUtil.w(TAG, "not found provider by name : ${it.name}")
            }
        }

        /**
         * 插件实例化
         */
        dslTemplate.plugin?.forEach { it ->
            val plugin = ThingProviderManager.getInstance().findProviderByName(it.name)
            if (plugin != null) {
                // Every plugin entry must resolve to an AbstractDPCPlugin, or this cast throws
                // ClassCastException. Plugins go only into mPluginsMap, not into
                // providerConfigMap.
                mPluginsMap[plugin as AbstractDPCPlugin] = ConfigWrapper(it.name, ExtParam(it.config, it.cloudConfig), it)
            } else {
                ThingLogUtil.w(TAG, "not found plugin by name : ${it.name}")
            }
        }

        /**
         * 插件初始化
         */
        ThingLogUtil.i(TAG, "======== plugin init ======== ")
        mPluginsMap.forEach { map ->
            ThingLogUtil.i(TAG, "init pluginName =${map.value.name} plugin=${map.key}")
            // Only plugins receive init with the context here.
            map.key.init(context)
        }
        ThingLogUtil.i(TAG, "================================")
        ThingLogUtil.i(TAG, "======== loaded provider ======== ")
        providerConfigMap.forEach {
            ThingLogUtil.i(TAG, "load providerName=${it.value.name} provider=${it.key}")
        }
        ThingLogUtil.i(TAG, "================================")
    }

    /**
     * Plugins are created before providers. A missing extParam is replaced by an empty ExtParam,
     * so the callee never gets null.
     */
    override fun onCreate(fragment: Fragment) {
        mFragment = fragment
        mPluginsMap.forEach { it ->
            it.key.onCreate(mContext, containerProxy, it.value.extParam ?: ExtParam())
        }
        providerConfigMap.forEach { it ->
            it.key.onCreate(mContext, containerProxy, it.value.extParam ?: ExtParam())
        }
    }

    override fun getFragment(): Fragment? {
        return mFragment
    }

    override fun onViewCreated() {
        mPluginsMap.forEach {
            it.key.onViewCreated()
        }
        providerConfigMap.forEach {
            it.key.onViewCreated()
        }
    }

    /**
     * 刷新面板
     */
    override fun reloadContainer() {
        // Example: two quick refresh requests give one reload, because the second sees reloading
        // already set.
        if (reloading.get()) {
            return
        }
        if (firstLoad.get()) {
            // The skeleton shows only before the first completed load. refreshProvider hides it
            // once everything has reported.
            mSkeletonProvider?.let {
                showSkeletonContainer(it)
            }
        }
        reloading.set(true)
        // Clearing the cache and both loaded sets resets the completion count, so refreshProvider
        // waits for every provider and plugin again.
        mDatasource.cleanData()
        providerLoaded.clear()
        pluginLoaded.clear()
        mPluginsMap.forEach {
            // Each one gets both reload overloads, first with the firstLoad flag and then without
            // arguments. Only providers get a start time for trackStatisticsTime.
            it.key.reloadProvider(firstLoad.get())
            it.key.reloadProvider()
        }
        providerConfigMap.forEach {
            timeStatisticsMap[it.key] = SystemClock.uptimeMillis()
            it.key.reloadProvider(firstLoad.get())
            it.key.reloadProvider()
        }
    }

    /**
     * 刷新容器内除了skipList以外的面板
     */
    protected fun reloadContainer(skipList: List<AbstractDPCProvider>) {
        // Skipped providers are marked as loaded in advance, so completion waits only for the
        // others. Example: with four providers and one skipped, providerLoaded starts at size 1
        // and completes after three reports. Plugins are not reloaded, and pluginLoaded keeps its
        // earlier entries.
        if (reloading.get()) {
            return
        }
        reloading.set(true)
        mDatasource.cleanData()
        providerLoaded.clear()
        providerLoaded.addAll(skipList)
        providerConfigMap.forEach {
            if (!skipList.contains(it.key)) {
                timeStatisticsMap[it.key] = SystemClock.uptimeMillis()
                it.key.reloadProvider(firstLoad.get())
                it.key.reloadProvider()
            }
        }
    }

    private var timeStatisticsMap = hashMapOf<AbstractDPCProvider, Long>()
    fun reloadProviderByName(name: String) {
        // Reloads the first provider whose wrapper name equals name. TextUtils.equals treats two
        // nulls as equal, and no match does nothing. It leaves the reloading flag and the loaded
        // sets alone, so after a full load its report takes the single-bind path in
        // refreshProvider.
        providerConfigMap.filter { TextUtils.equals(name, it.value.name) }.keys.firstOrNull().apply {
            this?.let { timeStatisticsMap[it] = SystemClock.uptimeMillis() }
            this?.reloadProvider(firstLoad.get())
            this?.reloadProvider()
        }
    }


    /**
     * Looks up a provider without registering it, so that provider joins no lifecycle callbacks or
     * reload counting.
     */
    fun createProvider(name: String): AbstractDPCProvider? {
        return ThingProviderManager.getInstance().findProviderByName(name)
    }

    override fun refreshProvider(provider: AbstractDPCProvider) {
        /**
         * 所有面板和插件都回调刷新后，在主线程统一绑定 adapter 数据；之后的刷新只单独绑定该面板
         */
        mHandler.post {
            // Once all have reported, any later report only rebinds that one provider's adapter,
            // and only if providerMap holds one.
            if (providerLoaded.size == providerConfigMap.size && pluginLoaded.size == mPluginsMap.size) {
                ThingLogUtil.i(TAG, "单刷 refreshed Provider=$provider")
                ThingLogUtil.i(TAG, "绑定 bindData adapter Provider=$provider")
                providerMap[provider]?.let {
                    provider.bindData(it)
                }
                return@post
            }

            // During a full reload, the report is recorded for a provider, for a plugin, or for
            // neither if the instance is not registered.
            providerConfigMap[provider]?.let {
                if (!providerLoaded.contains(provider)) {
                    providerLoaded.add(provider)
                    ThingLogUtil.i(TAG, "全刷 refreshed Provider=$provider")
                    trackStatisticsTime(provider)
                }
            }

            mPluginsMap[provider]?.let {
                if (!pluginLoaded.contains(provider)) {
                    pluginLoaded.add(provider)
                    ThingLogUtil.i(TAG, "全刷 plugin plugin=$provider")
                }
            }

            // Diagnostic only: lists the names of plugins and providers still waiting to report.
            val unRefresh= mPluginsMap.filter { !pluginLoaded.contains(it.key) }.map { it.key.javaClass.simpleName }.toList()
            ThingLogUtil.i("TYDPCContainer","pluginLoaded.size= "+pluginLoaded.size + " mPluginsMap.size="+mPluginsMap.size + " unRefresh="+unRefresh)
            val unRefreshProvider= providerConfigMap.filter { !providerLoaded.contains(it.key) }.map { it.key.javaClass.simpleName }.toList()
            ThingLogUtil.i(TAG, "providerLoaded.size= "+providerLoaded.size + " providerConfigMap.size="+providerConfigMap.size + " unRefresh="+unRefreshProvider)

            // On completion: hides the refresh view, binds each provider that has an adapter, and
            // clears reloading. On the first load only, it also shows the content and hides the
            // skeleton. checkSetProviders runs after every completion.
            if (providerLoaded.size == providerConfigMap.size && pluginLoaded.size == mPluginsMap.size) {
                hideRefreshLoading()
                ThingLogUtil.i(TAG, "=========== Provider bindData ==============")
                providerConfigMap.forEach {
                    ThingLogUtil.i(TAG, "绑定 bindData providerMap[${it.key}] = ${providerMap[it.key]}")
                    providerMap[it.key]?.let { adapter ->
                        ThingLogUtil.i(TAG, "绑定 bindData adapter Provider=${it.key}")
                        it.key.bindData(adapter)
                    }
                }
                ThingLogUtil.i(TAG, "================================")
                reloading.set(false)
                if (firstLoad.get()) {
                    firstLoad.set(false)
                    showContentView()
                    mSkeletonProvider?.let {
                        hideSkeletonContainer(it)
                    }
                }
                checkSetProviders()
            }
        }
    }
    private fun trackStatisticsTime(provider: AbstractDPCProvider) {
        timeStatisticsMap[provider]?.let {
            val diffTime = SystemClock.uptimeMillis() - it
            // Integer division means only durations of 6000 ms or more are reported: 5999/1000 is
            // 5, while 6000/1000 is 6. Every measured time is still logged. Providers with no
            // recorded start time are skipped.
            if (diffTime / 1000L > 5) {
                DPCStateEvent.trackPerformanceProvider(providerConfigMap[provider]?.name ?: "", diffTime)
            }
            ThingLogUtil.i(TAG, "加载耗时 $diffTime ms reloadProvider=$provider")
        }
    }
    /**
     * 生命周期
     */
    override fun onStart() {
        // This and the other lifecycle callbacks reach plugins first, then providers, each in
        // insertion order.
        mPluginsMap.forEach {
            it.key.onStart()
        }
        providerConfigMap.forEach {
            it.key.onStart()
        }
    }

    override fun onResume() {
        mPluginsMap.forEach {
            it.key.onResume()
        }
        providerConfigMap.forEach {
            it.key.onResume()
        }
    }

    override fun onPause() {
        mPluginsMap.forEach {
            it.key.onPause()
        }
        providerConfigMap.forEach {
            it.key.onPause()
        }
    }

    override fun onStop() {
        mPluginsMap.forEach {
            it.key.onStop()
        }
        providerConfigMap.forEach {
            it.key.onStop()
        }
    }

    override fun onDestroy() {
        mPluginsMap.forEach {
            it.key.onDestroy()
        }
        providerConfigMap.forEach {
            it.key.onDestroy()
        }
        // Cleanup runs after the onDestroy callbacks, so those can still use the cache and maps.
        // Removing the handler callbacks keeps queued refreshProvider runnables from running
        // against the cleared maps. mPluginsMap is not cleared.
        mDatasource.clean()
        providerMap.clear()
        providerConfigMap.clear()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mPluginsMap.forEach {
            it.key.onActivityResult(requestCode, resultCode, data)
        }
        providerConfigMap.forEach {
            it.key.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun createMultiProviderProxy(originalProvider: AbstractDPCProvider, originalContainer: IContainer, providers: List<AbstractDPCProvider>): AbstractMultiProviderProxy {
        return MultiProviderProxyImpl(originalProvider, originalContainer, providers)
    }

    /**
     * 创建共享的 DataSource
     */
    final override fun <S, F> createShareDataSource(key: String, iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        return mDatasource.createShareDataSource(key, iShareDataSource)
    }

    final override fun <S, F> createShareDataSource(iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        return mDatasource.createShareDataSource(iShareDataSource)
    }

    override fun <S, F> createShareDataSourceToWhiteList(iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        return mDatasource.createShareDataSourceToWhiteList(iShareDataSource)
    }

    override fun <S, F> createShareDataSourceToWhiteList(key: String, iShareDataSource: AbstractShareDataSource<S, F>): AbstractCleanShareDataSource<S, F> {
        return mDatasource.createShareDataSourceToWhiteList(key, iShareDataSource)
    }

    override fun getDataSourceManager(): IDataSourceManager {
        return mDatasourceManager
    }

    override fun closeContainer() {
        // Finishes only when the context is an Activity. Otherwise nothing happens.
        if (mContext is Activity) {
            (mContext as Activity).finish()
        }
    }

    override fun initSystemBarColor(statusBarColor: Int) {

    }

    /**
     * 展示刷新中的视图
     */
    protected open fun showRefreshLoading() {}

    /**
     * 隐藏刷新中的视图
     */
    protected open fun hideRefreshLoading() {}

    /**
     * 展示加载更多中的视图
     */
    protected open fun showLoadMoreLoading() {}

    override fun hideLoadMoreLoading() {}

    /**
     * 展示面板内容
     */
    abstract fun showContentView()

    /**
     * 检查要添加面板
     */

    abstract fun checkSetProviders()

    abstract fun setProviders(node: Node, providers: List<ProviderWrapper>)
    abstract fun setProviders(node: Node, providers: List<ProviderWrapper>, skipList: List<ProviderWrapper>)
    abstract fun getProviders(node: Node): List<ProviderWrapper?>
    /**
     * CONTENT looks up the node by provider, because the template holds one node per content
     * provider. Every other type reads the single template node. Returns null when the template,
     * the node or the provider entry is absent, and otherwise returns the result of clone() rather
     * than the template field.
     */
    override fun getDSLNode(type: DSLNodeType, provider: AbstractDPCProvider): DSLTemplate.Config? {
        return when (type) {
            DSLNodeType.HEADER -> mDSLTemplate?.header?.clone()
            DSLNodeType.CONTENT -> providerConfigMap[provider]?.node?.clone()
            DSLNodeType.CONTAINER -> mDSLTemplate?.container?.clone()
            DSLNodeType.BACKGROUND -> mDSLTemplate?.background?.clone()
            DSLNodeType.EMPTY_PAGE -> mDSLTemplate?.emptyPage?.clone()
            DSLNodeType.ERROR_PAGE -> mDSLTemplate?.errorPage?.clone()
            DSLNodeType.LOADING_PAGE -> mDSLTemplate?.loadingPage?.clone()
            DSLNodeType.PULL_ANIMATION -> mDSLTemplate?.pullAnimation?.clone()
            DSLNodeType.LOAD_MORE -> mDSLTemplate?.loadMore?.clone()
            DSLNodeType.SKELETON -> mDSLTemplate?.skeleton?.clone()
        }
    }

    abstract fun getView(): View?


    companion object {
        const val TAG = "TYDPCContainer"
    }
}
