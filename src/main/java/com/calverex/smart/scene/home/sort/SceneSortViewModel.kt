/*
 * Backs a screen that shows a home's manual scenes or automations so they can be reordered,
 * selected, moved to rooms or deleted. Lists come from use cases keyed by
 * RelationUtil.getRelationId(), first from a local source and then from remote, and every load
 * replaces the shared _normalList state. Batch actions read their targets from chooseList. One-off
 * outcomes go out through conflated channels exposed as flows, while list state and the sort
 * outcome use StateFlow. Deleting a manual scene that has local Zigbee actions first checks device
 * status and runs a validation step before the cloud delete.
 */
package com.calverex.smart.scene.home.sort

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.api.IThingSceneBusinessService
import com.calverex.smart.scene.business.extensions.getFilterZigbeeActions
import com.calverex.smart.scene.business.extensions.isLocalAction
import com.calverex.smart.scene.business.extensions.isManual
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.core.domain.DeleteBatchSceneUseCase
import com.calverex.smart.scene.core.domain.DeleteSceneUseCase
import com.calverex.smart.scene.core.domain.device.ValidateSceneLocalParam
import com.calverex.smart.scene.core.domain.device.ValidateSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalAutomationListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCase
import com.calverex.smart.scene.core.domain.home.LoadNormalManualListUseCaseFromRemote
import com.calverex.smart.scene.core.domain.home.SortSceneListUseCase
import com.calverex.smart.scene.core.domain.home.SortScenesParam
import com.calverex.smart.scene.core.domain.manage.ModifyRoomsBatchSceneUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SceneSortViewModel @Inject constructor(
    private val loadNormalManualListUseCase: LoadNormalManualListUseCase,
    private val loadNormalAutomationListUseCase: LoadNormalAutomationListUseCase,
    private val loadNormalManualListUseCaseFromRemote: LoadNormalManualListUseCaseFromRemote,
    private val loadNormalAutomationListUseCaseFromRemote: LoadNormalAutomationListUseCaseFromRemote,
    private val sortSceneListUseCase: SortSceneListUseCase,
    private val validateSceneUseCase: ValidateSceneUseCase,
    internal val deleteSceneUseCase: DeleteSceneUseCase,
    private val deleteBatchSceneUseCase: DeleteBatchSceneUseCase,
    internal val modifyRoomsBatchSceneUseCase: ModifyRoomsBatchSceneUseCase
) : ViewModel() {

    /**
     * Starts empty; local loads, remote loads and updateNormalList each replace the whole list
     * rather than merging into it.
     */
    internal val _normalList = MutableStateFlow<List<NormalScene>>(emptyList())
    val normalList: StateFlow<List<NormalScene>> = _normalList

    /**
     * Code in this class only reads this list, taking the first element of each pair as the scene
     * id.
     */
    val chooseList: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Conflated, so a new count replaces one that has not been read yet and a slow collector sees
     * only the latest size.
     */
    internal val _chooseSize = Channel<Int>(Channel.CONFLATED)
    val chooseSize = _chooseSize.receiveAsFlow()

    internal val _normalSceneChooseItemList = MutableStateFlow<List<NormalSceneChooseItem>>(emptyList())
    val normalSceneChooseItemList: StateFlow<List<NormalSceneChooseItem>> = _normalSceneChooseItemList

    /**
     * Both collectors run in viewModelScope from construction until the view model is cleared.
     */
    init {
        viewModelScope.launch {
            normalList.collect(NormalSceneListCollector(this@SceneSortViewModel))
        }

        // The service is looked up once here, so the choose-item collector is attached only if
        // whole-house support is reported at construction; a null service counts as unsupported.
        val wholeHomeService =
            MicroContext.findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)
        if (wholeHomeService?.isSupportWholeHouse() == true) {
            viewModelScope.launch {
                normalSceneChooseItemList.collect(ChooseListCollector(this@SceneSortViewModel))
            }
        }
    }

    /**
     * Receives the scenes that batchDeleteScenes holds back from the batch call because they have
     * local Zigbee actions.
     */
    private val _navigationConfirmDialog = Channel<List<NormalScene>>(Channel.CONFLATED)
    val navigationConfirmDialog = _navigationConfirmDialog.receiveAsFlow()

    /**
     * trySend on these conflated channels never fails for lack of space; an unread value is
     * replaced, so if Loading and then a result are sent before the UI collects, only the result
     * arrives.
     */
    internal val _modifyRoomResult = Channel<Result<Boolean>>(Channel.CONFLATED)
    val modifyRoomResult = _modifyRoomResult.receiveAsFlow()

    internal val _batchDeleteResult = Channel<Result<Boolean>>(Channel.CONFLATED)
    val batchDeleteResult = _batchDeleteResult.receiveAsFlow()

    /**
     * Null until the first sort; then Loading followed by the use case result.
     */
    private val _sortResult = MutableStateFlow<Result<Boolean>?>(null)
    val sortResult: StateFlow<Result<Boolean>?> = _sortResult

    internal val _deleteResult = Channel<Result<Boolean>>(Channel.CONFLATED)
    val deleteResult = _deleteResult.receiveAsFlow()

    /**
     * Each value is (visible, action ordinal, scene name).
     */
    private val _showZigbeeValidateDialog = Channel<Triple<Boolean, Int, String>>(Channel.CONFLATED)
    val showZigbeeValidateDialog = _showZigbeeValidateDialog.receiveAsFlow()

    /**
     * Set only after updateNormalList has emitted; nothing in this class resets it.
     */
    var listChanged = false

    /**
     * Resolved on first access and then reused.
     */
    internal val sceneBizService: IThingSceneBusinessService by lazy {
        MicroContext.findServiceByInterface<IThingSceneBusinessService>(
            IThingSceneBusinessService::class.java.name
        )
    }

    /**
     * Emitting a list equal to the current one does not notify StateFlow collectors again, but
     * listChanged is still set.
     */
    fun updateNormalList(normalList: List<NormalScene>) {
        viewModelScope.launch {
            _normalList.emit(normalList)
            listChanged = true
        }
    }

    /**
     * Flips checked on the first item with this id; an unknown id leaves the list untouched. With
     * items a, b, c and b unchecked, passing "b" emits a list where only b is checked.
     */
    fun updateNormalSceneChooseItemList(sceneId: String) {
        viewModelScope.launch {
            val target = _normalSceneChooseItemList.value.firstOrNull { it.id == sceneId }
            target?.let {
                val newList = _normalSceneChooseItemList.value.map { item ->
                    if (item == target) item.copy(checked = !item.checked) else item
                }
                _normalSceneChooseItemList.emit(newList)
            }
        }
    }

    /**
     * Each helper launches its own coroutine, so this returns at once and each result writes
     * _normalList when it arrives; other scene types load nothing.
     */
    fun loadNormalList(sceneType: SceneType) {
        viewModelScope.launch {
            when (sceneType) {
                SceneType.SCENE_TYPE_MANUAL -> {
                    loadNormalManualList()
                    loadNormalManualListFromRemote()
                }
                SceneType.SCENE_TYPE_AUTOMATION -> {
                    loadNormalAutomationList()
                    loadNormalAutomationListFromRemote()
                }
                else -> Unit
            }
        }
    }

    /**
     * Takes the first successful emission from the flow; if the flow ends without one, the list is
     * cleared to empty.
     */
    internal fun loadNormalManualList() {
        viewModelScope.launch {
            val result = loadNormalManualListUseCase(RelationUtil.getRelationId())
                .firstOrNull { it.succeeded }
            _normalList.emit(result?.data ?: emptyList())
        }
    }

    internal fun loadNormalAutomationList() {
        viewModelScope.launch {
            val result = loadNormalAutomationListUseCase(RelationUtil.getRelationId())
                .firstOrNull { it.succeeded }
            _normalList.emit(result?.data ?: emptyList())
        }
    }

    internal fun loadNormalManualListFromRemote() {
        viewModelScope.launch {
            val result = loadNormalManualListUseCaseFromRemote(RelationUtil.getRelationId())
            // A failed remote load emits nothing, so a list already loaded locally is kept.
            if (result.succeeded) {
                // A success that carries null data also clears the list.
                _normalList.emit(result.data ?: emptyList())
            }
        }
    }

    /**
     * Same rule as the manual remote load: failure keeps the current list.
     */
    internal fun loadNormalAutomationListFromRemote() {
        viewModelScope.launch {
            val result = loadNormalAutomationListUseCaseFromRemote(RelationUtil.getRelationId())
            if (result.succeeded) {
                _normalList.emit(result.data ?: emptyList())
            }
        }
    }

    /**
     * Only the ids are sent, in list order; scenes shown as c, a, b send ["c", "a", "b"].
     */
    fun sortNormalList(normalList: List<NormalScene>) {
        viewModelScope.launch {
            _sortResult.emit(Result.Loading)
            val sceneIds = normalList.map { it.id }
            val param = SortScenesParam(RelationUtil.getRelationId(), sceneIds)
            val result = sortSceneListUseCase(param)
            _sortResult.emit(result)
        }
    }

    /**
     * An id not in the current list ends the call without any result. Only manual scenes that are
     * not local linkages and have local Zigbee actions go through the device check and validation;
     * every other scene goes straight to the cloud delete.
     */
    fun deleteScene(sceneId: String) {
        viewModelScope.launch {
            val toDeleteScene = _normalList.value.firstOrNull { it.id == sceneId } ?: return@launch
            if (!toDeleteScene.isLocalLinkage && toDeleteScene.conditions.isManual()) {
                val zigbeeList = toDeleteScene.getFilterZigbeeActions()
                val filterZigbeeLocalAction = zigbeeList.filter { it.isLocalAction() }

                if (filterZigbeeLocalAction.isNotEmpty()) {
                    try {
                        filterZigbeeLocalAction.forEach { it ->
                            val deviceBean = DeviceUtil.getDevice(it.entityId)
                            // Only Zigbee sub-devices with a mesh id are checked; devices that
                            // cannot be found are skipped.
                            if (deviceBean?.isZigBeeSubDev == true && !deviceBean.meshId.isNullOrEmpty()) {
                                if (it.isLocalAction() && deviceBean.isOnline.not()) {
                                    // The first offline device stops the whole delete with an
                                    // error, before the validating dialog is shown.
                                    _deleteResult.trySend(
                                        Result.Error(
                                            Exception(MicroContext.getApplication().resources.getString(R.string.scene_zigbee_offline))
                                        )
                                    )
                                    return@launch
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while checking devices is only logged, and the flow goes on to
                        // validation.
                        L.e(TAG, e.message, e)
                    }

                    // The dialog is shown before the suspending validation call and hidden in
                    // solveValidateResult once it returns.
                    showDeleteValidatingDialog(toDeleteScene.name)

                    val param = ValidateSceneLocalParam(
                        null,
                        filterZigbeeLocalAction,
                        ValidateSceneActionEnum.ACTION_DELETE_SCENE
                    )
                    val result = validateSceneUseCase(param)
                    solveValidateResult(result, toDeleteScene)
                } else {
                    deleteSceneToCloud(toDeleteScene)
                }
            } else {
                deleteSceneToCloud(toDeleteScene)
            }
        }
    }

    /**
     * The validation outcome is only logged; the cloud delete runs whether validation succeeded or
     * failed.
     */
    private fun solveValidateResult(
        result: Result<ValidateSceneResultBean?>,
        toDelScene: NormalScene
    ) {
        hideDeleteValidatingDialog()

        when {
            result.succeeded -> {
                val data = result.data
                if (data?.actionType == ValidateSceneActionEnum.ACTION_DELETE_SCENE) {
                    L.i(TAG, "ACTION_DELETE_SCENE succeeded.")
                } else {
                    L.e(TAG, "exception error")
                }
            }
            else -> {
                L.e(TAG, "exception error")
            }
        }
        deleteSceneToCloud(toDelScene)
    }

    /**
     * Runs in its own coroutine, so callers return at once; any exception becomes an Error on the
     * delete channel.
     */
    private fun deleteSceneToCloud(toDeleteScene: NormalScene) {
        viewModelScope.launch {
            try {
                // the cloud's answer is reported, and the scene leaves the list, as the delete flow collects it
                runDeleteSceneToCloud(toDeleteScene)
            } catch (ex: Exception) {
                L.e(TAG, ex.message, ex)
                _deleteResult.trySend(Result.Error(ex))
            }
        }
    }

    companion object {
        const val TAG = "SceneSortViewModel"
    }

    private fun showDeleteValidatingDialog(sceneName: String) {
        // The action is sent as the enum's ordinal, not the enum itself.
        _showZigbeeValidateDialog.trySend(Triple(true, ValidateSceneActionEnum.ACTION_DELETE_SCENE.ordinal, sceneName))
    }

    private fun hideDeleteValidatingDialog() {
        // Sent with the flag false, -1 and an empty name.
        _showZigbeeValidateDialog.trySend(Triple(false, -1, ""))
    }

    /**
     * Builds the event map from the scene id, its scene type and the relation id as text.
     */
    internal fun deleteSendTianYanEvent(deleteScene: NormalScene) {
        val stateValue = mutableMapOf<String, String>()
        stateValue["sceneId"] = deleteScene.id
        stateValue["sceneType"] = deleteScene.getSceneType()
        stateValue["homeId"] = RelationUtil.getRelationId().toString()
        AnalysisUtil.eventMap("thing_mymqtsant8kdcfp4ub275pfludop0rvd", stateValue)
    }

    /**
     * Selected ids and room ids are comma-joined; scenes s1, s2 with null rooms send "s1,s2" and
     * an empty string.
     */
    fun batchModifyScenes(roomIdList: List<String>?) {
        viewModelScope.launch {
            val checkedSceneIdList = chooseList.map { it.first }
            _modifyRoomResult.trySend(Result.Loading)

            val result = modifyRoomsBatchSceneUseCase(
                Triple(RelationUtil.getRelationId(), checkedSceneIdList.joinToString(","), roomIdList.orEmpty().joinToString(","))
            ).first { it !is Result.Loading }
            _modifyRoomResult.trySend(result)
        }
    }

    fun batchDeleteScenes() {
        viewModelScope.launch {
            val checkedSceneIdList = chooseList.map { it.first }

            // With two or more selections, scenes with local Zigbee actions are split off to the
            // confirm dialog and the rest go to one batch call.
            if (chooseList.size > 1) {
                // Selected ids missing from the current list are dropped here.
                val toDelBatchScenes = _normalList.value.filter { it.id in checkedSceneIdList }
                val zigbeeLocalScenes = toDelBatchScenes.filter { deleteScene ->
                    !deleteScene.isLocalLinkage && deleteScene.conditions.isManual() &&
                            deleteScene.getFilterZigbeeActions().filter { it.isLocalAction() }.isNotEmpty()
                }
                val finalDelBatchScene = toDelBatchScenes.toMutableList()

                // With three selected and one having local Zigbee actions, the dialog gets one
                // scene and the batch call gets two.
                if (zigbeeLocalScenes.isNotEmpty()) {
                    _navigationConfirmDialog.trySend(zigbeeLocalScenes)
                    finalDelBatchScene.removeAll(zigbeeLocalScenes)
                }

                val finalSceneIdList = finalDelBatchScene.map { it.id }
                L.i(TAG, "deleteBatchSceneUseCase, finalSceneIdList: $finalSceneIdList")

                // If every selected scene was held back, no batch call is made and no batch result
                // is sent.
                if (finalSceneIdList.isNotEmpty()) {
                    deleteBatchSceneUseCase(RelationUtil.getRelationId() to finalSceneIdList).collect { result ->
                        when (result) {
                            is Result.Loading -> {
                                _batchDeleteResult.trySend(Result.Loading)
                            }
                            is Result.Success -> {
                                // The use case's success data is replaced by true.
                                _batchDeleteResult.trySend(Result.Success(true))
                            }
                            is Result.Error -> {
                                _batchDeleteResult.trySend(Result.Error(result.exception))
                            }
                            else -> {}
                        }
                    }
                }
            } else {
                // One selection goes through the single-scene deleteScene path with its Zigbee
                // checks; an empty selection does nothing.
                checkedSceneIdList.firstOrNull()?.let { deleteScene(it) }
            }
        }
    }
}
