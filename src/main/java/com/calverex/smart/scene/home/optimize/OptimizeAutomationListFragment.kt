/*
 * Shows the automation tab of the scene home page as one grid made of several stacked adapters: an
 * optional filter header, the automation cards, an empty placeholder, an invalid-scene tip and any
 * extra adapters from a page extension. The view model supplies the data through flows that the
 * view-lifecycle coroutines collect and pass to the matching adapter. A span resolver and the
 * padding helper both work out item positions from this fixed adapter order, so changing that
 * order means updating both. The span count follows split-screen and folding-screen changes
 * through layout observers that this fragment registers.
 */
package com.calverex.smart.scene.home.optimize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionWithDismissCallback
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.ISceneHomePageExt
import com.calverex.smart.scene.business.eventbus.FilterCompleteModel
import com.calverex.smart.scene.business.eventbus.HideSkeletonModel
import com.calverex.smart.scene.business.extensions.sceneStatusType
import com.calverex.smart.scene.business.extensions.validateGeoFencing
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ExposeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.OptimizeOnItemExposeExtListener
import com.calverex.smart.scene.business.util.PadSceneUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.generateBuryingPointData
import com.calverex.smart.scene.home.aircraft.SceneHomePlugUtil
import com.calverex.smart.scene.home.automation.AutomationListViewModel
import com.calverex.smart.scene.home.automation.DiffNormalScene
import com.calverex.smart.scene.home.automation.NormalAutomationAdapter
import com.calverex.smart.scene.home.automation.NormalAutomationViewHolder
import com.calverex.smart.scene.home.automation.OnAutomationClickListener
import com.calverex.smart.scene.home.databinding.OptimizeLinkageListFragmentBinding
import com.calverex.smart.scene.home.invalid.SceneInvalidDialogActivity
import com.calverex.smart.scene.home.tab.SceneViewPagerFragment
import com.calverex.smart.scene.home.util.ViewUtil
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.sdk.ThingSdk
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt builds the generated base class, so injection and the view model delegate depend on the
 * fragment staying annotated.
 */
@AndroidEntryPoint
open class OptimizeAutomationListFragment : Hilt_OptimizeAutomationListFragment() {

    companion object {
        const val TAG = "OptimizeAutomationListFragment"
        const val TAG_SUBMIT = "OptimizeAutomationListFragment-submit"
    }

    /**
     * Set in onCreateView and used until the view is gone; resizePadding and the adapter callbacks
     * read it, so they must only run while a view exists.
     */
    private lateinit var binding: OptimizeLinkageListFragmentBinding
    
    /**
     * Scoped to this fragment, so the same view model and its flows survive view recreation.
     */
    private val viewModel: AutomationListViewModel by viewModels()

    /**
     * Each adapter is rebuilt in onViewCreated and kept so the collectors and the span resolver
     * can read its current list.
     */
    private var normalAutomationAdapter: NormalAutomationAdapter? = null
    private var filterAdapter: LinkageFilterAdapter? = null
    private var emptyAdapter: EmptyAdapter? = null
    private var invalidTipAdapter: InvalidTipAdapter? = null

    /**
     * Page extension provided by [SceneRecommendService].
     */
    private var sceneHomePageExt: ISceneHomePageExt? = null

    /**
     * Whether it supports whole home panel.
     */
    private var isSupportWholeHouse: Boolean = false

    /**
     * Last flags passed to resizePadding; the empty view's attach callback reuses them, and
     * resizePadding compares new flags against them.
     */
    private var showCollectView: Boolean = false
    private var showRecommendView: Boolean = false

    /**
     * Looked up lazily on first use in onCreate; a null result leaves the page without an
     * extension.
     */
    private val recommendService: SceneRecommendService? by lazy {
        MicroContext.findServiceByInterface<SceneRecommendService>(SceneRecommendService::class.java.name)
    }

    /**
     * Unlike the recommend service, this lookup runs when the fragment object is constructed.
     */
    private val wholeHouseService: AbsWholeHouseService? =
        MicroContext.findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)

    /**
     * The extension is created and bound to this fragment before any view exists, so its
     * onListRvCreate and onViewCreated hooks can rely on onInit having run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init sceneHomePageExt
        sceneHomePageExt = recommendService?.provideSceneHomePageImpl()?.apply {
            onInit(
                this@OptimizeAutomationListFragment,
                SceneType.SCENE_TYPE_AUTOMATION.type
            )
            // Only extensions that are lifecycle observers are attached; onDestroy removes the
            // same instance.
            if (this is DefaultLifecycleObserver) {
                lifecycle.addObserver(this)
            }
        }

        // Check support whole house
        isSupportWholeHouse = wholeHouseService?.isSupportWholeHouse() == true
    }

    /**
     * Mirrors the addObserver call in onCreate so the extension stops getting events from this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        sceneHomePageExt?.let {
            if (it is DefaultLifecycleObserver) {
                lifecycle.removeObserver(it)
            }
        }
    }

    /**
     * Folding-screen listener, registered at most once per view and released in onDestroyView;
     * isListenerInit is simply a non-null check.
     */
    private var listener: ISafeSizeScreenOnChangeListener? = null
    private val isListenerInit: Boolean get() = listener != null

    /**
     * Unregistering here and clearing the field lets the next onViewCreated register a fresh
     * observer tied to the new RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (isListenerInit) {
            LargeScreen.unregisterSafeSizeOnChange(listener!!)
            listener = null
        }
    }

    /**
     * The extension sees the list RecyclerView right after inflation, before adapters and layout
     * manager are set in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OptimizeLinkageListFragmentBinding.inflate(inflater, container, false)
        sceneHomePageExt?.onListRvCreate(binding.rvNormalLinkage)
        return binding.root
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Builds all adapters, joins them in one ConcatAdapter, sets up the grid and exposure
     * tracking, then starts the flow collectors that feed the adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sceneHomePageExt?.onViewCreated(view, savedInstanceState)

        // Filter
        if (isSupportWholeHouse) {
            // The filter header exists only on whole-home builds; the span resolver and
            // resizePadding assume it sits at position 0 when present.
            val type = SceneType.SCENE_TYPE_AUTOMATION.type
            filterAdapter = LinkageFilterAdapter(
                type,
                object : OnFilterClickListener {
                    override fun launchFilter() {
                        val service =
                            getService(AbsSearchConditionUIService::class)
                        // The dialog starts from the conditions currently held by the view model,
                        // so reopening it shows the last selection.
                        service?.showSearchConditionDialog(
                            requireActivity(),
                            RelationUtil.getRelationId_2(),
                            3,
                            viewModel.selectedConditionsBean.value,
                            object : SearchConditionWithDismissCallback {
                                // The new selection goes to the view model, which is expected to
                                // re-emit the combined list that refreshes the cards and the
                                // filter header.
                                override fun onCompleteSelected(data: DeviceSearchConditionsBean?) {
                                    L.i(TAG, "onCompleteSelected, ${data.toString()}@${Integer.toHexString(System.identityHashCode(data))}")
                                    viewModel.updateSelectionArgs(data)
                                }

                                // Posted on every dismissal, whether or not a selection was
                                // completed.
                                override fun onDismiss() {
                                    ThingSdk.getEventBus()
                                        .post(
                                            FilterCompleteModel(
                                                SceneType.SCENE_TYPE_AUTOMATION
                                            )
                                        )
                                }
                            })
                    }
                }
            )
        }

        // 自动化列表
        normalAutomationAdapter = NormalAutomationAdapter(
            object : OnAutomationClickListener {
                // Finds the tapped scene and its index by a linear scan of the current combined
                // list; if no match exists, tracking is skipped but the detail page still opens.
                override fun launchAutomationDetail(sceneId: String) {
                    var curScene: NormalScene? = null
                    var curPosition = 0
                    val sceneList = viewModel.combineSelectionNormalAutomationList.value
                    if (sceneList != null) {
                        for ((index, scene) in sceneList.withIndex()) {
                            if (scene.id == sceneId) {
                                curScene = scene
                                curPosition = index
                                break
                            }
                        }
                    }
                    // For example, a match at index 2 sends tracking data built with position 2.
                    curScene?.run {
                        AnalysisUtil.eventMap("thing_30yzvtxylnfse4b1iyojsnni17enkbxz", generateBuryingPointData(this, curPosition))
                    }
                    viewModel.launchSceneDetail(sceneId)
                }

                // The toggle runs only when the scene is in the current list and the geofencing
                // check passes for its conditions.
                override fun switchEnable(sceneId: String) {
                    viewModel.combineSelectionNormalAutomationList.value?.find { it.id == sceneId }
                        ?.run {
                            if (validateGeoFencing(conditions, requireActivity())) {
                                viewModel.validateSwitchEnable(sceneId)
                            }
                        }
                }
            }).apply {
            // 监听 submitList，item 刷新新的数据；
            registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
                // A bulk insert, such as the first load, jumps to the top at once, while a single
                // new card scrolls there smoothly.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    L.d(TAG, "NormalAutomationAdapter onItemRangeInserted, posStart: $positionStart, itemCount: $itemCount.")
                    if (itemCount > 1) {
                        binding.rvNormalLinkage.scrollToPosition(0)
                    } else {
                        binding.rvNormalLinkage.smoothScrollToPosition(0)
                    }
                }
            })
        }

        // 无数据Empty
        emptyAdapter = EmptyAdapter(
            SceneType.SCENE_TYPE_AUTOMATION.type,
            object : OnSceneAddClickListener {
                // Records a tracking event with the current relation id before opening the guide
                // screen from the construct service; a null service just skips the launch.
                override fun launchAddScene() {
                    val trackerParams: MutableMap<String, String> = LinkedHashMap()
                    trackerParams["tab_from"] = "4"
                    trackerParams["homeId"] = RelationUtil.getRelationId_2().toString()
                    trackerParams["position"] = "mainButton"
                    AnalysisUtil.eventMap("thing_hkb0hxyofprzt0a3kuvh0iiok78r6sre", trackerParams)

                    MicroServiceUtil.getConstructService()?.launchConstructGuideActivity(requireContext())
                }
            },
            object : View.OnAttachStateChangeListener {
                // Replays the stored flags once the empty view is attached, since padding is
                // computed from the measured view.
                override fun onViewAttachedToWindow(v: View) {
                    // emptyView set padding must behind emptyView is measured!
                    resizePadding(showCollectView, showRecommendView)
                }
                override fun onViewDetachedFromWindow(v: View) {
                }
            }
        )

        // 无效提示IfInvalidTip
        invalidTipAdapter = InvalidTipAdapter(
            SceneType.SCENE_TYPE_AUTOMATION.type,
            object : OnInvalidTipClickListener {
                // Opens the invalid-scene dialog; the false flag is passed through unchanged.
                override fun launchSceneInvalidDialogActivity() {
                    SceneInvalidDialogActivity.launchSceneInvalidDialogActivity(activity, false)
                }
            }
        )

        // Adapter order is cards, empty placeholder, invalid tip; the filter is put in front and
        // extension adapters are added at the end, giving the positions the span resolver
        // computes.
        val concatAdapter = ConcatAdapter(
            normalAutomationAdapter!!,
            emptyAdapter!!,
            invalidTipAdapter!!
        )
        if (isSupportWholeHouse) {
            concatAdapter.addAdapter(0, filterAdapter!!)
        }
        // Extra adapters from the extension go after the invalid tip, so the span resolver hands
        // their positions back to the extension.
        sceneHomePageExt?.onListRvConfig(binding.rvNormalLinkage)?.apply {
            forEach {
                concatAdapter.addAdapter(it)
            }
        }

        // The span count depends on pad landscape mode and the config key, which is also passed to
        // the layout observers so they can recompute it.
        val isPadMode = PadWrapperUtil.showAsPadLandScape()
        val validKey = "homepage_scene_auto_card_span_count"
        val spanCount = PadSceneUtil.getSpanCount(isPadMode, requireActivity(), true, validKey)

        // Adapter
        binding.rvNormalLinkage.apply {
            // 取消默认的动画
            itemAnimator = null

            // One grid layout manager serves every section; full-width rows come from the span
            // lookup, not from separate layouts.
            val spanCountLayout = GridLayoutManager(requireActivity(), spanCount).apply {
                spanSizeLookup = createSpanCountResolver(spanCount)
            }

            layoutManager = spanCountLayout
            addItemDecoration(createItemDecoration(PadWrapperUtil.showAsPadLandScape()))

            adapter = concatAdapter
            // Split mode gets a global layout listener that can rebuild the span lookup through
            // the resolver factory; otherwise the folding-screen observer is used.
            if (PadWrapperUtil.isSplitMode(requireContext())) {
                // --< 宫格数动态设置
                viewTreeObserver.addOnGlobalLayoutListener(
                    SplitLayoutObserver(
                        requireActivity(),
                        this,
                        validKey,
                    (::createSpanCountResolver)
                ))
                // --/>
            } else {
                // 折叠屏
                L.d(TAG, "onViewCreated. frag: ${Integer.toHexString(System.identityHashCode(this))}")
                // Listen folding device status, for resize spanCount span.
                if (!isListenerInit) {
                    L.d(TAG, "registerSafeSizeOnChange once when onViewCreated.")
                    // The observer gets factory references, not fixed objects, so a changed screen
                    // size can yield a new resolver and item decoration for the same RecyclerView.
                    val observer = FoldingScreenLayoutObserver(
                        requireActivity(),
                        this@apply,
                        validKey,
                        ::createSpanCountResolver,
                        ::createItemDecoration
                    )
                    listener = observer
                    LargeScreen.registerSafeSizeOnChange(observer)
                }
            }
        }

        // Item exposure is tracked only for automation card holders; other sections are ignored.
        ExposeUtil().setRecyclerItemExposeListener(
            binding.rvNormalLinkage,
            object : OptimizeOnItemExposeExtListener() {
                override fun onItemViewVisibleExt(
                    logicVisible: Boolean,
                    position: Int,
                    visibleView: View
                ) {
                    // bindingAdapterPosition is relative to the card adapter inside the
                    // ConcatAdapter, so it indexes currentList directly even when a filter header
                    // comes first.
                    val viewHolder = binding.rvNormalLinkage.getChildViewHolder(visibleView)
                    if (viewHolder is NormalAutomationViewHolder) {
                        val bindingAdapterPosition = viewHolder.bindingAdapterPosition
                        L.d(
                            TAG,
                            "position: $position" +
                                    " viewHolder is NormalAutomationViewHolder, and bindingAdapterPosition: $bindingAdapterPosition" +
                                    ", absoluteAdapterPosition: ${viewHolder.absoluteAdapterPosition}"
                        )
                        // The bounds check drops holders that are being removed or not yet bound,
                        // which report a position of -1.
                        normalAutomationAdapter?.currentList?.run {
                            if (null != this && bindingAdapterPosition >= 0 && bindingAdapterPosition < this.size) {
                                val hashMap = generateBuryingPointData(this.get(bindingAdapterPosition).normalScene, bindingAdapterPosition)
                                AnalysisUtil.eventMap("thing_f9grd52o3xis1ppvnixe526ydk1mu1ce", hashMap)
                            }
                        }
                    }
                }
            }
        )

        // 失效sceneList
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // A null emission is ignored; an empty list clears the tip and a non-empty list shows
            // a single tip row holding the count.
            viewModel.refreshInvalidAutomationCount.collect { resultList: List<NormalScene>? ->
                if (null != resultList) {
                    if (resultList.isEmpty()) {
                        invalidTipAdapter?.submitList(emptyList<Int>())
                        L.d(TAG_SUBMIT, "invalidTipAdapter submit emptyList.")
                    } else {
                        // For example, three invalid scenes submit the list [3], one row showing
                        // that count.
                        invalidTipAdapter?.submitList(listOf(resultList.size))
                        L.d(TAG_SUBMIT, "invalidTipAdapter submit num: ${resultList.size}.")
                    }
                    // This call also resets the stored recommend flag to false, since
                    // resizePadding overwrites both flags.
                    resizePadding(resultList.isNotEmpty(), false)
                }
            }
        }

        // ---- Data collect & submit ----
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Every non-null emission refreshes the empty placeholder, the cards and the filter
            // header together, then hides the skeleton.
            viewModel.combineSelectionNormalAutomationList.collect { result: List<NormalScene>? ->
                L.d(TAG, "combineSelectionNormalAutomationList on collect, data id: ${Integer.toHexString(System.identityHashCode(result))}")
                if (result != null) {
                    // 列表为空时显示Empty占位图，否则清空Empty
                    if (result.isEmpty()) {
                        // The placeholder image id comes from the plug's per-tab resource map;
                        // nothing is submitted unless the automation entry holds an Int under the
                        // background key.
                        val resEmptyMap = SceneHomePlugUtil.mPlugSceneHomeApi.sceneTabEmptyContainer
                            .result.tabEmptyImageRes(SceneViewPagerFragment.homeEmptyResConfig)
                        if ((resEmptyMap?.get(SceneType.SCENE_TYPE_AUTOMATION))?.get("resEmptyBgId") is Int) {
                            val resId =
                                resEmptyMap?.get(SceneType.SCENE_TYPE_AUTOMATION)?.get("resEmptyBgId") as Int
                            // Zero is not a valid Android resource id, so that case leaves the
                            // empty adapter as it was.
                            if (0 != resId) {
                                emptyAdapter?.submitList(listOf(resId)) {
                                    L.i(TAG, "EmptyAdapter submit data suc.")
                                }
                                L.i(TAG_SUBMIT, "emptyAdapter submit resId: ${resId}.")
                            }
                        }
                    } else {
                        // Submitting null clears the placeholder so it does not show under real
                        // cards.
                        emptyAdapter?.submitList(null) {
                            L.i(TAG, "EmptyAdapter submit null suc.")
                        }
                        L.i(TAG_SUBMIT, "emptyAdapter submit null to clear.")
                    }

                    // 自动化List数据
                    normalAutomationAdapter?.submitList(result.map {
                        // Each scene is paired with its status type, letting the adapter's diffing
                        // see status changes as content changes.
                        DiffNormalScene(it, it.sceneStatusType())
                    }) {
                        L.i(TAG, "NormalAutomationAdapter submit data suc.")
                    }
                    L.i(TAG_SUBMIT, "normalAutomationAdapter submit automationSize: ${result.size}.")

                    // 过滤按钮
                    filterAdapter?.submitList(
                        arrayListOf(
                            FilterBean(
                                viewModel.selectedConditionsBean.value,
                                result.size
                            )
                        )
                    )
                    // The header count is the size of the filtered result, paired with the current
                    // selection.
                    L.i(TAG_SUBMIT, "filterAdapter submit conditionCount-2: ${viewModel.selectedConditionsBean.value?.getConditionCount()}")

                    // Posted after each non-null list, so the skeleton hides even when the list is
                    // empty.
                    ThingSdk.getEventBus()
                        .post(HideSkeletonModel(SceneType.SCENE_TYPE_AUTOMATION))
                }
            }
        }

        // Covers the case the list collector cannot: when the combined list is null or empty, a
        // new selection still has to reach the filter header.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectedConditionsBean.collect {
                L.d(TAG, "selectedConditionsBean on collect, conditionCount: ${it?.getConditionCount()}@${Integer.toHexString(System.identityHashCode(it))}")
                // 如果有请求自动化成功，上一if的逻辑中已经更新处理了过滤按钮UI；这里处理自动化全删除之后的场景
                if (viewModel.combineSelectionNormalAutomationList.value.isNullOrEmpty()) {
                    // Within this branch the size fallback always yields 0.
                    filterAdapter?.submitList(
                        arrayListOf(
                            FilterBean(
                                it,
                                viewModel.combineSelectionNormalAutomationList.value?.size ?: 0
                            )
                        )
                    )
                    L.i(TAG_SUBMIT, "filterAdapter submit conditionCount-1: ${viewModel.selectedConditionsBean.value?.getConditionCount()}")
                }
            }
        }

        /**
         * 场景导航页面跳转
         */
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each navigation action runs against the activity and this fragment's child fragment
            // manager.
            viewModel.navigationActions.collect {
                it.navigation(requireActivity(), childFragmentManager)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Also resets the stored collect flag to false, because resizePadding overwrites both
            // flags on every call.
            viewModel.recommendAutomationList.collect {
                resizePadding(showRecommendView = it.isNotEmpty())
            }
        }
    }

    /**
     * Item spacing is 20dp in pad landscape and 10dp otherwise, converted to pixels for the
     * current activity.
     */
    private fun createItemDecoration(isPadMode: Boolean): SceneGridItemDecoration {
        val itemSpace = if (isPadMode) UIUtil.dp2px(requireActivity(), 20f) else UIUtil.dp2px(requireActivity(), 10f)
        return SceneGridItemDecoration(requireActivity(), itemSpace)
    }

    /**
     * Kept as a method so observers can take it as a function reference and build resolvers for a
     * new span count.
     */
    private fun createSpanCountResolver(spanCount: Int): SpanCountResolver {
        return SpanCountResolver(spanCount)
    }

    /**
     * Inner class for resolve the spanCount span.
     */
    inner class SpanCountResolver(private val spanCount: Int) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Rebuilds the section positions from the current adapter lists and view model state on
         * every call; the filter, empty placeholder and invalid tip span the full width, and other
         * positions go to the extension or default to one column.
         */
        override fun getSpanSize(position: Int): Int {
            val automationListSize = normalAutomationAdapter?.currentList?.size ?: 0
            val invalidAutomationListSize = viewModel.refreshInvalidAutomationCount.value?.size ?: 0
            val invalidManualItemExist = (invalidTipAdapter?.currentList?.size?:0) > 0

            // automation list的第一个位置：筛选器；（如果支持整屋）
            var filterPosition: Int? = null
            // For example, with the whole-home filter, three cards and two invalid scenes, the
            // filter sits at 0, cards at 1 to 3 and the tip at 4.
            var invalidAutomationListPosition: Int? = null
            if (isSupportWholeHouse) {
                filterPosition = 0
            }

            // 空view的位置
            var emptyViewIndex : Int? = null
            // With no cards, the placeholder follows the filter: position 1 with it, 0 without.
            if (automationListSize == 0) {
                emptyViewIndex = 0
                if (isSupportWholeHouse) {
                    emptyViewIndex += 1
                }
            }

            // With no cards the tip comes after the placeholder, giving 1 without the filter and 2
            // with it.
            if (invalidAutomationListSize > 0) {
                invalidAutomationListPosition = 0
                if (automationListSize > 0) {
                    invalidAutomationListPosition += automationListSize
                    if (isSupportWholeHouse) {
                        invalidAutomationListPosition += 1
                    }
                } else {
                    invalidAutomationListPosition += 1
                    if (isSupportWholeHouse) {
                        invalidAutomationListPosition += 1
                    }
                }
            }

            // Special rows are checked first, so an extension is never asked about the tip,
            // placeholder or filter positions.
            val spanSize: Int =
                if (invalidAutomationListPosition != null && position == invalidAutomationListPosition) {
                    spanCount
                } else if (emptyViewIndex != null && position == emptyViewIndex) {
                    spanCount
                } else if (filterPosition != null && position == filterPosition) {
                    spanCount
                } else {
                    // The extension's pair is used only when its first value is true; otherwise,
                    // or with no extension, the item takes one column.
                    sceneHomePageExt?.onSpanSizeLookupPair(
                        position, spanCount, automationListSize, invalidAutomationListSize)?.takeIf { it.first }?.second ?: 1
                }

            L.d(TAG, "getSpanSize, position: $position, spanCount: $spanSize. invalidTipPos: $invalidAutomationListPosition, emptyPos: $emptyViewIndex, filterPos: $filterPosition. automationListSize: $automationListSize, invalidAutomationListSize: $invalidAutomationListSize, invalidManualItemExist: $invalidManualItemExist")
            return spanSize
        }
    }

    /**
     * Adjusts the empty placeholder's padding according to whether a collect or recommend section
     * is shown, and stores the new flags for later calls.
     */
    private fun resizePadding(showCollectView: Boolean = false, showRecommendView: Boolean = false) {
        val showList = showCollectView || showRecommendView
        val lastShow = this.showCollectView || this.showRecommendView
        this.showCollectView = showCollectView
        this.showRecommendView = showRecommendView
        // Resizing is skipped only when both new flags are false while at least one stored flag
        // was true.
        if (showList || !lastShow) {
            // Without a placeholder row there is nothing to pad.
            if ((emptyAdapter?.itemCount ?: 0) == 0) return
            // Must match the placeholder's adapter position: right after the filter header, or
            // first when there is none.
            val emptyViewIndex = if (isSupportWholeHouse) 1 else 0
            (binding.rvNormalLinkage.findViewHolderForAdapterPosition(emptyViewIndex) as? EmptyViewHolder)?.itemView?.let {
                it as? LinearLayout
            }?.let { emptyView ->
                L.d(TAG, "emptyView.h: ${emptyView.measuredHeight}")
                // An unmeasured view would give a wrong padding result, so the work waits for the
                // next layout pass.
                if (emptyView.measuredHeight <= 0) {
                    emptyView.viewTreeObserver.let {
                        it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                L.d(TAG, "onGlobalLayout")
                                // Removed right away so the padding is applied once per wait, not
                                // on every later layout.
                                it.removeOnGlobalLayoutListener(this)
                                ViewUtil.resizePadding(
                                    requireActivity(),
                                    emptyView,
                                    showList,
                                    isSupportWholeHouse
                                )
                            }
                        })
                    }
                } else {
                    ViewUtil.resizePadding(requireActivity(), emptyView, showList, isSupportWholeHouse)
                }
            }
        }
    }
}
