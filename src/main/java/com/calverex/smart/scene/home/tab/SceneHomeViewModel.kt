/*
 * Backs the scene home screen: it picks the starting tab, runs pull-to-refresh and targeted list
 * syncs, shows a guide banner, tracks a red dot for new scene execution logs, and listens for
 * scene and device changes. Construction order matters: tabContainer and initialTabIndex are
 * initialized before the init block, which overwrites the tab with the first configured home tab.
 * The refresh methods launch use cases in viewModelScope, keyed by the relation id read at call
 * time. The listener methods wrap callbacks in callbackFlow and hand emissions to collector
 * objects built with this ViewModel, so those objects can reach its internal state.
 */
package com.calverex.smart.scene.home.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailParam
import com.calverex.smart.scene.core.domain.edit.LoadSceneDetailUseCase
import com.calverex.smart.scene.core.domain.home.CheckHasNewSceneLogUseCase
import com.calverex.smart.scene.core.domain.home.DeleteDbSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadGuideBannerSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadGuideShownConfig
import com.calverex.smart.scene.core.domain.home.LoadIsSceneListEmpty
import com.calverex.smart.scene.core.domain.home.LoadSceneTabIconMore
import com.calverex.smart.scene.core.domain.home.LoadSceneTabUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase
import com.calverex.smart.scene.core.domain.home.SwitchAutomationParams
import com.calverex.smart.scene.core.domain.home.SwitchDbAutomationUseCase
import com.calverex.smart.scene.core.domain.home.WriteGuideShownConfig
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.home.aircraft.SceneHomePlugUtil
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.successOr
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The loadSceneTabIconMore parameter is not kept as a property; it is invoked once, in the
 * refreshTabMoreIcon initializer.
 */
class SceneHomeViewModel @Inject constructor(
    private val refreshNormalListUseCase: RefreshNormalListUseCase,
    private val refreshUnifiedRecommendListUseCase: RefreshUnifiedRecommendListUseCase,
    private val switchDbAutomationUseCase: SwitchDbAutomationUseCase,
    private val deleteDbSceneUseCase: DeleteDbSceneUseCase,
    private val loadSceneDetailUseCase: LoadSceneDetailUseCase,
    private val loadSceneTabUseCase: LoadSceneTabUseCase,
    private val loadGuideShownConfig: LoadGuideShownConfig,
    private val writeGuideShownConfig: WriteGuideShownConfig,
    private val loadIsSceneListEmpty: LoadIsSceneListEmpty,
    loadSceneTabIconMore: LoadSceneTabIconMore,
    private val sceneService: ISceneService,
    internal val checkHasNewSceneLogUsecase: CheckHasNewSceneLogUseCase
) : ViewModel() {

    /**
     * Field-injected, so it is set only after construction; loadGuideBanner is its only reader and
     * would throw UninitializedPropertyAccessException if it ran before injection.
     */
    @Inject
    lateinit var loadGuideBannerSceneUseCase: LoadGuideBannerSceneUseCase
    val maxRefreshFinalDragOffset = 300
    
    /**
     * Stays null until loadGuideBanner gets past its guide-shown check and emits the use case
     * data.
     */
    private val _guideBannerList = MutableStateFlow<BannerList?>(null)
    val guideBannerList: StateFlow<BannerList?> = _guideBannerList

    /**
     * True only while onSwipeRefresh is between its two emits.
     */
    private val _swipeRefreshing = MutableStateFlow(false)

    /**
     * Evaluated during construction, ahead of the init block that reads it.
     */
    private val tabContainer: ISceneTabContainer =
        SceneHomePlugUtil.mPlugSceneHomeApi.sceneTabContainer.result as ISceneTabContainer
    
    /**
     * Every write in this class sets the Boolean to false; the automation default is replaced by
     * the init block.
     */
    private val initialTabIndex = MutableStateFlow<Pair<SceneType, Boolean>>(SceneType.SCENE_TYPE_AUTOMATION to false)
    /**
     * Keeps the in-flight log check so overlapping calls to checkHasNewSceneLogRedDot can be
     * skipped.
     */
    private var checkHasNewLogJob: Deferred<Result<Boolean>>? = null

    init {
        // The first configured home tab is the initial one
        val homeTabConfig = tabContainer.homeTabs(
            SceneViewPagerFragment.homeTabConfig
        )
        // If homeTabs returns null, the chain yields null and the !! below throws
        // NullPointerException; an empty map makes get(0) throw IndexOutOfBoundsException.
        val defaultTabIndex = homeTabConfig?.keys?.toList()?.get(0)

        initialTabIndex.value = defaultTabIndex!! to false
    }

    /**
     * Same object as initialTabIndex, not a copy, so writes through either name are seen by
     * tabIndex.
     */
    internal val _tabIndex = initialTabIndex
    /**
     * Because StateFlow drops equal values, setting the same tab again with false emits nothing
     * here.
     */
    val tabIndex = _tabIndex.map { it.first }

    /**
     * CONFLATED keeps only the newest unread value, and receiveAsFlow delivers each value to a
     * single collector.
     */
    internal val _showGoogleComment = Channel<Boolean>(Channel.CONFLATED)
    val showGoogleComment = _showGoogleComment.receiveAsFlow()

    val refreshTabMoreIcon: Flow<Result<Boolean>> = loadSceneTabIconMore(Unit)

    /**
     * Returns the asset folder and a shimmer animation file. Both the pad and the phone branch
     * pick the same names, so the result depends only on dark mode and on whether sceneType equals
     * the manual type. For example, the manual type in dark mode gives ("images/",
     * "linkage_shimmer_dark.json"), while any other int in light mode gives
     * "intelligence_shimmer_light.json".
     */
    fun getAnimation(sceneType: Int): Pair<String, String> {
        // Any Throwable from the pad check is treated as non-pad mode.
        val isPadMode = try {
            PadWrapperUtil.isPadMode()
        } catch (e: Throwable) {
            false
        }
        val fileName = if (isPadMode) {
            if (isDarkMode()) {
                if (sceneType != SceneType.SCENE_TYPE_MANUAL.type) {
                    "intelligence_shimmer_dark.json"
                } else {
                    "linkage_shimmer_dark.json"
                }
            } else {
                if (sceneType != SceneType.SCENE_TYPE_MANUAL.type) {
                    "intelligence_shimmer_light.json"
                } else {
                    "linkage_shimmer_light.json"
                }
            }
        } else {
            if (isDarkMode()) {
                if (sceneType != SceneType.SCENE_TYPE_MANUAL.type) {
                    "intelligence_shimmer_dark.json"
                } else {
                    "linkage_shimmer_dark.json"
                }
            } else {
                if (sceneType != SceneType.SCENE_TYPE_MANUAL.type) {
                    "intelligence_shimmer_light.json"
                } else {
                    "linkage_shimmer_light.json"
                }
            }
        }

        return Pair("images/", fileName)
    }

    private fun isDarkMode(): Boolean {
        val uiMode = try {
            ThingTheme.getAppUiMode()
        } catch (e: Exception) {
            // 0 falls to the else branch below, so a failed read means light mode.
            0
        }
        // 1: forced dark, 2: forced light, 3: follow the system
        return when (uiMode) {
            1 -> true
            2 -> false
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> false
        }
    }

    /**
     * stateIn with a synchronous initial value gives collectors a relation id at once, before the
     * upstream emits.
     */
    val relationId: StateFlow<Long> =
        RelationUtil.relationId.stateIn(
            scope = viewModelScope,
            started = whileViewSubscribed,
            initialValue = RelationUtil.getRelationId_2(),
        )

    val relationPair: StateFlow<Pair<Long, String>> =
        RelationUtil.relationPair.stateIn(
            scope = viewModelScope,
            started = whileViewSubscribed,
            initialValue = RelationUtil.getRelationId_2() to RelationUtil.getRelationName().orEmpty(),
        )

    /**
     * Each call starts another collector that lives until viewModelScope is cancelled.
     */
    fun loadTabIndex() {
        viewModelScope.launch {
            loadSceneTabUseCase(Unit)
                .collect(loadTabIndexCollector())
        }
    }

    fun checkHasNewSceneLogRedDot() {
        viewModelScope.launch {
            // Skip while a previous check is still running
            if (checkHasNewLogJob?.isActive == true) {
                L.i(TAG, "now is checking new scene log.")
                return@launch
            }
            // A Deferred that has not completed is still in flight, so this check covers any state
            // the isActive check misses.
            if (checkHasNewLogJob?.isCompleted == false) {
                L.i(TAG, "now is checking new scene log.")
                return@launch
            }

            // Check and assignment run in the same launched coroutine on viewModelScope's main
            // dispatcher, so two calls cannot both pass the guards before this assignment.
            checkHasNewLogJob = async {
                checkHasNewSceneLogRedDotBlock()
            }
            // The try expression yields either the awaited Result or Result.Error; the finally
            // block only logs and does not change that value.
            try {
                checkHasNewLogJob!!.await()
            } catch (error: Exception) {
                L.e(TAG, error.message, error)
                Result.Error(error)
            } finally {
                L.i(TAG, "checkHasNewSceneLogUsecase onComplete.")
            }.apply {
                // isActive is false once viewModelScope is cancelled, and also after the async
                // child throws, because a failed child cancels this parent; in both cases nothing
                // is emitted.
                if (!isActive) return@launch
                // A Result.Error maps to false, so a failed check clears the red dot instead of
                // leaving it set.
                val hasNewScene = this.successOr(false)
                _curGidHasNewlySceneExecLog.emit(if (hasNewScene) true else false)
                L.d(TAG, "_curGidHasNewlySceneExecLog emit ${if (hasNewScene) true else false}")
            }
        }
    }

    fun setTabIndex(index: SceneType) {
        _tabIndex.value = index to false
    }

    internal fun loadSceneDetailForce(sceneId: String) {
        viewModelScope.launch {
            val param = LoadSceneDetailParam(RelationUtil.getRelationId_2(), sceneId, true)
            loadSceneDetailUseCase(param)
        }
    }

    /**
     * The use case result is not read, so callers get no success or failure signal.
     */
    internal fun switchDbAutomation(sceneId: String, enable: Boolean) {
        viewModelScope.launch {
            val params = SwitchAutomationParams(sceneId, enable)
            switchDbAutomationUseCase(params)
        }
    }

    private fun deleteDbScene(sceneId: String) {
        viewModelScope.launch {
            deleteDbSceneUseCase(sceneId)
        }
    }

    val swipeRefreshing: StateFlow<Boolean> = _swipeRefreshing

    /**
     * The two refreshes run one after the other, each re-reading the relation id, and refreshing
     * drops back to false only after both have returned.
     */
    fun onSwipeRefresh() {
        viewModelScope.launch {
            _swipeRefreshing.emit(true)

            refreshNormalListUseCase(RelationUtil.getRelationId_2())
            
            refreshUnifiedRecommendListUseCase(
                RefreshRecommendListParams(RelationUtil.getRelationId_2(), "TAB")
            )
            
            _swipeRefreshing.emit(false)
        }
    }

    var deviceBeanReadyMap = mutableMapOf<Long, Boolean>()

    /**
     * The collector gets the current relation id first, then every change; collecting also keeps
     * relationId's whileViewSubscribed upstream active.
     */
    fun syncSceneData() {
        viewModelScope.launch {
            relationId.collect(syncSceneDataCollector())
        }
    }

    fun refreshDataWhenSaveRecommend() {
        viewModelScope.launch {
            refreshUnifiedRecommendListUseCase(
                RefreshRecommendListParams(RelationUtil.getRelationId_2(), "TAB")
            )
        }
    }

    /**
     * Only an explicit false loads the banner; a null config and true both return early. For
     * example, getData() == false leads to emitting the banner data, which may itself be null.
     */
    fun loadGuideBanner() {
        viewModelScope.launch {
            val showGuide = loadGuideShownConfig(Unit).getData() ?: return@launch
            if (showGuide) {
                return@launch
            }
            _guideBannerList.emit(
                loadGuideBannerSceneUseCase(Unit).getData()
            )
        }
    }

    /**
     * The linked-name refresh runs at once on the calling thread and does not wait for the
     * launched list refresh.
     */
    internal fun syncNormalData() {
        viewModelScope.launch {
            refreshNormalListUseCase(RelationUtil.getRelationId_2())
        }
        SceneActionExtPlugUtil.getLightLinkedNameGetterContainer()?.refreshLinkedList()
    }

    internal fun syncRecommendData() {
        viewModelScope.launch {
            refreshUnifiedRecommendListUseCase(
                RefreshRecommendListParams(RelationUtil.getRelationId_2(), "TAB")
            )
        }
    }

    /**
     * Only drops the reference; the Deferred itself is cancelled along with viewModelScope when
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        L.d(TAG, "SceneHomeViewModel onCleared")
        checkHasNewLogJob = null
    }

    @Deprecated(
        message = "not recommend to use since 5.5.0",
        replaceWith = ReplaceWith(
            "SceneHomePipeLine",
            imports = ["com.calverex.smart.scene.home.SceneHomePipeLine"]
        )
    )
    /**
     * A burst of scene changes less than 500 ms apart reaches the collector as only its last
     * value.
     */
    fun registerSceneChangeMqttListener() {
        viewModelScope.launch {
            registerSceneChangeMqttFlow()
                .debounce(500L)
                .collect(registerSceneChangeMqttListenerCollector())
        }
    }

    @Deprecated(
        message = "not recommend to use since 5.5.0",
        replaceWith = ReplaceWith(
            "SceneHomePipeLine",
            imports = ["com.calverex.smart.scene.home.SceneHomePipeLine"]
        )
    )
    /**
     * No debounce here, so every gateway scene update reaches the collector.
     */
    fun registerGwSceneUpdateListener() {
        viewModelScope.launch {
            sceneService.loadSceneUpdateFlow()
                .collect(registerGwSceneUpdateListenerCollector())
        }
    }

    /**
     * Device-ready signals are debounced by 2000 ms, so a run of ready events is handled once.
     */
    fun registerDeviceBeanReadyListener() {
        viewModelScope.launch {
            registerDeviceBeanReadyFlow()
                .debounce(2000L)
                .collect(
                    registerDeviceBeanReadyListenerCollector()
                )
        }
    }

    /**
     * False until a log check completes with a successful true result.
     */
    private val _curGidHasNewlySceneExecLog = MutableStateFlow(false)
    val curGidHasNewlySceneExecLog = _curGidHasNewlySceneExecLog.asStateFlow()

    private fun registerSceneChangeMqttFlow(): Flow<SceneChange> {
        return callbackFlow {
            registerSceneChangeMqttFlowBody(this)
        }
    }

    /**
     * If getDeviceDataService() returns null, no listener is added and the flow stays silent;
     * awaitClose still runs the unregister step when collection is cancelled.
     */
    private fun registerDeviceBeanReadyFlow(): Flow<Result.Success<Boolean>> {
        return callbackFlow {
            val deviceDataListener = registerDeviceBeanReadyCallback(this)
            DeviceUtil.getDeviceDataService()?.addDeviceDataListener(deviceDataListener)
            L.i(
                TAG, "addDeviceDataListener to monitor device data ready."
            )
            awaitClose {
                registerDeviceBeanReadyUnregister(deviceDataListener)
            }
        }
    }

    // The flows' collectors and callbacks, in their own files.
    private fun loadTabIndexCollector() = LoadTabIndexCollector<Any>(this)

    /**
     * Builds a new action for each call and runs it through its invoke operator, suspending until
     * it returns.
     */
    private suspend fun checkHasNewSceneLogRedDotBlock() = CheckHasNewSceneLogRedDotAction(this)()

    private fun syncSceneDataCollector() = SceneRelationIdCollector(this)

    private fun registerSceneChangeMqttListenerCollector() = SceneChangeCollector(this)

    private fun registerGwSceneUpdateListenerCollector() = RegisterGwSceneUpdateListenerCollector<Any>(this)

    private fun registerDeviceBeanReadyListenerCollector() = RegisterDeviceBeanReadyListenerCollector<Any>(this)

    private suspend fun registerSceneChangeMqttFlowBody(scope: ProducerScope<SceneChange>) = scope.registerSceneChangeMqttFlow()

    private fun registerDeviceBeanReadyCallback(scope: ProducerScope<Result.Success<Boolean>>) = DeviceBeanReadyCallback(this, scope)

    private fun registerDeviceBeanReadyUnregister(callback: DeviceBeanReadyCallback) = RegisterDeviceBeanReadyFlowAction(callback)()

    /**
     * Runs execute, then reads whatever value observe() holds at that moment; a null value, a
     * failure or false data all return false.
     */
    fun isSceneListEmpty(currentSceneType: SceneType): Boolean {
        loadIsSceneListEmpty.execute(currentSceneType)
        val loadResult = loadIsSceneListEmpty.observe().value
        return loadResult?.getData() == true
    }

    /**
     * Stores true, which makes loadGuideBanner return early whenever the loaded config reads back
     * true.
     */
    fun writeGuideShownConfig() {
        viewModelScope.launch {
            writeGuideShownConfig(true)
        }
    }

    companion object {
        private const val TAG = "SceneHomeViewModel"
    }
}
