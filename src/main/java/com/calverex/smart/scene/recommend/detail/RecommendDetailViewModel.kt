/*
 * Backs a recommended-scene detail screen by turning a recommendation into the shared edit scene
 * and publishing each operation's outcome as a StateFlow. A recommendation is either passed in or
 * fetched by id, then mapped to a NormalScene and written with updateEditSceneUseCase. editScene
 * reads that scene back from loadEditSceneUseCase, so it must be loaded before saveRecommend,
 * updatePushAction or removeAction read editScene.value. Voice-call and SMS actions drive a status
 * check that fills serviceStatusMap and writes each package description into the matching action's
 * display map.
 */
package com.calverex.smart.scene.recommend.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.eventbus.CloseConstructModel
import com.calverex.smart.scene.business.eventbus.ScrollToTopModel
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.mapToNormal
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.action.LoadMobileStatusUseCase
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsStatusUseCase
import com.calverex.smart.scene.core.domain.condition.LoadConditionAllUseCase
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.GetEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.RemoveActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditSceneUseCase
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendParams
import com.calverex.smart.scene.core.domain.recommend.DislikeRecommendResult
import com.calverex.smart.scene.core.domain.recommend.LoadDeviceRecommendDetailUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadOemProductUrlUseCase
import com.calverex.smart.scene.core.domain.recommend.LoadProductUrlUseCase
import com.calverex.smart.scene.core.domain.recommend.RefreshRecommendListParams
import com.calverex.smart.scene.core.domain.recommend.RefreshUnifiedRecommendListUseCase
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendParams
import com.calverex.smart.scene.core.domain.recommend.SaveRecommendUseCase
import com.calverex.smart.scene.core.domain.recommend.UnifiedDislikeRecommendUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.PushItemData
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.sdk.ThingSdk
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Some use cases are internal rather than private, so code in the same module can call them
 * directly.
 */
class RecommendDetailViewModel @Inject constructor(
    private val saveRecommendUseCase: SaveRecommendUseCase,
    private val unifiedDislikeRecommendUseCase: UnifiedDislikeRecommendUseCase,
    private val loadDeviceRecommendDetailUseCase: LoadDeviceRecommendDetailUseCase,
    private val loadPushListUseCase: LoadPushListUseCase,
    private val refreshUnifiedRecommendListUseCase: RefreshUnifiedRecommendListUseCase,
    internal val loadOemProductUrlUseCase: LoadOemProductUrlUseCase,
    internal val loadProductUrlUseCase: LoadProductUrlUseCase,
    internal val loadMobileStatusUseCase: LoadMobileStatusUseCase,
    internal val loadSmsStatusUseCase: LoadSmsStatusUseCase,
    private val updateEditSceneUseCase: UpdateEditSceneUseCase,
    loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadConditionAllUseCase: LoadConditionAllUseCase,
    private val clearEditSceneUseCase: ClearEditSceneUseCase,
    private val updateEditActionUseCase: UpdateEditActionUseCase,
    private val removeActionUseCase: RemoveActionUseCase,
    private val getEditSceneUseCase: GetEditSceneUseCase,
): ViewModel() {

    companion object {
        private const val TAG = "RecommendSceneDetail"
    }

    /**
     * Assigned only by the coroutine started in init, so it must not be read before that load
     * finishes.
     */
    lateinit var pushList: List<PushItemData>

    private val _recommendScene = MutableStateFlow<RecommendScene?>(null)
    val recommendScene: StateFlow<RecommendScene?>
        get() = _recommendScene

    /**
     * Keyed by action executor ("mobileVoiceSend" or "smsSend"), true when that service reports
     * packageStatus 1; getServiceStatus reduces it to a code.
     */
    var serviceStatusMap = mutableMapOf<String, Boolean>()

    /**
     * Flips to true the first time the edit scene contains a voice-call or SMS action, and nothing
     * in this class resets it.
     */
    private val _loadServiceStatusOnce = MutableStateFlow(false)
    val loadServiceStatusOnce: StateFlow<Boolean>
        get() = _loadServiceStatusOnce

    /**
     * Both Error and Loading upstream results become Loading here, so observers never see a failed
     * edit-scene load as an error.
     */
    val editScene: StateFlow<Result<NormalScene>> =
        loadEditSceneUseCase(Unit).map {
            if (it.succeeded) {
                it.data?.let {
                    val actions = it.actions
                    val filter =
                        actions?.filter {
                            it.actionExecutor == "mobileVoiceSend" || it.actionExecutor == "smsSend"
                        }
                    if (!filter.isNullOrEmpty()) {
                        // The check limits the log line to the first switch; a MutableStateFlow
                        // would drop a repeated equal value anyway.
                        if (!_loadServiceStatusOnce.value) {
                            L.d(TAG, "loadServiceStatusOnce emit: ${true}")
                            _loadServiceStatusOnce.emit(true)
                        }
                    }
                }
                Result.Success(it.data!!)
            } else {
                Result.Loading
            }
        }.stateIn(viewModelScope, whileViewSubscribed, Result.Loading)



    /**
     * Stays Loading until one of the loadRecommendDetail overloads finishes.
     */
    private val _requestDetailResult = MutableStateFlow<Result<Boolean>>(Result.Loading)
    val requestDetailResult: StateFlow<Result<Boolean>>
        get() = _requestDetailResult

    /**
     * Keeps its last value whenever saveRecommend returns early, because those paths emit nothing.
     */
    private val _saveRecommendResult = MutableStateFlow<Result<Boolean>>(Result.Loading)
    val saveRecommendResult: StateFlow<Result<Boolean>>
        get() = _saveRecommendResult

    private val _dislikeRecommendResult = MutableStateFlow<Result<DislikeRecommendResult>>(Result.Loading)
    val dislikeRecommendResult: StateFlow<Result<DislikeRecommendResult>>
        get() = _dislikeRecommendResult

    /**
     * Internal mutable flows let same-module code emit product URLs directly, bypassing
     * getProductUrl.
     */
    internal val _productUrl = MutableStateFlow<Result<ProductUrl?>>(Result.Loading)
    val productUrl: StateFlow<Result<ProductUrl?>>
        get() = _productUrl


    internal val _publicProductUrl= MutableStateFlow<Result<PublicProductUrl?>>(Result.Loading)
    val publicProductUrl: StateFlow<Result<PublicProductUrl?>>
        get() = _publicProductUrl

    /**
     * Read once when the view model is created, and reused by every getProductUrl call.
     */
    internal val countryCode = RelationUtil.getUserCountryCode()

    init {
        viewModelScope.launch {
            // orEmpty turns a failed or empty load into an empty list instead of null.
            pushList = loadPushListUseCase(Unit).data.orEmpty()
        }
        viewModelScope.launch {
            // The result is discarded; the call only loads conditions for the current relation and
            // temperature unit.
            loadConditionAllUseCase(Pair(RelationUtil.getRelationId_2(), ConfigUtil.isFahrenheit))
        }
    }

    /**
     * The id comes from recommendId, else the numeric id as text, else "". For example,
     * recommendId null and id 42 gives "42". A null argument stores an empty NormalScene. Success
     * is always emitted.
     */
    fun loadRecommendDetail(recommendData: RecommendScene? = null) {
        viewModelScope.launch {
            _recommendScene.emit(recommendData)
            recommendData?.mapToNormal().let {
                it?.id = recommendData?.recommendId ?: recommendData?.id?.toString() ?: ""
                updateEditSceneUseCase(it ?: NormalScene())
            }
            _requestDetailResult.emit(Result.Success(true))
        }
    }

    /**
     * On failure it emits an Error and leaves both the scene and the edit scene unchanged. On
     * success only recommendId is copied as the id, so a null recommendId later makes
     * saveRecommend return early.
     */
    fun loadRecommendDetail(recommendId: String) {
        viewModelScope.launch {
            _requestDetailResult.emit(Result.Loading)
            val serviceRecommendResult = loadDeviceRecommendDetailUseCase(Pair(RelationUtil.getRelationId_2(), recommendId))
            if (!serviceRecommendResult.succeeded) {
                _requestDetailResult.emit(Result.Error(Exception()))
                return@launch
            }
            val recommend = serviceRecommendResult.data
            _recommendScene.emit(recommend)
            recommend?.mapToNormal().let {
                it?.id = recommend?.recommendId
                updateEditSceneUseCase(it ?: NormalScene())
            }
            _requestDetailResult.emit(Result.Success(true))
        }
    }

    fun getProductUrl(productId: String) {
        viewModelScope.launch {
            val input = Triple(RelationUtil.getRelationId_2(), productId, countryCode)
            // Only one of productUrl and publicProductUrl is updated per call, depending on the
            // OEM flag.
            if (ConfigUtil.isOem()) {
                _productUrl.emit(loadOemProductUrlUseCase(input))
            } else {
                _publicProductUrl.emit(loadProductUrlUseCase(input))
            }
        }
    }

    //保存推荐场景
    fun saveRecommend(source: String) {
        viewModelScope.launch {
            // Returns without emitting when there is no edit scene, the id is null or blank, or
            // the action list is empty.
            val saveNormalScene = editScene.value.data ?: return@launch
            val id = saveNormalScene.id
            if (id.isNullOrBlank()) return@launch
            val actionsEmpty: Boolean = saveNormalScene.actions!!.isEmpty()
            if (actionsEmpty) return@launch
            val saveRecommendResult = saveRecommendUseCase(SaveRecommendParams(RelationUtil.getRelationId_2(), id, saveNormalScene))
            // The scroll-to-top and close events are posted only when the save reports true, but
            // the result is emitted in every case.
            if (saveRecommendResult.data == true) {
                ThingSdk.getEventBus().post(ScrollToTopModel(saveNormalScene.sceneType(), source))
                ThingSdk.getEventBus().post(CloseConstructModel())
            }
            _saveRecommendResult.emit(saveRecommendResult)
        }
    }

    fun refreshServiceStatus() {
        viewModelScope.launch {
            // execute refreshes the cached edit scene first, so the value read next reflects it.
            getEditSceneUseCase.execute(Unit)
            val value = getEditSceneUseCase.observe().value
            if (value?.succeeded == true) {
                val actions = value.data?.actions
                // Each matching action starts its own status query, so two SMS actions trigger two
                // identical SMS queries.
                actions?.filter { it.actionExecutor == "mobileVoiceSend" || it.actionExecutor == "smsSend" }?.map {
                    it.actionExecutor
                }?.forEach {
                    L.d(TAG, "loadServiceStatus with $it")
                    loadServiceStatus(it)
                }
            }
        }
    }

    //设置了提醒的时候检查服务状态
    fun loadServiceStatus(actionType: String) {
        viewModelScope.launch {
            var actionStatus: Result<ServiceLeftTime>? = null
            // Any other executor returns before serviceStatusMap is touched.
            when (actionType) {
                "mobileVoiceSend" -> actionStatus = loadMobileStatusUseCase(Unit)
                "smsSend" -> actionStatus = loadSmsStatusUseCase(Unit)
                else -> return@launch
            }
            val data = actionStatus?.data
            // A failed query leaves data null, which records the service as inactive (false).
            serviceStatusMap[actionType] = data?.packageStatus == 1
            // The action's display text changes only when the package still has uses left, for
            // example remainingTimes 3; at 0 only the map is updated.
            if (data != null && data.remainingTimes > 0) {
                updatePushAction(actionType, data.packageDesc ?: "")
            }
        }
    }

    /**
     * Updates the first action whose executor equals actionType; if none matches, nothing changes.
     */
    internal fun updatePushAction(actionType: String, status: String) {
        val actionList = editScene.value.data?.actions
        val first = actionList?.firstOrNull { it.actionExecutor == actionType }
        first?.let {
            val atomAction = editScene.value.data?.actions!!.indexOf(first)
            val displayNew = listOf(status)
            // The action object is changed in place before the launch, so its display map holds
            // the new text even before the use case runs.
            val displayMap: MutableMap<String, List<String>> = it.actionDisplayNew ?: mutableMapOf()
            // Whatever text was stored under "package_has_expired" is replaced by a one-element
            // list holding the given status.
            displayMap["package_has_expired"] = displayNew
            it.actionDisplayNew = displayMap
            viewModelScope.launch {
                // The action's index in the scene tells the use case which position to update.
                updateEditActionUseCase(Pair(listOf(it), atomAction))
            }
        }
    }

    fun unlikeRecommendScene(source: String) {
        viewModelScope.launch {
            // With no recommendation loaded it returns without emitting, so dislikeRecommendResult
            // keeps its last value.
            val scene = _recommendScene.value ?: return@launch
            val result = unifiedDislikeRecommendUseCase(DislikeRecommendParams(RelationUtil.getRelationId_2(), scene.recommendId, scene.recommendSource))
            // The "TAB" list is refreshed after a successful dislike unless the source is
            // "home_device"; the result is emitted either way.
            if (result.succeeded && source != "home_device") {
                refreshUnifiedRecommendListUseCase(RefreshRecommendListParams(RelationUtil.getRelationId_2(), "TAB"))
            }
            _dislikeRecommendResult.emit(result)
        }
    }

    fun clearEdit() {
        viewModelScope.launch {
            clearEditSceneUseCase(Unit)
        }
    }

    /**
     * The renamed JVM getter avoids a clash with getServiceStatus(), which would otherwise compile
     * to the same JVM signature.
     */
    @get:JvmName("serviceStatusValue")
    val serviceStatus: String
        get() = getServiceStatus()

    /**
     * Returns "0" when no status has been recorded, "1" if any service is active, and "2" if all
     * are inactive. For example, {smsSend=false, mobileVoiceSend=true} gives "1".
     */
    fun getServiceStatus(): String {
        return if (serviceStatusMap.isEmpty()) {
            "0"
        } else {
            if (serviceStatusMap.values.any { it }) "1" else "2"
        }
    }

    /**
     * index must fall within the current action list; a missing edit scene gives an empty list, so
     * any index then fails.
     */
    fun removeAction(index: Int) {
        viewModelScope.launch {
            val editScene = editScene.value.data
            val editActions = editScene?.actions?.toMutableList() ?: mutableListOf()
            val action = editActions[index]
            removeActionUseCase(action)
        }
    }
}
