/*
 * Builds and edits the list of push options (app message, mobile voice, SMS) shown when setting up
 * a scene action, and exposes it as a StateFlow. loadPushList fills the list from the available
 * push types and the scene being edited, marking an option checked if the scene already has an
 * action with the matching executor. After that, loadServiceStatus and updatePushList replace
 * single items in a copy of the list and publish the copy. The list is therefore empty until
 * loadPushList has emitted, and the update methods leave it unchanged when no item of the given
 * type is present. savePushAction writes the chosen actions back into the edited scene.
 */
package com.calverex.smart.scene.action.push

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.business.extensions.pushMap
import com.calverex.smart.scene.core.domain.action.LoadMobilePushUseCase
import com.calverex.smart.scene.core.domain.action.LoadMobileStatusUseCase
import com.calverex.smart.scene.core.domain.action.LoadPushListUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsPushUseCase
import com.calverex.smart.scene.core.domain.action.LoadSmsStatusUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditActionUseCase
import com.calverex.smart.scene.model.action.PushItemData
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.result.getData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MessagePushViewModel @Inject constructor(
    private val loadPushListUseCase: LoadPushListUseCase,
    private val updateEditActionUseCase: UpdateEditActionUseCase,
    private val loadMobilePushUseCase: LoadMobilePushUseCase,
    private val loadSmsPushUseCase: LoadSmsPushUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadMobileStatusUseCase: LoadMobileStatusUseCase,
    private val loadSmsStatusUseCase: LoadSmsStatusUseCase
) : ViewModel() {

    /**
     * Never mutated in place: every change builds a new list and assigns or emits it, so
     * collectors of pushList always receive a fresh snapshot.
     */
    private val _pushList = MutableStateFlow<List<PushItemData>>(emptyList())
    val pushList: StateFlow<List<PushItemData>> = _pushList

    /**
     * checkedListString holds keys of pushMap; after each rebuild, the matching types are forced
     * to checked.
     */
    fun loadPushList(checkedListString: Array<String>? = null){
        viewModelScope.launch {
            val originalList = loadPushListUseCase(Unit).getData()?.toMutableList() ?: mutableListOf()
            //  如果获取到推送类型列表，再进行赋值操作
            if(originalList.isNotEmpty()){
                // This runs for every emission of the edit scene, and each run rebuilds the whole
                // list from originalList, which discards toggles made since the previous emission.
                loadEditSceneUseCase(Unit).collect {
                    //  若是进入的编辑场景，需要设置默认选中
                    val editActions = it.getData()?.actions
                    // The when is used as an expression, so it must cover every PushType. A null
                    // scene or null actions list leaves every item unchecked.
                    _pushList.emit(originalList.map { item ->
                        when (item.pushType) {
                            PushType.PUSH_TYPE_MESSAGE -> {
                                PushItemData(
                                    pushType = item.pushType,
                                    checked = editActions?.any { action ->
                                        action.actionExecutor == "appPushTrigger"
                                    } ?: false
                                )
                            }

                            PushType.PUSH_TYPE_MOBILE -> {
                                // The scene id may be null here. In the returned triple, first is
                                // the remaining count, second the unavailability tip and third the
                                // contacts. A null result yields 0, "" and "".
                                val mobilePush = loadMobilePushUseCase(it.getData()?.id).getData()
                                PushItemData(
                                    pushType = item.pushType,
                                    checked = editActions?.any { action ->
                                        action.actionExecutor == "mobileVoiceSend"
                                    } ?: false,
                                    shopUrl = item.shopUrl,
                                    lastTimes = mobilePush?.first?.toLong() ?: 0,
                                    unableTip = mobilePush?.second ?: "",
                                    contacts = mobilePush?.third ?: ""
                                )
                            }

                            PushType.PUSH_TYPE_SMS -> {
                                // Same triple layout as the mobile branch, read from the SMS use
                                // case.
                                val shortMessage = loadSmsPushUseCase(it.getData()?.id).getData()
                                PushItemData(
                                    pushType = item.pushType,
                                    checked = editActions?.any { action ->
                                        action.actionExecutor == "smsSend"
                                    } ?: false,
                                    shopUrl = item.shopUrl,
                                    lastTimes = shortMessage?.first?.toLong() ?: 0,
                                    unableTip = shortMessage?.second ?: "",
                                    contacts = shortMessage?.third ?: ""
                                )
                            }
                        }
                    })
                    // Runs only after the emit, so the forced checks apply to the freshly rebuilt
                    // list. isFromRn = true sets those items to checked rather than toggling them.
                    if (checkedListString != null) {
                        updatePushList(checkedListString.map {
                            pushMap[it] as PushType
                        }, true)
                    }
                }

            }
        }
    }

    fun savePushAction(pushActions: List<SceneAction>) {
        viewModelScope.launch {
            // Only the action list is passed; the second element of the pair is always null from
            // this caller.
            updateEditActionUseCase(Pair(pushActions, null))
        }
    }

    /**
     * 加载推送服务状态并更新对应项
     */
    fun loadServiceStatus(pushType: PushType) {
        viewModelScope.launch {
            // Every type other than PUSH_TYPE_MOBILE, including PUSH_TYPE_MESSAGE, queries the SMS
            // status.
            val data: ServiceLeftTime? = when (pushType) {
                PushType.PUSH_TYPE_MOBILE -> {
                    loadMobileStatusUseCase(Unit).getData()
                }

                else -> {
                    loadSmsStatusUseCase(Unit).getData()
                }
            }
            // A null status leaves the list untouched.
            if (data != null) {
                val updateList = _pushList.value.toMutableList()
                val originalItem = updateList.find {
                    it.pushType == pushType
                }
                if (originalItem != null) {
                    val index = updateList.indexOf(originalItem)
                    // The checked flag follows the quota. For example, remainingTimes 0 unchecks
                    // the item, and 3 checks it and shows 3 as lastTimes.
                    val new = PushItemData(
                        pushType = originalItem.pushType,
                        checked = data.remainingTimes > 0,
                        shopUrl = originalItem.shopUrl,
                        lastTimes = data.remainingTimes,
                        unableTip = data.packageDesc,
                        contacts = originalItem.contacts
                    )
                    updateList[index] = new
                }
                // Assigned even when no item matched. The copy equals the current list, and
                // StateFlow skips equal values, so collectors see no new emission.
                _pushList.value = updateList.toList()
            }
        }
    }

    /**
     * Without isFromRn each listed type flips its checked flag, so a type listed twice ends where
     * it started (true, then false, then true). With isFromRn every listed type ends checked.
     */
    fun updatePushList(pushTypes: List<PushType>, isFromRn: Boolean = false) {
        val updateList = _pushList.value.toMutableList()
        for (pushType in pushTypes) {
            val originalItem = updateList.find {
                it.pushType == pushType
            }
            if (originalItem != null) {
                val index = updateList.indexOf(originalItem)
                val new = PushItemData(
                    pushType = originalItem.pushType,
                    checked = isFromRn || !originalItem.checked,
                    shopUrl = originalItem.shopUrl,
                    lastTimes = originalItem.lastTimes,
                    unableTip = originalItem.unableTip,
                    contacts = originalItem.contacts
                )
                updateList[index] = new
            }
        }
        _pushList.value = updateList.toList()
    }

    /**
     * Returns "" when no item has this type or its shopUrl is null. The PUSH_TYPE_MESSAGE item is
     * built without a shopUrl.
     */
    fun getPushUrl(pushType: PushType): String {
        return _pushList.value.find {
            it.pushType == pushType
        }?.shopUrl ?: ""
    }

}
