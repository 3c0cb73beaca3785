/*
 * Turns the current relation id and the user's filter conditions into state flows of manual scenes
 * for the UI. The relation id is the shared driver: when it changes, the selected conditions are
 * reset, and the id and conditions together build SelectionsParams for the filtered list. The same
 * id also feeds the unfiltered list, the invalid list and the recommended list, and flatMapLatest
 * restarts each of these on every new id. The init block keeps the unfiltered list collected for
 * the view model's lifetime, so its emptiness write still runs. Scene operations come from the
 * injected delegate.
 */
package com.calverex.smart.scene.home.manual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.home.LoadInvalidManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.LoadNormalManualSelectListUseCase
import com.calverex.smart.scene.core.domain.home.WriteSceneListIsEmpty
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.home.SelectionsParams
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.result.successOr
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class ManualListViewModel @Inject constructor(
    loadNormalManualListUseCase: LoadNormalManualListUseCase,
    private val loadNormalManualSelectListUseCase: LoadNormalManualSelectListUseCase,
    private val loadNormalManualListUseCaseFromRemote: LoadNormalManualListUseCaseFromRemote,
    loadInvalidManualListUseCase: LoadInvalidManualListUseCase,
    sceneOperateViewModelDelegate: SceneOperateViewModelDelegate,
    loadRecommendListUseCase: LoadRecommendListUseCase,
    writeSceneListIsEmpty: WriteSceneListIsEmpty,
) : ViewModel(), SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    /**
     * Seeded with RelationUtil.getRelationId(), so the initial SelectionsParams below already
     * carries an id before the upstream flow emits.
     */
    private val relationId = RelationUtil.relationId.stateIn(
        viewModelScope, whileViewSubscribed, RelationUtil.getRelationId()
    )

    private val _selectedConditionsBean = MutableStateFlow<DeviceSearchConditionsBean?>(null)

    val selectedConditionsBean: StateFlow<DeviceSearchConditionsBean?> = _selectedConditionsBean

    /**
     * Starts as null, so the first non-null id seen always passes the guard below and clears the
     * filters once.
     */
    private var lastRelationId: Any? = null

    private val combineSelectionsParams = relationId
        .onEach {
            // The upstream collection can be restarted when subscribers come back. Without this
            // guard, the repeated current id would wipe the user's filters even though the home
            // did not change.
            if (it == lastRelationId) return@onEach
            lastRelationId = it
            // change home, filters cleared
            _selectedConditionsBean.emit(null)
            L.d(TAG, "clear selected conditions when relationId: $it")
        }
        .combineTransform(_selectedConditionsBean) { id, bean ->
            L.i(TAG, "selectionArgs -> relationId: $id, selectionArgsBean: ${bean?.toString()}")
            val roomIds = bean?.roomIds.orEmpty()
            // The map's values are merged into a set, so duplicates across keys collapse. For
            // example, values [1,2] and [2,3] give [1,2,3].
            val categoryIds = bean?.categoryIds?.values?.flatMapTo(mutableSetOf()) { it }?.toList() ?: emptyList()
            L.d(TAG, "ready to emit SelectionsParams.")
            // combineTransform re-emits whenever either the id or the bean changes. A null bean
            // produces empty room and category lists, and needUnboundRoom is true only when
            // noRoomFilter is explicitly true.
            emit(
                SelectionsParams(
                    relationId = id,
                    roomIds = roomIds.toMutableList(),
                    categories = categoryIds.toMutableList(),
                    needUnboundRoom = bean?.noRoomFilter == true
                )
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = whileViewSubscribed,
            initialValue = SelectionsParams(
                relationId = relationId.value,
                roomIds = mutableListOf(),
                categories = mutableListOf(),
                needUnboundRoom = false
            )
        )

    // filter normal manual
    val combineSelectionNormalManualList = combineSelectionsParams
        .flatMapLatest { params ->
            L.d(TAG, "combineSelectionsParams: $params flatMap to selectedManualSceneList.")
            // flatMapLatest cancels the previous query whenever the params change. A failed result
            // becomes an empty list, so null in this state means nothing has loaded yet, and an
            // empty list means there are no matches or the load failed.
            loadNormalManualSelectListUseCase(params).map { result ->
                L.i(TAG, "selected manual scene list, id: ${Integer.toHexString(System.identityHashCode(result.data))}")
                result.successOr(arrayListOf())
            }
        }
        .stateIn(viewModelScope, whileViewSubscribed, null)

    @Deprecated("obsolete, compat")
    val normalManualList = relationId
        .flatMapLatest {
            L.d(TAG, "relationId: $it flatMap to writeSceneListIsEmpty.")
            // The 500 ms debounce passes only the last result of a burst, so the emptiness flag is
            // written once per settled list.
            loadNormalManualListUseCase(it).debounce(500L).map { result ->
                L.i(TAG, "manual scene list, id: ${Integer.toHexString(System.identityHashCode(result.data))}")

                // The flag is written only on success, so a failed load never marks the manual
                // list as empty. Successful null data counts as empty.
                if (result.succeeded) {
                    writeSceneListIsEmpty(SceneType.SCENE_TYPE_MANUAL to (result.data as Collection<*>?).isNullOrEmpty())
                }

                L.d(TAG, "ready to emit.")
                result.successOr(emptyList())
            }
        }
        .stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * This collector subscribes normalManualList for as long as viewModelScope lives. The
     * emptiness write above therefore runs even when no UI observes the list.
     */
    init {
        viewModelScope.launch {
            normalManualList.collect {
                // execute side-effect use this
                L.i(TAG, "normalManualList on collect, compatible old logic.")
            }
        }
    }

    val refreshInvalidManualCount = relationId
        .flatMapLatest {
            L.d(TAG, "relationId: $it flatMap to InvalidManualCount.")

            // Same debounce and failure handling as the unfiltered list: a failed result becomes
            // an empty list, while null means not loaded.
            loadInvalidManualListUseCase(it).debounce(500L).map { result ->
                L.i(TAG, "invalid manual count, id: ${Integer.toHexString(System.identityHashCode(result.data))}")
                result.successOr(emptyList())
            }
        }
        .stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * device recommend scene list, only [SceneType.SCENE_TYPE_MANUAL] scenes
     */
    val recommendManualList = relationId
        .flatMapLatest { id ->
            loadRecommendListUseCase(id).map {
                // When the result carries no data, the list falls back to empty instead of null,
                // matching the emptyList initial value.
                it.data?.filter { scene ->
                    scene.sceneType() == SceneType.SCENE_TYPE_MANUAL
                }.orEmpty()
            }
        }
        .stateIn(viewModelScope, whileViewSubscribed, emptyList())

    /**
     * Emitting null clears all filters. Any new value flows through combineSelectionsParams and
     * re-runs the filtered query.
     */
    fun updateSelectionArgs(data: DeviceSearchConditionsBean?) {
        viewModelScope.launch {
            _selectedConditionsBean.emit(data)
        }
    }

    /**
     * load manual list of the current relation from remote
     */
    suspend fun loadManualList(): Result<List<NormalScene>?> = loadNormalManualListUseCaseFromRemote(RelationUtil.getRelationId())

    companion object {
        // Log tag shared by every log call in this class.
        const val TAG = "ManualListViewModel"
    }
}
