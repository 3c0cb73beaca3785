/*
 * Adds recommended and collected scene cards to the scene home page list. It supplies extra
 * adapters for the host's RecyclerView, feeds them from an activity-scoped view model, reports
 * clicks and exposures, and decides how many grid spans each row takes. The host must call onInit
 * first, which sets the fragment and view model, then onListRvCreate so the RecyclerView is known.
 * Only after that can it call onViewCreated, which builds the adapters that onListRvConfig and the
 * span lookups read. As a lifecycle observer it adds a layout observer on start and removes it on
 * stop: a global layout listener in split mode, a safe-size screen listener otherwise.
 */
package com.calverex.smart.scene.recommend.optimize

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.ISceneHomePageExt
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.ExposeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.OptimizeOnItemExposeExtListener
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.recommend.list.RecommendListAdapter
import com.calverex.smart.scene.recommend.list.RecommendListTitleAdapter
import com.calverex.smart.scene.recommend.list.RecommendListViewHolder
import com.calverex.smart.scene.recommend.list.RecommendListViewModel
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil

class SceneHomePageExtImpl : ISceneHomePageExt, DefaultLifecycleObserver {

    companion object {
        const val TAG = "SceneHomePageExtImpl"
    }

    /**
     * Set by onListRvCreate. onStart dereferences it with !!, so the host must hand over the list
     * before the first start.
     */
    private var mRv: RecyclerView? = null

    /**
     * Chooses which view model flow feeds the recommend list; only the automation and manual types
     * are collected.
     */
    private var sceneType: Int? = null
    /**
     * Set in onInit. Any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var host: Fragment
    private var viewModel: RecommendListViewModel? = null
    /**
     * Looked up in onInit. When no service is registered it stays null and click exposure
     * reporting is skipped.
     */
    private var sceneRecommendExposureService: SceneRecommendExposureService? = null

    private var listener: ISafeSizeScreenOnChangeListener? = null

    /**
     * Recreated on every split-mode start and cleared on stop, so each added global layout
     * listener is removed exactly once.
     */
    private var splitLayoutObserver: RecommendSplitLayoutObserver? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // In split mode a fresh global layout observer is added on every start and is
        // removed in onStop.
        if (PadWrapperUtil.isSplitMode(host.requireContext())) {
            L.d(TAG, "addOnGlobalLayoutListener once when SplitMode.")
            splitLayoutObserver = RecommendSplitLayoutObserver(host.requireActivity(), mRv!!, this)
            host.requireView().viewTreeObserver.addOnGlobalLayoutListener(
                splitLayoutObserver!!
            )
        } else {
            L.d(TAG, "registerSafeSizeOnChange once when onStart.")
            // The elvis keeps one listener instance across restarts, so the object registered here
            // is the same one onStop unregisters.
            listener = listener ?: FoldingScreenLayoutRecommendObserver(host.requireActivity(), mRv!!, this)
            LargeScreen.registerSafeSizeOnChange(listener!!)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The view may already be gone at stop; the safe calls then skip the removal instead of
        // throwing.
        splitLayoutObserver?.let { host.view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        splitLayoutObserver = null
        if (isListenerInit()) {
            L.d(TAG, "unregisterSafeSizeOnChange once when onStop.")
            LargeScreen.unregisterSafeSizeOnChange(listener!!)
        }
    }

    override fun onInit(fragment: Fragment, type: Int) {
        this.sceneType = type
        this.host = fragment
        // Uses the activity's store, so the view model is shared with other users of that store
        // and outlives recreation of this fragment.
        val viewModelStore = fragment.requireActivity().viewModelStore
        val factory = fragment.requireActivity().defaultViewModelProviderFactory
        val defaultViewModelCreationExtras =
            fragment.requireActivity().defaultViewModelCreationExtras
        viewModel =
            createViewModel(viewModelStore, factory, defaultViewModelCreationExtras)

        sceneRecommendExposureService =
            MicroContext.findServiceByInterface(SceneRecommendExposureService::class.java.name)
    }

    override fun onListRvCreate(listRv: RecyclerView) {
        this.mRv = listRv
    }

    /**
     * Resolved once, while the object is constructed, before onInit runs.
     */
    private val wholeHouseService: AbsWholeHouseService? =
        MicroContext.findServiceByInterface<AbsWholeHouseService>(
            AbsWholeHouseService::class.java.name
        )

    /**
     * False when the service is missing. When true, calculateSpanSize counts one extra leading row
     * for it.
     */
    private val isSupportWholeHouse: Boolean =
        wholeHouseService?.isSupportWholeHouse() ?: false

    /**
     * Read once at construction; later orientation changes do not update it.
     */
    private val isPad = PadWrapperUtil.showAsPadLandScape()

    private fun isListenerInit() = listener != null

    /**
     * Recommend cards per row on pad. It is computed at the first span lookup from the decor view
     * width and reused as long as it stays non-null.
     */
    internal var recommendSpanCount: Int? = null
    private lateinit var recommendListAdapter: RecommendListAdapter
    private lateinit var collectListAdapter: RecommendListAdapter

    private lateinit var recommendTitleAdapter: RecommendListTitleAdapter
    private lateinit var collectTitleAdapter: RecommendListTitleAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //auto visible
        val listViewExposureApi = if (host.parentFragment is LifecycleOwner) {
            MicroContext.findServiceByInterface<SceneRecommendExposureService>(
                SceneRecommendExposureService::class.java.name
            )?.obtainSceneRecommendExposureApi(
                host.parentFragment as LifecycleOwner
            )
        }
        else null

        // recommend list adapter
        recommendListAdapter = RecommendListAdapter { attachedRecyclerView, recommendScene, absoluteAdapterPos, bindingAdapterPos ->
            RecommendAnalysisUtil.sceneRecommendClick(recommendScene, bindingAdapterPos)

            //区分智能APP入口，"smart"
            sceneRecommendExposureService?.onRecommendSceneClickExposure(
                absoluteAdapterPos,
                attachedRecyclerView?.findViewHolderForAdapterPosition(absoluteAdapterPos),
                listViewExposureApi?.curItemViewReportApi,
                "smart"
            )
            val rtId = listViewExposureApi?.generateRandomString()

            RecommendAnalysisUtil.sceneRecommendClickSince550(recommendScene, bindingAdapterPos, rtId)

            // The tracked URL is written back onto the scene object itself, before the route call
            // below reads it.
            if (recommendScene.jumpUrl != null && rtId != null) {
                val jumpUrl = recommendScene.jumpUrl.orEmpty()
                recommendScene.jumpUrl = AnalysisUtil.generatorTrackURL(jumpUrl, rtId)
            }
            L.i(TAG, "recommendScene{pos: $bindingAdapterPos} onClick final jumpUrl: ${recommendScene.jumpUrl}")
            MicroServiceUtil.recommendService?.recommendListUnifiedRoute(
                host.requireActivity(),
                recommendScene,
                "smart"
            )
        }
        //collect list adapter
        collectListAdapter = RecommendListAdapter(onRecommendClickListener = { recommendScene, _ ->
            launchCollectDetail(recommendScene)
        })
        recommendTitleAdapter = RecommendListTitleAdapter()
        collectTitleAdapter = RecommendListTitleAdapter()

        val exposeUtil = ExposeUtil()
        // Reports list exposure for each recommend card as it becomes visible in the shared
        // RecyclerView.
        exposeUtil.setRecyclerItemExposeListener(mRv, object : OptimizeOnItemExposeExtListener() {
            override fun onItemViewVisibleExt(logicVisible: Boolean, position: Int, visibleView: View) {
                val viewHolder = mRv?.getChildViewHolder(visibleView)
                if (viewHolder is RecommendListViewHolder) {
                    val bindingAdapterPosition = viewHolder.bindingAdapterPosition
                    L.d(
                        TAG,
                        "position: $position viewHolder is RecommendListViewHolder, and bindingAdapterPosition: $bindingAdapterPosition, absoluteAdapterPosition: ${viewHolder.absoluteAdapterPosition}"
                    )
                    // bindingAdapterPosition is -1 when the holder is not bound, and the list may
                    // have changed since binding, so out-of-range positions are dropped.
                    if (bindingAdapterPosition >= 0 && bindingAdapterPosition < recommendListAdapter.currentList.size) {
                        RecommendAnalysisUtil.exposeRecommendList(recommendListAdapter.currentList[bindingAdapterPosition])
                    }
                }
            }
        })

        // launchWhenStarted suspends collection while the view lifecycle is below STARTED. Null
        // emissions are ignored, and scene types other than the two below collect nothing.
        host.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            when (sceneType) {
                SceneType.SCENE_TYPE_AUTOMATION.type ->
                    viewModel?.recommendAutomationList?.collect { list ->
                        list?.let {
                            inputRecommendData(it)
                        }
                    }
                SceneType.SCENE_TYPE_MANUAL.type ->
                    viewModel?.recommendManualList?.collect { list ->
                        list?.let {
                            inputRecommendData(it)
                        }
                    }
            }
        }
    }

    /**
     * Reading these lateinit adapters requires onViewCreated to have run. The OEM order, collect
     * before recommend, is the layout calculateSpanSize assumes.
     */
    override fun onListRvConfig(listRv: RecyclerView): List<RecyclerView.Adapter<out RecyclerView.ViewHolder>> =
        if (ConfigUtil.isOem()) {
            listOf(
                collectTitleAdapter,
                collectListAdapter,
                recommendTitleAdapter,
                recommendListAdapter
            )
        } else {
            listOf(recommendTitleAdapter, recommendListAdapter)
        }

    private fun isRecommendSpanCountInitialized() = recommendSpanCount != null

    override fun onSpanSizeLookup(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int
    ): Boolean {
        // Computed lazily because the decor view width is only meaningful once the window is laid
        // out.
        if (!isRecommendSpanCountInitialized()) {
            recommendSpanCount = PadSceneUtil.getRecommendCardSpanCount(host.requireActivity(), isPad, host.requireActivity().window.decorView.width)
        }
        val recommendSpanCount = recommendSpanCount!!
        val spanSizePair = calculateSpanSize(
            sceneListSize,
            invalidSceneListSize,
            position,
            spanCount,
            recommendSpanCount,
            isApp6_0NewLogic = false,
            isPad = isPad
        )
        // Returns only whether the position lies in the recommend or collect region; the computed
        // span is dropped.
        return spanSizePair.first
    }

    override fun onSpanSizeLookupPair(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int
    ): Pair<Boolean, Int> {
        if (!isRecommendSpanCountInitialized()) {
            recommendSpanCount = PadSceneUtil.getRecommendCardSpanCount(host.requireActivity(), isPad, host.requireActivity().window.decorView.width)
        }
        val recommendSpanCount = recommendSpanCount!!
        return calculateSpanSize(
            sceneListSize,
            invalidSceneListSize,
            position,
            spanCount,
            recommendSpanCount,
            isApp6_0NewLogic = true,
            isPad = isPad
        )
    }

    /**
     * Returns (position is in the recommend/collect region, span for that position). Region bounds
     * are rebuilt from the current list sizes on every call. They exist only when the UI template
     * is enabled; otherwise every position gets (false, 1).
     */
    private fun calculateSpanSize(
        sceneListSize: Int,
        invalidSceneListSize: Int,
        position: Int,
        listSpanCount: Int,
        recommendSpanCount: Int,
        isApp6_0NewLogic: Boolean,
        isPad: Boolean
    ): Pair<Boolean, Int> {
        val isUiTemplateEnabled: Boolean = UIUtil.isUiTemplateEnabled("sceneRecommend")
        val spanCount: Int
        var isTitlePos: Boolean? = null
        var isRecommendAndCollect = false
        if(isUiTemplateEnabled){
            var recommendTitlePos: Int? = null
            var collectTitlePos: Int? = null
            val collectSize = collectListAdapter.currentList.size
            val recommendSize = recommendListAdapter.currentList.size
            // Example: whole house supported, 3 scenes, no invalid scenes, 2 collected, 4
            // recommended. itemCount = 1 + 3 + 0 = 4, so the collect title sits at 4. itemCount
            // then becomes 4 + 2 + 1 = 7, so the recommend title sits at 7.
            var itemCount = 0 + if (isSupportWholeHouse) 1 else 0
            itemCount += if (sceneListSize > 0) sceneListSize else 1 // include empty layout view.
            itemCount += if (invalidSceneListSize > 0) 1 else 0

            // collect位于上方，且位置在scenelist之后
            if (collectSize > 0) {
                collectTitlePos = itemCount
                itemCount += collectSize + 1
            }

            // recommend位于下方，且位置在collect之后
            if (recommendSize > 0) {
                recommendTitlePos = itemCount
            }

            // Titles are singled out only under the new logic. Under the old logic they fall in
            // the region and already take the full row below.
            if (isApp6_0NewLogic) {
                isTitlePos = recommendTitlePos == position || collectTitlePos == position
            }

            // The recommend title always comes after the collect title, so testing it first finds
            // the lower region. Either match puts the position in the region.
            if (recommendTitlePos != null && position >= recommendTitlePos) {
                isRecommendAndCollect = true
            } else if (collectTitlePos != null && position >= collectTitlePos) {
                isRecommendAndCollect = true
            }

        }

        // Titles span the full row. On pad under the new logic, cards share the row: listSpanCount
        // 12 with recommendSpanCount 3 gives 4 spans each, so 3 cards fit per row. With 5, which
        // does not divide 12, each card takes all 12.
        spanCount = if (isTitlePos != null && isTitlePos) {
            listSpanCount
        } else {
            if (isRecommendAndCollect) {
                if (isApp6_0NewLogic && isPad) {
                    if (listSpanCount isDivisible recommendSpanCount) {
                        val count = listSpanCount / recommendSpanCount
                        L.i(TAG, "listSpanCount:$listSpanCount divides recommendSpanCount:$recommendSpanCount, use listSpanCount / recommendSpanCount=$count.")
                        count
                    } else {
                        L.e(TAG, "listSpanCount:$listSpanCount can‘t divides recommendSpanCount:$recommendSpanCount, use listSpanCount.")
                        // 如果情景模式的SpanCount可以被推荐/收藏Card整除，则向下兼容已有逻辑，不可以被整除的，则使用情景模式SpanCount.
                        listSpanCount
                    }
                } else {
                    listSpanCount
                }
            } else {
                // Scene rows outside the region take one span.
                1
            }
        }
        return isRecommendAndCollect to spanCount
    }

    private fun launchCollectDetail(recommendScene: RecommendScene) {
        MicroServiceUtil.recommendService?.launchRecommendDetail(
            host.requireActivity(),
            -1,
            recommendScene,
            "smart"
        )
    }

    /**
     * The divisor must be non-zero, since % by zero throws ArithmeticException.
     */
    private infix fun Int.isDivisible(divisor: Int) = (this % divisor) == 0

    /**
     * The title adapter holds one string only when the list is non-empty and the template is on.
     * Otherwise the title row disappears along with the cards.
     */
    internal fun inputRecommendData(recommendList: List<RecommendScene>) {
        if(UIUtil.isUiTemplateEnabled("sceneRecommend")){
            recommendTitleAdapter.submitList(
                recommendList.takeIf { it.isNotEmpty() }?.let {
                    listOf(host.getString(com.calverex.smart.base.R.string.recommend))
                } ?: emptyList()
            )
        }
        else{
            recommendTitleAdapter.submitList(emptyList())
        }
        recommendListAdapter.submitList(recommendList)
    }

    /**
     * Mirrors inputRecommendData for collected scenes, using the collected-scenes title.
     */
    private fun inputCollectData(collectList: List<RecommendScene>) {
        if(UIUtil.isUiTemplateEnabled("sceneRecommend")){
            collectTitleAdapter.submitList(
                collectList.takeIf { it.isNotEmpty() }?.let {
                    listOf(host.getString(com.calverex.smart.scene.business.R.string.scene_collected))
                } ?: emptyList()
            )
        }
        else{
            collectTitleAdapter.submitList(emptyList())
        }
        collectListAdapter.submitList(collectList)
    }

    /**
     * Reading value resolves immediately, returning the instance already in the store or creating
     * one through the factory and extras.
     */
    private fun createViewModel(
        viewModelStore: ViewModelStore,
        factory: ViewModelProvider.Factory,
        defaultViewModelCreationExtras: CreationExtras
    ): RecommendListViewModel =
        ViewModelLazy(
            RecommendListViewModel::class,
            { viewModelStore },
            { factory },
            { defaultViewModelCreationExtras }
        ).value
}
