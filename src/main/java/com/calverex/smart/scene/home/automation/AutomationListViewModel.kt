/*
 * Exposes the home screen's automation lists as StateFlows that follow the current relation id
 * from RelationUtil and, for the filtered list, the device search conditions the user selected.
 * The relation id feeds the full, invalid and recommended lists through flatMapLatest, so each
 * relation change cancels the previous load. The relation id and selected conditions are combined
 * into SelectionsParams, which drive the filtered list. Switching relation clears the selection
 * first. Scene operations are delegated to the injected SceneOperateViewModelDelegate.
 */
package com.calverex.smart.scene.home.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.core.domain.home.LoadInvalidAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationSelectListUseCase
import com.calverex.smart.scene.core.domain.home.WriteSceneListIsEmpty
import com.calverex.smart.scene.core.domain.recommend.LoadRecommendListUseCase
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.home.SelectionsParams
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.result.successOr
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AutomationListViewModel @Inject constructor(
    loadNormalAutomationListUseCase: LoadNormalAutomationListUseCase,
    private val loadNormalAutomationSelectListUseCase: LoadNormalAutomationSelectListUseCase,
    private val loadNormalAutomationListUseCaseFromRemote: LoadNormalAutomationListUseCaseFromRemote,
    loadInvalidAutomationListUseCase: LoadInvalidAutomationListUseCase,
    loadRecommendListUseCase: LoadRecommendListUseCase,
    sceneOperateViewModelDelegate: SceneOperateViewModelDelegate,
    writeSceneListIsEmpty: WriteSceneListIsEmpty,
) : ViewModel(), SceneOperateViewModelDelegate by sceneOperateViewModelDelegate {

    /**
     * Every relation-driven flow below reads this single StateFlow, seeded with
     * RelationUtil.relationId_2 until the upstream emits.
     */
    private val relationId: StateFlow<Long> =
        RelationUtil.relationId.stateIn(viewModelScope, whileViewSubscribed, RelationUtil.relationId_2)

    private val _selectedConditionsBean = MutableStateFlow<DeviceSearchConditionsBean?>(null)
    val selectedConditionsBean: StateFlow<DeviceSearchConditionsBean?> = _selectedConditionsBean

    /**
     * Stays null until the first relation id arrives, so the first emission never clears a
     * selection.
     */
    private var lastRelationId: Long? = null

    /**
     * The stateIn seed uses the current relation id with no rooms, no categories and
     * needUnboundRoom false, so the filtered list starts loading unfiltered before the combine
     * emits.
     */
    private val combineSelectionsParams = combineTransform<Long, DeviceSearchConditionsBean?, SelectionsParams>(
        relationId.onEach {
            // Emitting null when relationId changes drops filters that belonged to the previous
            // relation. StateFlow ignores equal values, so this only re-triggers the combine when
            // a selection was set.
            if (lastRelationId != null && lastRelationId != it) {
                _selectedConditionsBean.emit(null) // clear selection
                L.d(TAG, "clear selected conditions when relationId: $it")
            }
            // Updated after the comparison so the next emission is checked against this one.
            lastRelationId = it
        },
        _selectedConditionsBean,
    ) { relationId, selectionArgs ->
        L.i(TAG, "selectionArgs -> relationId: $relationId, selectionArgsBean: ${selectionArgs?.toString()}")
        val rooms = selectionArgs?.roomIds.orEmpty()
        // categoryIds maps keys to lists, and folding them into one LinkedHashSet merges the lists
        // and drops duplicates in first-seen order: {a=[x,y], b=[y,z]} gives [x,y,z]. A null
        // selection or null categoryIds gives an empty list.
        val classifications = selectionArgs?.categoryIds?.values?.fold(mutableSetOf<String>()) { acc, list ->
            acc.addAll(list)
            acc
        }?.toList().orEmpty()

        L.d(TAG, "ready to emit SelectionsParams.")
        // needUnboundRoom is true only when noRoomFilter is exactly true. A null selection or null
        // flag counts as false.
        emit(
            SelectionsParams(
                relationId = relationId,
                roomIds = rooms.toMutableList(),
                categories = classifications.toMutableList(),
                needUnboundRoom = selectionArgs?.noRoomFilter == true
            )
        )
    }.stateIn(viewModelScope, whileViewSubscribed,
        SelectionsParams(relationId.value, mutableListOf(), mutableListOf(),false)
    )

    /**
     * A new SelectionsParams cancels the load still running for the old params. A failed result
     * becomes an empty list, while the null seed means nothing has loaded yet.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val combineSelectionNormalAutomationList: StateFlow<List<NormalScene>?> =
        combineSelectionsParams.flatMapLatest {
            L.d(TAG, "combineSelectionsParams: $it flatMap")
            loadNormalAutomationSelectListUseCase.invoke(it).map { result ->
                val default = ArrayList<NormalScene>()
                L.i(TAG, "selected automation scene list, id: "
                        + Integer.toHexString(System.identityHashCode(result.data))
                )
                result.successOr(default)
            }
        }.stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * 在 relationId 发生变化的时候重新加载
     */
    @Deprecated("obsolete, compat")
    @OptIn(ExperimentalCoroutinesApi::class)
    val normalAutomationList: StateFlow<List<NormalScene>?> =
        relationId.flatMapLatest {
            L.d(TAG, "relationId: $it flatMap")
            // The 500 ms debounce passes on only the last result of a burst. On success, the
            // emptiness flag for the automation type is written, and null data counts as empty. On
            // failure, no flag is written and the list becomes empty.
            loadNormalAutomationListUseCase.invoke(it)
                .debounce(500L)
                .map { result ->
                val default = emptyList<NormalScene>()
                L.i(TAG, "automation scene list, id: "
                        + Integer.toHexString(System.identityHashCode(result.data))
                )
                if (result.succeeded) {
                    val data = result.data; writeSceneListIsEmpty.invoke((SceneType.SCENE_TYPE_AUTOMATION to (data == null || data.isEmpty())))
                }

                L.d(TAG, "ready to emit.")
                result.successOr(default)
            }
        }.stateIn(viewModelScope, whileViewSubscribed, null)

    /**
     * Keeps a subscriber on normalAutomationList for as long as viewModelScope lives, so it stays
     * active and keeps writing the emptiness flag without UI observers. Properties initialize in
     * declaration order, so this block must stay below that property, or the collect runs while
     * the property is still null.
     */
    init {
        viewModelScope.launch {
            normalAutomationList.collect {
                L.i(TAG, "normalAutomationList on collect, compatible old logic.")
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    val refreshInvalidAutomationCount: StateFlow<List<NormalScene>?> =
        relationId.flatMapLatest {
            // Loads the invalid automations for the relation, debounced like the full list, with
            // failures mapped to an empty list.
            loadInvalidAutomationListUseCase.invoke(it)
                .debounce(500L)
                .map { result -> result
                    .successOr(emptyList())
                }
        }.stateIn(viewModelScope, whileViewSubscribed, null)

    @OptIn(ExperimentalCoroutinesApi::class)
    val recommendAutomationList: StateFlow<List<RecommendScene>> =
        relationId.flatMapLatest {
            // Keeps only recommendations whose scene type is automation. Null data, including a
            // failed result, yields an empty list.
            loadRecommendListUseCase.invoke(it).map { result ->
                val data = result.data
                data?.filter { it.sceneType() == SceneType.SCENE_TYPE_AUTOMATION }.orEmpty()
            }
        }.stateIn(viewModelScope, whileViewSubscribed, emptyList())

    fun updateSelectionArgs(data: DeviceSearchConditionsBean?) {
        viewModelScope.launch {
            // MutableStateFlow ignores a value equal to the current one, so re-sending the same
            // conditions does not reload the filtered list.
            _selectedConditionsBean.emit(data)
        }
    }

    suspend fun loadAutomationList(): Result<List<NormalScene>?> {
        // A one-shot load that reads RelationUtil.relationId_2 directly instead of the relationId
        // flow, and returns the Result unchanged to the caller.
        return loadNormalAutomationListUseCaseFromRemote.invoke(RelationUtil.relationId_2)
    }

    companion object {
        const val TAG: String = "AutomationListViewModel"
    }
}
