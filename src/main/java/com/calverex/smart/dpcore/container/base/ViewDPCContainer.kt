/*
 * Builds one screen from a base layout and keeps its overlay and list state in step with a set of
 * providers. `init` inflates the layout, and `getView` fills it with recycler views for the
 * refresh header and load-more footer, plus the header, background, content, skeleton, empty,
 * loading and error views, each fed by a provider's adapter kept in `providerMap`. Overlays are
 * counted per provider, so a view hides only when its last provider asks, and most visibility
 * changes are posted to the view's queue. Content providers share one `ConcatAdapter` whose slots
 * line up with `mContentProvider`. Show, hide and replace swap a provider's adapter in its slot.
 * `setProviders` diffs a new content list against the current one, rebuilds that adapter and
 * reloads, holding the call back while a reload is running. Calls must come in this order: `init`,
 * then `getView`, then `onViewCreated`.
 */
package com.calverex.smart.dpcore.container.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dpcore.R
import com.calverex.smart.dpcore.bean.CheckSetProviderWrapper
import com.calverex.smart.dpcore.bean.ConfigWrapper
import com.calverex.smart.dpcore.bean.DSLTemplate
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.bean.ProviderWrapper
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.adapter.Adapter
import com.calverex.smart.dpcore.utils.Node
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import java.util.LinkedList

/**
 * Subclasses supply only the content view through `initContentLayout`; layout wiring, overlay
 * counting and provider swapping are handled here.
 */
abstract class ViewDPCContainer : ThingDPCContainer() {

    /**
     * View
     */
    protected var mView: ViewGroup? = null

    /**
     * 内容view
     */
    private var mContentView: View? = null

    /**
     * Created only when a header provider and a context exist, and inserted at index 0 of
     * `contentView`; while it is null, showing or hiding the header changes nothing.
     */
    private var mHeaderView: RecyclerView? = null
    /**
     * Each overlay view below stays null when its provider is missing; the show and hide calls
     * then still update the matching set but touch no view.
     */
    private var mSkeletonView: View? = null
    protected var mEmptyView: View? = null
    private var mLoadingView: View? = null
    private var mErrorView: View? = null
    /**
     * Maps a provider to the `ConcatAdapter` and `RecyclerView` holding it. The header gets its
     * own pair, and every content provider points at the one shared pair set by
     * `bindContentListToConcat`. Providers without an entry are ignored by show, hide and replace,
     * `isProviderVisible` returns false for them, and `getAttachView` throws.
     */
    protected var mConcatMap = HashMap<AbstractDPCProvider, Pair<ConcatAdapter, RecyclerView>>()
    /**
     * Mirrors the last `enableLoadMore`/`disableLoadMore` call, which also sets
     * `isLoadMoreEnabled` on the swipe layout.
     */
    protected var mDisableLoadMore = false

    /**
     * Each set holds the providers currently asking for that overlay. Because it is a set, a
     * provider that shows twice needs one hide. Example: A and B show empty; A hides, leaving {B},
     * so the view stays; B hides, and only then is GONE posted.
     */
    private val loadingSet = HashSet<AbstractDPCProvider>()
    private val emptySet = HashSet<AbstractDPCProvider>()
    private val errorSet = HashSet<AbstractDPCProvider>()
    private val skeletonSet = HashSet<AbstractDPCProvider>()

    /**
     * 刷新布局
     */
    protected var mSwipeToLoadLayout: SwipeToLoadLayout? = null

    /**
     * Set only by `bindContentListToConcat`; `getContentConcatPair` dereferences both with !!, so
     * adding content providers before binding throws.
     */
    private var mContentConcatAdapter: ConcatAdapter? = null
    private var mContentRVList: RecyclerView? = null
    /**
     * Holds only the latest `setProviders` call made during a reload; a second call in that window
     * overwrites the first.
     */
    private var checkSetProviderWrapper: CheckSetProviderWrapper? = null

    /**
     * 初始化本体布局
     */
    abstract fun initContentLayout(): View

    /**
     * The layout is inflated with no parent, so no layout params come from a parent and
     * match-parent params are set explicitly. Every later lookup goes through `mView`, so this
     * must run before `getView`.
     */
    override fun init(mContext: Context, mDSLTemplate: DSLTemplate) {
        super.init(mContext, mDSLTemplate)
        mView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_base_container, null) as ViewGroup
        mView!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Refresh runs first so `mSwipeToLoadLayout` exists for later steps. The background goes to
     * index 0 of `rootView`, behind everything. Content, skeleton, empty, loading and error are
     * then added to `swipe_target` in that order, so each later one is placed above the earlier
     * ones. `initEmptyLayout` sets the empty view's first visibility itself.
     */
    override fun getView(): View? {
        initRefreshLayout()
        initHeaderLayout()
        initBackgroundLayout()
        initInternalContentLayout()
        initSkeletonLayout()
        initEmptyLayout()
        initLoadingLayout()
        initErrorLayout()
        return mView
    }

    /**
     * Starts the first load once the view exists; pull-to-refresh later calls the same
     * `reloadContainer`.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        reloadContainer()
    }

    /**
     * Header visibility is not counted per provider; the last posted show or hide wins.
     */
    override fun showHeaderContainer() {
        mView?.post {
            mHeaderView?.visibility = View.VISIBLE
        }
    }

    override fun hideHeaderContainer() {
        mView?.post {
            mHeaderView?.visibility = View.GONE
        }
    }

    /**
     * A show always posts VISIBLE; the matching hide posts GONE only once no provider remains in
     * `skeletonSet`.
     */
    override fun showSkeletonContainer(provider: AbstractDPCProvider) {
        skeletonSet.add(provider)
        mView?.post {
            mSkeletonView?.visibility = View.VISIBLE
        }
    }

    override fun hideSkeletonContainer(provider: AbstractDPCProvider) {
        skeletonSet.remove(provider)
        if (skeletonSet.isEmpty()) {
            mView?.post {
                mSkeletonView?.visibility = View.GONE
            }
        }
    }

    /**
     * The skeleton check runs when the post executes, so loading stays hidden while the skeleton
     * shows. A later hide of the skeleton does not bring loading back.
     */
    override fun showLoadingContainer(provider: AbstractDPCProvider) {
        loadingSet.add(provider)
        mView?.post {
            if (mSkeletonView?.visibility == View.VISIBLE) return@post
            mLoadingView?.visibility = View.VISIBLE
        }
    }

    override fun hideLoadingContainer(provider: AbstractDPCProvider) {
        loadingSet.remove(provider)
        if (loadingSet.isEmpty()) {
            mView?.post {
                mLoadingView?.visibility = View.GONE
            }
        }
    }

    override fun showEmptyContainer(provider: AbstractDPCProvider) {
        emptySet.add(provider)
        mView?.post {
            mEmptyView?.visibility = View.VISIBLE
        }
    }

    override fun hideEmptyContainer(provider: AbstractDPCProvider) {
        emptySet.remove(provider)
        if (emptySet.isEmpty()) {
            mView?.post {
                mEmptyView?.visibility = View.GONE
            }
        }
    }

    override fun showErrorContainer(provider: AbstractDPCProvider) {
        errorSet.add(provider)
        mView?.post {
            mErrorView?.visibility = View.VISIBLE
        }
    }

    override fun hideErrorContainer(provider: AbstractDPCProvider) {
        errorSet.remove(provider)
        if (errorSet.isEmpty()) {
            mView?.post {
                mErrorView?.visibility = View.GONE
            }
        }
    }

    override fun showRefreshLoading() {
        mSwipeToLoadLayout?.isRefreshing = true
    }

    /**
     * When refresh is disabled, it is turned on just for the `isRefreshing = false` write and then
     * turned off again, leaving the enabled flag as it was. The `let` skips all of this only when
     * the swipe layout is null.
     */
    override fun hideRefreshLoading() {

        mSwipeToLoadLayout?.isRefreshEnabled?.let {
            if (!it) {
                mSwipeToLoadLayout?.isRefreshEnabled = true
                mSwipeToLoadLayout?.isRefreshing = false
                mSwipeToLoadLayout?.isRefreshEnabled = false
            } else {
                mSwipeToLoadLayout?.isRefreshing = false
            }
        }
        // A refresh can follow a disabled load-more, so it is turned back on whenever any provider
        // still supports it.
        if (supportLoadMoreList.isNotEmpty()) {
            // 有加载更多
            enableLoadMore()
        }
    }

    override fun showLoadMoreLoading() {
        mSwipeToLoadLayout?.isLoadingMore = true
    }

    /**
     * Once no provider supports load more, the footer is switched off until a later refresh finds
     * one that does.
     */
    override fun hideLoadMoreLoading() {
        mSwipeToLoadLayout?.isLoadingMore = false
        if (supportLoadMoreList.isEmpty()) {
            disableLoadMore()
        }
    }

    protected fun disableLoadMore() {
        mDisableLoadMore = true
        mSwipeToLoadLayout?.isLoadMoreEnabled = false
    }

    protected fun enableLoadMore() {
        mDisableLoadMore = false
        mSwipeToLoadLayout?.isLoadMoreEnabled = true
    }

    /**
     * 初始化下拉刷新布局
     */
    private fun initRefreshLayout() {
        // When a pull-animation provider exists, its adapter creates one view holder of view type
        // 0, and that holder's `itemView` becomes the refresh header. Without one, pulling is
        // disabled, but the refresh listener below is still set.
        mSwipeToLoadLayout = mView?.findViewById(R.id.swipeLayoutContainer)
        if (mPullAnimationProvider != null) {
            // 初始化本体
            providerMap[mPullAnimationProvider!!] = mPullAnimationProvider!!.getAdapter()
            val adapter = providerMap[mPullAnimationProvider!!]
            val view = adapter?.onCreateViewHolder(mSwipeToLoadLayout!!, 0)?.itemView
            mSwipeToLoadLayout?.let {
                it.isRefreshEnabled = true
            }
            mSwipeToLoadLayout?.setRefreshHeaderView(view)
        } else {
            mSwipeToLoadLayout?.isRefreshEnabled = false
        }
        mSwipeToLoadLayout?.setOnRefreshListener {
            reloadContainer()
        }

        // Same pattern for the load-more footer. It is first enabled and then disabled at once if
        // no provider supports load more yet.
        if (mLoadMoreProvider != null) {
            providerMap[mLoadMoreProvider!!] = mLoadMoreProvider!!.getAdapter()
            val adapter = providerMap[mLoadMoreProvider!!]
            val view = adapter?.onCreateViewHolder(mSwipeToLoadLayout!!, 0)?.itemView
            mSwipeToLoadLayout?.isLoadMoreEnabled = true
            mSwipeToLoadLayout?.setLoadMoreFooterView(view)

            if (supportLoadMoreList.isEmpty()) {
                disableLoadMore()
            }
        } else {
            mSwipeToLoadLayout?.isLoadMoreEnabled = false
        }
        // Only the first supporting provider, in `providerConfigMap`'s key order, is asked to load
        // more. If none support it, load-more is switched off.
        mSwipeToLoadLayout?.setOnLoadMoreListener {
            val list = providerConfigMap.keys.filter {
                it.isSupportLoadMore()
            }.toList()
            if (list.isNotEmpty()) {
                list[0].loadMoreProvider()
            } else {
                disableLoadMore()
            }
        }
    }

    /**
     * Recomputed on every read, so it always reflects the current `providerConfigMap`.
     */
    private val supportLoadMoreList
        get() = providerConfigMap.keys.filter {
            it.isSupportLoadMore()
        }

    private fun initHeaderLayout() {
        if (mHeaderProvider == null || mContext == null) return
        val contentView = mView?.findViewById<LinearLayout>(R.id.contentView)
        mHeaderView = RecyclerView(mContext!!)

        // 初始化本体
        providerMap[mHeaderProvider!!] = mHeaderProvider!!.getAdapter()
        // The header's `ConcatAdapter` starts with just the provider's adapter; `showProvider` and
        // `hideProvider` swap it with the `Adapter.getEmpty()` placeholder.
        val arrays = arrayOf(providerMap[mHeaderProvider!!])
        val concatAdapter = ConcatAdapter(*arrays)
        mConcatMap[mHeaderProvider!!] = concatAdapter to mHeaderView!!
        mHeaderView!!.adapter = concatAdapter
        mHeaderView!!.itemAnimator = null
        mHeaderView!!.layoutManager = LinearLayoutManager(mContext)
        contentView?.addView(
            mHeaderView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * The background list gets no `mConcatMap` entry, so show, hide and replace never affect it.
     */
    private fun initBackgroundLayout() {
        if (mBackgroundProvider == null || mContext == null) return
        val rootView = mView?.findViewById<FrameLayout>(R.id.rootView)

        val mBackgroundRV = RecyclerView(mContext!!)
        providerMap[mBackgroundProvider!!] = mBackgroundProvider!!.getAdapter()
        mBackgroundRV.itemAnimator = null
        mBackgroundRV.layoutManager = LinearLayoutManager(mContext)
        mBackgroundRV.adapter = providerMap[mBackgroundProvider!!]
        rootView?.addView(
            mBackgroundRV,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * All content adapters go into `providerMap` before `initContentLayout`, so the subclass can
     * fetch them with `getContentAdapters`. With no content providers, or no context, no content
     * view is built and `mContentView` stays null.
     */
    private fun initInternalContentLayout() {
        if (mContentProvider.isEmpty() || mContext == null) {
            // 无content无初始布局
            mEmptyView?.visibility = View.VISIBLE
            return
        }
        mContentProvider.forEach {
            providerMap[it] = it.getAdapter()
        }
        val view = initContentLayout()
        // The content view starts hidden; only `showContentView` reveals it.
        view.visibility = View.GONE
        val mContentContainer = mView?.findViewById<RelativeLayout>(R.id.swipe_target)

        mContentContainer?.addView(
            view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        mContentView = view
    }

    override fun showContentView() {
        mContentView?.visibility = View.VISIBLE
    }

    fun getContentView(): View? = mContentView

    /**
     * Keeps the input order and drops providers that have no adapter yet.
     */
    fun getContentAdapters(contents: List<AbstractDPCProvider>): List<RecyclerView.Adapter<*>?> {
        return contents.filter {
            providerMap[it] != null
        }.map {
            providerMap[it]
        }
    }

    /**
     * The passed list's adapter must already be a `ConcatAdapter`, or the cast throws. Every
     * listed provider is mapped to the same shared pair.
     */
    fun bindContentListToConcat(
        contents: List<AbstractDPCProvider>,
        mContentRVList: RecyclerView
    ) {
        mContentConcatAdapter = mContentRVList.adapter as ConcatAdapter
        this.mContentRVList = mContentRVList
        contents.forEach {
            mConcatMap[it] = getContentConcatPair()
        }
    }

    private fun getContentConcatPair(): Pair<ConcatAdapter, RecyclerView> {
        return Pair(
            mContentConcatAdapter!!,
            mContentRVList!!
        )
    }


    /**
     * The skeleton list is never given a visibility here, so it keeps the view default VISIBLE and
     * shows from the start until `hideSkeletonContainer` runs.
     */
    private fun initSkeletonLayout() {
        if (mSkeletonProvider == null || mContext == null) return
        // 骨架屏
        val mContentContainer = mView?.findViewById<RelativeLayout>(R.id.swipe_target)
        val mSkeletonRV = RecyclerView(mContext!!)
        mSkeletonView = mSkeletonRV

        providerMap[mSkeletonProvider!!] = mSkeletonProvider!!.getAdapter()
        mSkeletonRV.itemAnimator = null
        mSkeletonRV.layoutManager = LinearLayoutManager(mContext)
        mSkeletonRV.adapter = providerMap[mSkeletonProvider!!]

        mContentContainer?.addView(
            mSkeletonRV, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun initEmptyLayout() {
        if (mEmptyProvider == null || mContext == null) return
        val mContentContainer = mView?.findViewById<RelativeLayout>(R.id.swipe_target)
        val mEmptyRV = RecyclerView(mContext!!)

        mEmptyView = mEmptyRV

        providerMap[mEmptyProvider!!] = mEmptyProvider!!.getAdapter()
        mEmptyRV.itemAnimator = null
        mEmptyRV.layoutManager = LinearLayoutManager(mContext)
        mEmptyRV.adapter = providerMap[mEmptyProvider!!]

        mContentContainer?.addView(
            mEmptyRV, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The empty view shows at first only when there are no content providers.
        mEmptyView?.visibility = if (mContentProvider.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun initLoadingLayout() {
        if (mLoadingProvider == null || mContext == null) return
        val mContentContainer = mView?.findViewById<RelativeLayout>(R.id.swipe_target)
        val rv = RecyclerView(mContext!!)

        mLoadingView = rv

        providerMap[mLoadingProvider!!] = mLoadingProvider!!.getAdapter()
        rv.itemAnimator = null
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = providerMap[mLoadingProvider!!]

        mContentContainer?.addView(
            rv, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Loading and error start hidden and appear only through their show calls.
        mLoadingView?.visibility = View.GONE
    }

    private fun initErrorLayout() {
        if (mErrorProvider == null || mContext == null) return
        val mContentContainer = mView?.findViewById<RelativeLayout>(R.id.swipe_target)
        val errorRV = RecyclerView(mContext!!)
        mErrorView = errorRV

        providerMap[mErrorProvider!!] = mErrorProvider!!.getAdapter()
        errorRV.itemAnimator = null
        errorRV.layoutManager = LinearLayoutManager(mContext)
        errorRV.adapter = providerMap[mErrorProvider!!]

        mContentContainer?.addView(
            errorRV, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        mErrorView?.visibility = View.GONE
    }

    /**
     * 替换掉原有的adapter
     */
    override fun replaceAdapter(
        originalProvider: AbstractDPCProvider, newAdapter: RecyclerView.Adapter<*>
    ) {
        // Only content providers with a concat entry are handled, and a new adapter already in the
        // concat list is a no-op. This relies on the concat list having one slot per
        // `mContentProvider` entry, at the same index.
        val pair = mConcatMap[originalProvider] ?: return
        val concatAdapter = pair.first
        val rv = pair.second

        if (concatAdapter.adapters.contains(newAdapter)) return
        if (!mContentProvider.contains(originalProvider)) return

        val index = mContentProvider.indexOf(originalProvider)
        val originAdapter =
            providerMap[originalProvider] as? RecyclerView.Adapter<*> ?: return
        // If the provider's own adapter is present, it is swapped out at its slot. Otherwise the
        // slot holds something else, such as the empty placeholder from `hideProvider`, and that
        // is replaced. Example: contents [A,B,C] with B hidden give [a, empty, c]; replacing B
        // with b2 removes slot 1 and yields [a, b2, c], so B becomes visible again.
        if (concatAdapter.adapters.indexOf(originAdapter) != -1) {
            concatAdapter.removeAdapter(originAdapter)
            concatAdapter.addAdapter(index, newAdapter)
        } else {
            val oldAdapter = concatAdapter.adapters[index] as RecyclerView.Adapter<*>
            concatAdapter.removeAdapter(oldAdapter)
            concatAdapter.addAdapter(index, newAdapter)
        }

        // Later show, hide and visibility checks now look for the new adapter.
        providerMap[originalProvider] = newAdapter
        // Scrolls to the current first visible position with offset 0 to keep the view roughly
        // where it was after the swap.
        val linearLayoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        linearLayoutManager.scrollToPositionWithOffset(
            linearLayoutManager.findFirstVisibleItemPosition(), 0
        )
    }

    /**
     * For the header, the empty placeholder is removed and the adapter is appended at the end. For
     * content, whatever sits at the provider's index in `mContentProvider` is replaced, which
     * keeps the slots aligned.
     */
    override fun showProvider(provider: AbstractDPCProvider) {
        mView?.post {
            val adapter = providerMap[provider] as? RecyclerView.Adapter<*> ?: return@post
            val pair = mConcatMap[provider] ?: return@post
            val concatAdapter = pair.first
            if (concatAdapter.adapters.contains(adapter)) return@post

            if (provider == mHeaderProvider) {
                concatAdapter.removeAdapter(Adapter.getEmpty())
                concatAdapter.addAdapter(adapter)
            } else if (mContentProvider.contains(provider)) {
                val index = mContentProvider.indexOf(provider)
                val originalAdapter = concatAdapter.adapters[index] as RecyclerView.Adapter<*>
                concatAdapter.removeAdapter(originalAdapter)
                concatAdapter.addAdapter(index, adapter)
            }
        }
    }

    /**
     * The reverse of `showProvider`: an empty placeholder takes the adapter's place, so the
     * indexes of later content providers do not shift.
     */
    override fun hideProvider(provider: AbstractDPCProvider) {
        mView?.post {
            val adapter = providerMap[provider] as? RecyclerView.Adapter<*> ?: return@post
            val pair = mConcatMap[provider] ?: return@post
            val concatAdapter = pair.first
            if (!concatAdapter.adapters.contains(adapter)) return@post

            if (provider == mHeaderProvider) {
                concatAdapter.removeAdapter(adapter)
                concatAdapter.addAdapter(Adapter.getEmpty())
            } else if (mContentProvider.contains(provider)) {
                val index = mContentProvider.indexOf(provider)
                concatAdapter.removeAdapter(adapter)
                concatAdapter.addAdapter(index, Adapter.getEmpty())
            }
        }
    }

    /**
     * Runs immediately, so show or hide calls still waiting in the view's queue are not reflected
     * yet.
     */
    override fun isProviderVisible(provider: AbstractDPCProvider): Boolean {
        val adapter = providerMap[provider] as? RecyclerView.Adapter<*> ?: return false
        val pair = mConcatMap[provider] ?: return false
        val concatAdapter = pair.first
        return concatAdapter.adapters.contains(adapter)
    }

    /**
     * Only the CONTENT node is answered, in `mContentProvider` order. A provider with no config
     * gets an empty name and null `extParam` and node. Any other node gets an empty list.
     */
    override fun getProviders(node: Node): List<ProviderWrapper> {
        return if (node == Node.CONTENT) {
            mContentProvider.asSequence().map {
                ProviderWrapper(
                    name = providerConfigMap[it]?.name ?: "",
                    provider = it,
                    extParam = providerConfigMap[it]?.extParam,
                    node = providerConfigMap[it]?.node
                )
            }.filterNotNull().toList()
        } else {
            LinkedList()
        }
    }

    /**
     * 动态设置provider
     */
    override fun setProviders(node: Node, list: List<ProviderWrapper>) {
        setProviders(node, list, ArrayList())
    }

    /**
     * 动态设置provider
     */
    override fun setProviders(
        node: Node, list: List<ProviderWrapper>, skipList: List<ProviderWrapper>
    ) {
        // Uses the `reloading` flag; during a reload the call is held in
        // `checkSetProviderWrapper`.
        if (reloading.get()) {
            // reload时先暂存，reload结束后再执行
            checkSetProviderWrapper = CheckSetProviderWrapper(node, list, skipList)
        } else {
            executeSetProviders(node, list, skipList)
        }
    }

    /**
     * 在reload结束后，检查是否有此前开始执行的容外setProviders函数
     */
    override fun checkSetProviders() {
        // Runs the held call at most once and then clears it.
        checkSetProviderWrapper?.let {
            executeSetProviders(it.node, it.list, it.skipList)
            checkSetProviderWrapper = null
        }
    }

    private fun executeSetProviders(
        node: Node, list: List<ProviderWrapper>, skipList: List<ProviderWrapper>
    ) {
        // A reload happens only when the node was CONTENT; providers in `skipList` are passed on
        // to be left out of that reload.
        if (adjustProviders(node, list)) {
            reloadContainer(skipList.map { it.provider })
        }
    }

    /**
     * Example: current [A,B] and new [B,C] remove A, create and register C, set `mContentProvider`
     * to [B,C], and rebuild the shared concat list as [b, c]. If the list repeats a provider,
     * `associate` keeps the config of the last entry for it. Any node other than CONTENT changes
     * nothing and returns false.
     */
    private fun adjustProviders(node: Node, list: List<ProviderWrapper>): Boolean {
        return when (node) {
            Node.CONTENT -> {
                val map = list.associate {
                    Pair(
                        it.provider, ConfigWrapper(
                            name = it.name, extParam = it.extParam, node = it.node
                        )
                    )
                }
                val providers = list.map {
                    it.provider
                }
                val addList = providers.subtract(mContentProvider)
                val removeList = mContentProvider.subtract(providers)
                removeProvider(removeList.toList())
                addProvider(addList.toList(), map)
                mContentProvider.clear()
                list.forEach {
                    mContentProvider.add(it.provider)
                }
                // The rebuild uses the first new provider's concat entry; if that provider has no
                // entry, the concat list is left as is. The rebuild adds the real adapters, so any
                // empty placeholders from `hideProvider` are gone and every provider shows again.
                list.firstOrNull()?.provider?.let { provider ->
                    mConcatMap[provider]?.first?.let { concatAdapter ->
                        // 先清除
                        concatAdapter.adapters.forEach {
                            concatAdapter.removeAdapter(it)
                        }

                        for (it in list) {
                            providerMap[it.provider]?.let { adapter ->
                                concatAdapter.addAdapter(adapter)
                            }
                        }
                    }
                }
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Removes the provider from `providerMap`, `providerConfigMap` and `mConcatMap`. Its adapter
     * is detached from the concat list only when both an adapter and a concat entry existed.
     */
    private fun removeProvider(removeList: List<AbstractDPCProvider>) {
        removeList.forEach {
            val removeAdapter = providerMap.remove(it)
            providerConfigMap.remove(it)
            val pair = mConcatMap.remove(it) ?: return@forEach
            val concatAdapter = pair.first
            if (removeAdapter != null) {
                concatAdapter.removeAdapter(removeAdapter)
            }
        }
    }

    /**
     * Each new provider gets its config, or a default `ConfigWrapper`, then `onCreate` with that
     * config's `extParam` or a default `ExtParam`, then `getAdapter` before `onViewCreated`. It is
     * then mapped to the shared content pair, which throws unless `bindContentListToConcat` ran
     * first.
     */
    private fun addProvider(
        addList: List<AbstractDPCProvider>,
        map: Map<AbstractDPCProvider, ConfigWrapper>
    ) {
        addList.forEach {
            providerConfigMap[it] = map[it] ?: ConfigWrapper()
            it.onCreate(
                mContext, this, map[it]?.extParam ?: ExtParam()
            )
            val adapter = it.getAdapter()
            it.onViewCreated()
            providerMap[it] = adapter
            val pair = getContentConcatPair()
            mConcatMap[it] = pair
        }
    }

    /**
     * 获取provider的adapter对应的rv
     */
    override fun getAttachView(provider: AbstractDPCProvider): View {
        // Throws if the provider has no concat entry, for example the background or an overlay
        // provider.
        return mConcatMap[provider]!!.second
    }


}
