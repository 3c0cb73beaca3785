/*
 * Shows the manual scene list as one RecyclerView grid built from a ConcatAdapter: an optional
 * filter bar first when whole-house support is reported, then the scene cards, an empty-state
 * item, an invalid-scene tip, and any adapters the home-page extension returns. Flows from
 * ManualListViewModel are collected in onViewCreated and feed each adapter's submitList, while
 * taps on cards, the filter bar and the empty state call back into the view model or open other
 * screens. SpanCountResolverM works out which adapter positions span the whole row from the
 * current list sizes, so it depends on that fixed adapter order. resizePadding keeps two
 * card-visibility flags and pads the empty-state view whenever either card is shown.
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
import com.calverex.smart.scene.home.databinding.OptimizeLinkageListFragmentBinding
import com.calverex.smart.scene.home.invalid.SceneInvalidDialogActivity
import com.calverex.smart.scene.home.manual.DiffNormalScene
import com.calverex.smart.scene.home.manual.ManualListViewModel
import com.calverex.smart.scene.home.manual.NormalManualAdapter
import com.calverex.smart.scene.home.manual.NormalManualViewHolder
import com.calverex.smart.scene.home.manual.OnManualClickListener
import com.calverex.smart.scene.home.util.ViewUtil
import com.calverex.smart.scene.home.widget.padAdapter.SceneGridItemDecoration
import com.calverex.smart.scene.home.aircraft.SceneHomePlugUtil
import com.calverex.smart.scene.home.tab.SceneViewPagerFragment
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.sdk.ThingSdk
import dagger.hilt.android.AndroidEntryPoint

/**
 * 优化后的手动场景列表
 */
@AndroidEntryPoint
open class OptimizeManualListFragment : Hilt_OptimizeManualListFragment() {

    /**
     * Optional extension from the recommend service, set in onCreate and then handed each view
     * stage (list creation, view creation, adapter configuration, span lookup); stays null when no
     * service or implementation is found, and every use is null-safe.
     */
    private var sceneHomePageExt: ISceneHomePageExt? = null

    private lateinit var binding: OptimizeLinkageListFragmentBinding
    private val viewModel: ManualListViewModel by viewModels()
    /**
     * Looked up lazily on first access in onCreate; a null result means no home-page extension is
     * installed.
     */
    private val recommendService: SceneRecommendService? by lazy {
        MicroContext.findServiceByInterface<SceneRecommendService>(
            SceneRecommendService::class.java.name,
        )
    }

    /**
     * Size-change observer registered only outside split mode; non-null means it is currently
     * registered with LargeScreen, which isListenerInit relies on.
     */
    private var listener: ISafeSizeScreenOnChangeListener? = null

    private fun isListenerInit(): Boolean {
        return listener != null
    }

    /**
     * 全屋服务
     */
    private val wholeHouseService: AbsWholeHouseService? =
        MicroContext.findServiceByInterface<AbsWholeHouseService>(
            AbsWholeHouseService::class.java.name,
        )
    /**
     * Read once in onCreate; when true the filter bar occupies adapter position 0 and every later
     * position shifts by one, both in SpanCountResolverM and in resizePadding.
     */
    private var isSupportWholeHouse: Boolean = false

    /**
     * Created only when whole-house is supported, so without it every filterAdapter?.submitList
     * call is skipped.
     */
    internal var filterAdapter: LinkageFilterAdapter? = null

    /**
     * Holds at most one item, an image resource id, and only while the scene list is empty.
     */
    internal var emptyAdapter: EmptyAdapter? = null
    internal var normalManualAdapter: NormalManualAdapter? = null
    /**
     * Holds at most one item: the number of invalid manual scenes.
     */
    internal var invalidTipAdapter: InvalidTipAdapter? = null

    // 记录当前推荐卡片是否展示
    private var showRecommendView = false

    // 记录当前收集卡片是否展示
    private var showCollectView = false

    /**
     * Sets up the extension before any view exists, so it is ready for the onCreateView and
     * onViewCreated hooks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sceneHomePageExt =
            recommendService?.provideSceneHomePageImpl()?.apply {
                // 调用场景数据回调初始化
                onInit(this@OptimizeManualListFragment, SceneType.SCENE_TYPE_MANUAL.type)
                // Only extensions that implement DefaultLifecycleObserver receive fragment
                // lifecycle events; the same check in onDestroy removes them again.
                if (this is DefaultLifecycleObserver) {
                    lifecycle.addObserver(this)
                }
            }

        // Defaults to false when the whole-house service is absent, which drops the filter bar
        // from the list.
        isSupportWholeHouse = wholeHouseService?.isSupportWholeHouse() ?: false
    }

    /**
     * Paired with the addObserver in onCreate, so the extension stops receiving lifecycle events
     * on the fragment's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        sceneHomePageExt?.let {
            if (it is DefaultLifecycleObserver) {
                lifecycle.removeObserver(it) // 移除UI注册回调
            }
        }
    }

    /**
     * The folding observer holds the old RecyclerView, so it is unregistered and cleared here; the
     * next onViewCreated then registers a fresh one for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 反注册监听
        if (isListenerInit()) {
            LargeScreen.unregisterSafeSizeOnChange(listener!!)
            listener = null
        }
    }

    /**
     * binding is lateinit and first assigned here, so nothing may touch it before the view is
     * created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            OptimizeLinkageListFragmentBinding.inflate(inflater, container, false)

        // 调用场景UI绑定回调
        sceneHomePageExt?.onListRvCreate(binding.rvNormalLinkage)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 调用场景UI状态回调
        sceneHomePageExt?.onViewCreated(view, savedInstanceState)

        // Without whole-house support no filter adapter exists, and the ConcatAdapter below is
        // built without it.
        if (isSupportWholeHouse) {
            filterAdapter =
                LinkageFilterAdapter(
                    sceneType = SceneType.SCENE_TYPE_MANUAL.type,
                    listener =
                    object : OnFilterClickListener {
                        override fun launchFilter() {
                            // The dialog is opened with the current relation id and the currently
                            // selected conditions as its starting state; nothing happens if the
                            // service cannot be found.
                            val service: AbsSearchConditionUIService? =
                                getService(AbsSearchConditionUIService::class)
                            service?.showSearchConditionDialog(
                                requireActivity(),
                                RelationUtil.getRelationId(),
                                3,
                                viewModel.selectedConditionsBean.value,
                                object : SearchConditionWithDismissCallback {
                                    // Storing the new conditions in the view model makes
                                    // selectedConditionsBean and the combined scene list emit
                                    // again, and the collectors below then refresh the filter bar
                                    // and the cards.
                                    override fun onCompleteSelected(data: DeviceSearchConditionsBean?) {
                                        L.i(TAG, "onCompleteSelected, $data@${Integer.toHexString(System.identityHashCode(data))}")
                                        // 更新选择条件缓存
                                        viewModel.updateSelectionArgs(data)
                                    }

                                    // Posted on every dismissal, whether or not a selection was
                                    // completed.
                                    override fun onDismiss() {
                                        ThingSdk.getEventBus().post(
                                            FilterCompleteModel(
                                                SceneType.SCENE_TYPE_MANUAL,
                                            ),
                                        )
                                    }
                                },
                            )
                        }
                    },
                )
        }

        normalManualAdapter =
            NormalManualAdapter(
                object : OnManualClickListener {
                    // Finds the tapped scene and its index in the combined list for the analytics
                    // event; if the id is missing no event is sent, but clickScene still runs.
                    override fun executeManual(sceneId: String) {
                        var curScene: NormalScene? = null
                        var curPosition = -1
                        viewModel.combineSelectionNormalManualList.value?.let {
                            // Linear search that stops at the first scene with a matching id;
                            // curPosition stays -1 when there is none.
                            for ((position, scene) in it.withIndex()) {
                                if (scene.id == sceneId) {
                                    curScene = scene
                                    curPosition = position
                                    break
                                }
                            }
                        }
                        curScene?.let {
                            AnalysisUtil.eventMap(
                                "thing_30yzvtxylnfse4b1iyojsnni17enkbxz",
                                it.generateBuryingPointData(curPosition)
                            )
                        }
                        viewModel.clickScene(
                            requireActivity(),
                            sceneId,
                            "smart",
                        )
                    }

                    override fun launchManualDetail(sceneId: String) {
                        viewModel.launchSceneDetail(sceneId)
                    }
                },
            )
                .apply {
                    // Scrolls back to the top whenever scene cards are inserted: a batch of more
                    // than one item (for example the first load of 8 scenes) jumps at once, while
                    // a single added scene scrolls smoothly.
                    registerAdapterDataObserver(
                        object : RecyclerView.AdapterDataObserver() {
                            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                                L.d(
                                    TAG,
                                    "NormalManualAdapter onItemRangeInserted, posStart: $positionStart, itemCount: $itemCount."
                                )
                                if (itemCount > 1) {
                                    binding.rvNormalLinkage.scrollToPosition(0)
                                } else {
                                    binding.rvNormalLinkage.smoothScrollToPosition(0)
                                }
                            }
                        }
                    )
                }

        // The empty-state item also starts the add-scene flow and reapplies padding every time its
        // view is attached.
        emptyAdapter =
            EmptyAdapter(
                sceneType = SceneType.SCENE_TYPE_MANUAL.type,
                onSceneAddClickListener =
                object : OnSceneAddClickListener {
                    override fun launchAddScene() {
                        // Analytics parameters for the add tap; homeId is the current relation id
                        // as text.
                        val eventMap =
                            mutableMapOf<String, String>().apply {
                                put("tab_from", "4")
                                put("homeId", RelationUtil.getRelationId().toString())
                                put("position", "mainButton")
                            }
                        AnalysisUtil.eventMap("thing_hkb0hxyofprzt0a3kuvh0iiok78r6sre", eventMap)
                        MicroServiceUtil.getConstructService()
                            ?.launchConstructGuideActivity(requireContext())
                    }
                },
                onRootAttachStateChangeListener = object : View.OnAttachStateChangeListener {
                    // Reapplies padding with the stored flags because the empty view is a fresh
                    // view on each attach and has not yet been padded.
                    override fun onViewAttachedToWindow(v: View) {
                        resizePadding(showCollectView, showRecommendView)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                }
            )
        // Tapping the tip opens the invalid-scene dialog activity for the hosting activity.
        invalidTipAdapter = InvalidTipAdapter(
            sceneType = SceneType.SCENE_TYPE_MANUAL.type,
            onInvalidTipClickListener = object : OnInvalidTipClickListener {
                override fun launchSceneInvalidDialogActivity() {
                    SceneInvalidDialogActivity.launchSceneInvalidDialogActivity(
                        activity, true
                    )
                }
            }
        )

        // The order here sets the adapter positions that SpanCountResolverM and resizePadding
        // compute: cards, then empty state, then invalid tip, with the filter bar put in front
        // below.
        val concatAdapter =
            ConcatAdapter(
                normalManualAdapter!!,
                emptyAdapter!!,
                invalidTipAdapter!!,
            )
        if (isSupportWholeHouse) {
            // Inserted at index 0 so the filter bar sits above every other item.
            concatAdapter.addAdapter(0, filterAdapter!!)
        }

        // 调整场景UI配置回调
        (sceneHomePageExt?.onListRvConfig(binding.rvNormalLinkage))?.let {
            for (i in it) {
                concatAdapter.addAdapter(i as RecyclerView.Adapter<*>)
            }
        }

        // Same key for the initial span count and for both observers that recompute it later.
        val key = "homepage_scene_one_click_span_count"
        val spanCount = PadSceneUtil.getSpanCount(
            PadWrapperUtil.showAsPadLandScape(),
            requireActivity(),
            true,
            key,
        )
        binding.rvNormalLinkage.apply {
            // With no item animator, submitted list changes redraw without add, remove or change
            // animations.
            itemAnimator = null
            layoutManager =
                GridLayoutManager(requireActivity(), spanCount)
                    .apply {
                        // Full-width rules come from SpanCountResolverM, which reads the live
                        // adapter lists on every call.
                        spanSizeLookup = createSpanCountResolver(spanCount)
                    }
            // Spacing is 20 dp in pad landscape and 10 dp otherwise, as chosen in
            // createItemDecoration.
            addItemDecoration(
                createItemDecoration(PadWrapperUtil.showAsPadLandScape()),
            )
            adapter = concatAdapter
            // In split mode, span counts are recalculated on global layout. Otherwise a
            // size-change listener is registered at most once per view and unregistered in
            // onDestroyView.
            if (PadWrapperUtil.isSplitMode(requireContext())) {
                // Receives a method reference to createSpanCountResolver instead of a built
                // resolver.
                viewTreeObserver.addOnGlobalLayoutListener(
                    SplitLayoutObserver(
                        requireActivity(),
                        this,
                        key,
                        this@OptimizeManualListFragment::createSpanCountResolver,
                    ),
                )
            } else {
                // 支持内屏自适应，将一些初始化工作放在此处。
                L.d(
                    TAG,
                    "onViewCreated. frag: " + Integer.toHexString(System.identityHashCode(this)),
                )
                // Guards against registering a second observer while one is still held in
                // listener.
                if (!isListenerInit()) {
                    L.d(
                        TAG,
                        "registerSafeSizeOnChange once when onViewCreated.",
                    )
                    // Built with factory references for both the span resolver and the item
                    // decoration, and stored in listener so onDestroyView can unregister it.
                    listener = FoldingScreenLayoutObserver(
                        requireActivity(),
                        binding.rvNormalLinkage,
                        key,
                        ::createSpanCountResolver,
                        ::createItemDecoration,
                    ).also { observer ->
                        LargeScreen.registerSafeSizeOnChange(observer)
                    }
                }
            }
        }

        ExposeUtil().apply {
            setRecyclerItemExposeListener(
                binding.rvNormalLinkage,
                object : OptimizeOnItemExposeExtListener() {
                    // Sends an exposure event for each visible scene card; headers, the empty
                    // state and the tip are skipped by the view holder type check.
                    override fun onItemViewVisibleExt(logicVisible: Boolean, position: Int, visibleView: View) {
                        val vh = binding.rvNormalLinkage.getChildViewHolder(visibleView)
                        if (vh is NormalManualViewHolder) {// 实际位置包含了头部内容
                            // bindingAdapterPosition is relative to normalManualAdapter, not to
                            // the whole ConcatAdapter, so it indexes currentList directly; with
                            // the filter bar shown, absolute position 3 gives binding position 2.
                            val adapterPos = vh.bindingAdapterPosition
                            L.d(TAG, "position: $position " +
                                    "viewHolder is NormalManualViewHolder, " +
                                    "and bindingAdapterPosition: ${adapterPos}, absoluteAdapterPosition: ${vh.absoluteAdapterPosition}"
                            )
                            val dataList = normalManualAdapter?.currentList
                            // Rejects NO_POSITION (-1) and any index that is stale after a list
                            // change.
                            if (dataList != null && adapterPos >= 0 && adapterPos < dataList.size) {
                                val eventMap = dataList[adapterPos].normalScene.generateBuryingPointData(adapterPos)
                                AnalysisUtil.eventMap("thing_f9grd52o3xis1ppvnixe526ydk1mu1ce", eventMap)
                            }
                        }
                    }
                },
            )
        }

        // Runs only while the view lifecycle is at least CREATED; a null result means no count is
        // available yet and is ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.refreshInvalidManualCount.collect { result ->
                if (result != null) {
                    if (result.isEmpty()) {
                        invalidTipAdapter?.submitList(emptyList())
                        L.d(TAG_SUBMIT, "invalidTipAdapter submit emptyList.")
                    } else {
                        // The tip shows a single item carrying the count, for example listOf(4)
                        // for four invalid scenes.
                        invalidTipAdapter?.submitList(listOf(result.size))
                        L.d(TAG_SUBMIT, "invalidTipAdapter submit num: " + result.size + ".")
                    }
                    // Passes only the collect flag, so showRecommendView is reset to false by the
                    // default argument.
                    resizePadding(showCollectView = result.isNotEmpty())
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each non-null emission refreshes the cards, the empty state and the filter bar
            // count, then posts HideSkeletonModel.
            viewModel.combineSelectionNormalManualList.collect {
                L.d(
                    TAG,
                    "combineSelectionNormalManualList on collect, data id: ${Integer.toHexString(System.identityHashCode(it))}"
                )
                if (it != null) {
                    // Each scene is wrapped with its status type so the adapter's diff can compare
                    // both.
                    normalManualAdapter?.submitList(it.map { normalScene ->
                        DiffNormalScene(normalScene, normalScene.sceneStatusType())
                    })
                    L.i(TAG_SUBMIT, "normalManualAdapter submit manualSize: ${it.size}.")

                    // 展示空白页
                    if (it.isEmpty()) {
                        // The empty image id comes from the plugin's tab-empty config for the
                        // manual type; a missing entry or a non-Int value gives null.
                        val emptyImage =
                            SceneHomePlugUtil.mPlugSceneHomeApi.sceneTabEmptyContainer.result
                                .tabEmptyImageRes(SceneViewPagerFragment.homeEmptyResConfig)
                                ?.get(SceneType.SCENE_TYPE_MANUAL)?.get("resEmptyBgId") as? Int

                        emptyImage?.let { img ->
                            if (img != 0) {
                                emptyAdapter?.submitList(listOf(img))
                                L.i(
                                    TAG_SUBMIT,
                                    "emptyAdapter submit resId: $img."
                                )
                            }
                        }
                    } else {
                        // Clears the empty state as soon as any scene exists, so its full-width
                        // position stops existing.
                        emptyAdapter?.submitList(null) // 需要清空
                        L.i(TAG_SUBMIT, "emptyAdapter submit null to clear.")
                    }

                    // The filter bar always holds one bean: the current conditions plus the number
                    // of scenes shown.
                    filterAdapter?.submitList(
                        arrayListOf(
                            FilterBean(
                                searchConditionBean = viewModel.selectedConditionsBean.value,
                                filterCount = it.size,
                            ),
                        ),
                    )

                    L.i(
                        TAG_SUBMIT,
                        "filterAdapter submit conditionCount-2: " +
                                viewModel.selectedConditionsBean.value?.getConditionCount(),
                    )
                    ThingSdk.getEventBus().post(HideSkeletonModel(SceneType.SCENE_TYPE_MANUAL))
                }
            }
        }

        // Only updates the filter bar when the scene list is null or empty (the != false check is
        // true for both); otherwise the list collector above already submits the bar with its
        // count.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectedConditionsBean.collect {
                L.d(
                    TAG,
                    "selectedConditionsBean on collect, " +
                            "conditionCount: ${it?.getConditionCount()}@" +
                            "${Integer.toHexString(System.identityHashCode(it))}"
                )
                // 容错处理
                if (viewModel.combineSelectionNormalManualList.value?.isEmpty() != false) {
                    filterAdapter?.submitList(
                        arrayListOf(
                            FilterBean(
                                searchConditionBean = it,
                                filterCount =
                                viewModel.combineSelectionNormalManualList.value?.size
                                    ?: 0,
                            ),
                        ),
                    )
                    L.i(
                        TAG_SUBMIT,
                        "filterAdapter submit conditionCount-1: " +
                                viewModel.selectedConditionsBean.value?.getConditionCount(),
                    )
                }
            }
        }

        // Navigation actions run only while the view is at least STARTED, using the activity and
        // the child fragment manager.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationActions.collect {
                it.navigation(requireActivity(), childFragmentManager)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A non-empty recommend list marks the recommend card as shown; the collect flag is
            // reset to false by the default argument.
            viewModel.recommendManualList.collect {
                resizePadding(showRecommendView = it.isNotEmpty())
            }
        }
    }

    // 抽取为方法，以便于替换
    internal fun createItemDecoration(isPadMode: Boolean): SceneGridItemDecoration =
        SceneGridItemDecoration(requireActivity(), UIUtil.dp2px(requireActivity(), if (isPadMode) 20f else 10f))

    // 抽取为方法，以便于替换
    internal fun createSpanCountResolver(spanCount: Int) = SpanCountResolverM(spanCount)

    /**
     * Works out row span per adapter position from the current sizes. With whole-house support, 3
     * scenes and an invalid tip: filter at 0, cards at 1 to 3, tip at 4 (3 + 1), so positions 0
     * and 4 get the full spanCount. With no scenes: filter 0, empty state 1, tip 2.
     */
    inner class SpanCountResolverM(private val spanCount: Int): GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val manualListSize = normalManualAdapter?.currentList?.size ?: 0
            // Only passed to the extension; the tip position itself comes from invalidTipAdapter's
            // current list.
            val invalidManualListSize = viewModel.refreshInvalidManualCount.value?.size ?: 0
            val invalidManualItemExist = (invalidTipAdapter?.currentList?.size ?: 0) > 0

            // The tip follows the cards, or follows the empty state when there are no cards; the
            // whole-house filter bar adds one in both cases.
            val invalidTipPos: Int? = if (invalidManualItemExist) {
                if (manualListSize > 0) {
                    if (isSupportWholeHouse) manualListSize + 1 else manualListSize
                } else {
                    if (isSupportWholeHouse) 2 else 1
                }
            } else null
            val emptyPos: Int? = if (manualListSize == 0) {
                if (isSupportWholeHouse) 1 else 0
            } else null
            val filterPos: Int? = if (isSupportWholeHouse) 0 else null

            // 失效提示、空白页、筛选栏占满一行
            val spanSize = if ((invalidTipPos != null && position == invalidTipPos) ||
                (emptyPos != null && position == emptyPos) ||
                (filterPos != null && position == filterPos)
            ) {
                spanCount
            } else {
                // For other positions the extension may return a pair: first true means use second
                // as the span, first false means 1; no extension or a null pair also gives 1.
                sceneHomePageExt?.onSpanSizeLookupPair(
                    position,
                    spanCount,
                    manualListSize,
                    invalidManualListSize
                )?.let {
                    if(it.first) {
                        it.second
                    } else {
                        1
                    }
                } ?: 1
            }
            L.d(
                TAG,
                "getSpanSize, position: $position, spanCount: $spanSize. " +
                        "invalidTipPos: $invalidTipPos, emptyPos: $emptyPos," +
                        " filterPos: $filterPos. manualListSize: $manualListSize, " +
                        "invalidManualListSize: $invalidManualListSize, invalidManualItemExist: $invalidManualItemExist"
            )
            return spanSize
        }
    }

    /**
     * Stores the two card flags and pads the empty view to match them; arguments left out default
     * to false, so each caller also resets the flag it does not pass.
     */
    private fun resizePadding(
        showCollectView: Boolean = false, showRecommendView: Boolean = false
    ) {
        // 是否展示这两个卡片
        val nowShow = showCollectView || showRecommendView
        val isShow = this.showCollectView || this.showRecommendView
        // 重新赋值
        this.showCollectView = showCollectView
        this.showRecommendView = showRecommendView

        // 卡片由展示变为不展示，或当前无空白页时，无需调整内边距
        if ( (!nowShow && isShow) || emptyAdapter?.itemCount ?: 0 == 0) {
            return
        }
        // Same empty-state position rule as in SpanCountResolverM: 1 behind the filter bar,
        // otherwise 0.
        val emptyPos = if (isSupportWholeHouse) 1 else 0
        // Returns null when that position is not laid out, and then nothing is padded.
        val emptyView = binding.rvNormalLinkage.findViewHolderForAdapterPosition(emptyPos)
                as? EmptyViewHolder
        val emptyLayout = emptyView?.itemView as? LinearLayout
        emptyLayout?.let { emptyContainer->
            L.d(TAG, "emptyView.h: " + emptyContainer.measuredHeight)
            // 空视图未测量完成
            if (emptyContainer.measuredHeight <= 0) {
                // An unmeasured view waits for one global layout, and the listener removes itself
                // so padding is applied only once.
                val viewTreeObserver = emptyContainer.viewTreeObserver
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        L.d(TAG, "onGlobalLayout")
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        ViewUtil.resizePadding(requireActivity(), emptyContainer, nowShow, isSupportWholeHouse)
                    }
                })
            } else {
                ViewUtil.resizePadding(requireActivity(), emptyContainer, nowShow, isSupportWholeHouse)
            }
        }
    }

    /**
     * The page name is the same string as the log tag.
     */
    override fun getPageName(): String = TAG

    companion object {
        const val TAG = "OptimizeManualListFragment"
        /**
         * Separate tag for the logs written when lists are submitted to the adapters.
         */
        const val TAG_SUBMIT = "$TAG-submit"
    }
}
