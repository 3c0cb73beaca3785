/*
 * Drives a screen for choosing lock members for a scene condition. loadLockCondition fills
 * lockMemberList from the member use case. When given an index, it reads the condition at that
 * index in the scene being edited and flips the checked flag of the members listed in it.
 * saveLockCondition turns the checked members into a SceneCondition and hands it, with the same
 * index, to the update use case. deviceId carries the condition's entity id from loading to
 * saving, and devConds supplies the entitySubId at save time.
 */
package com.calverex.smart.scene.condition.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.ConditionEntityType
import com.calverex.scene.core.protocol.b.usualimpl.DeviceConditionBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.condition.LoadDeviceCondListUseCase
import com.calverex.smart.scene.core.domain.condition.LoadEditDeviceDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LoadLockDeviceMemberListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.model.condition.DeviceData
import com.calverex.smart.scene.model.condition.LockDeviceMember
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.successOr
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LockMemberViewModel @Inject constructor(
    private val loadLockDeviceMemberListUseCase: LoadLockDeviceMemberListUseCase,
    loadDeviceCondsUseCase: LoadDeviceCondListUseCase,
    private val loadEditDeviceCondUseCase: LoadEditDeviceDetailUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val updateEditConditionUseCase: UpdateEditConditionUseCase,
) : ViewModel() {
    /**
     * Never changed in place: updates copy the list, edit the copy and assign it back, so
     * observers get a new emission.
     */
    private val _lockMemberList = MutableStateFlow<List<LockDeviceMember>>(listOf())
    val lockMemberList: StateFlow<List<LockDeviceMember>> = _lockMemberList
    /**
     * Null until the device-condition flow first emits, so a save before then falls back to an
     * empty entitySubId.
     */
    private val devConds: StateFlow<List<DeviceData>?>
    /**
     * Set only while loading a condition whose entityType is 11; otherwise saveLockCondition uses
     * an empty string.
     */
    var deviceId: String? = null

    init {
        devConds = loadDeviceCondsUseCase()
            .map {
                // A failed result is turned into an empty list, so after the first emission the
                // value is never null.
                it.successOr(emptyList()).also {
                    L.d(
                        "LockMemberViewModel",
                        "device condition list: $it"
                    )
                }
            }.stateIn(
                viewModelScope,
                whileViewSubscribed,
                null
            )

        // This collector keeps a subscriber on devConds for the life of viewModelScope, so its
        // value is current whenever saveLockCondition reads it.
        viewModelScope.launch {
            devConds.collect {
                L.i("LockMemberViewModel", "device condition list on collect.")
            }

        }
    }


    fun loadLockCondition(index: Int?) {
        viewModelScope.launch {
            _lockMemberList.emit(
                loadLockDeviceMemberListUseCase(RelationUtil.relationId_2)
                    .getData() ?: listOf()
            )
            // A null index counts as -1, so null or negative indexes only load the member list.
            if ((index ?: -1) > -1) {
                // Starts after the emit above has finished, so the members to flip are already in
                // lockMemberList.
                viewModelScope.launch {
                    // Runs for each emission of the edited scene, applying updateLockMemberList
                    // each time.
                    loadEditSceneUseCase().collect {
                        it.getData()?.conditions?.let { conditionList ->
                            if (conditionList.size > index!!) {
                                val condition = conditionList[index]
                                if (condition.entityType == 11) {
                                    deviceId = condition.entityId
                                    // Expects the first expr entry to be a list whose third
                                    // element holds comma-joined member ids. For example, [[x, y,
                                    // "3,7"]] gives ids [3, 7]; an empty piece becomes 0, and a
                                    // non-numeric piece makes toLong throw.
                                    val expr = condition.expr?.firstOrNull() as List<*>?
                                    if (expr?.size ?: 0 >= 3) {
                                        val memberIdStr = expr?.get(2)?.toString()
                                        val memberIds = memberIdStr?.split(",")?.map { strId ->
                                            if (strId.isEmpty()) 0L else strId.toLong()
                                        } ?: listOf()
                                        updateLockMemberList(memberIds)
                                    }
                                }
                            }

                        }

                    }
                }

                // The detail result is only logged and changes no state.
                viewModelScope.launch {
                    val detailData = loadEditDeviceCondUseCase(
                        Triple(
                            RelationUtil.relationId_2,
                            ConditionEntityType.LOCK_MEMBER_GO_HOME.type,
                            ConfigUtil.isFahrenheit()
                        )
                    ).getData()

                    if (null != detailData) {
                        L.i("LockMemberViewModel", "editDeviceData: $detailData")
                    }

                }
            }
        }
    }


    /**
     * Flips checked rather than setting it, and ids with no matching member are skipped. If member
     * 3 is unchecked, [3] checks it, while [3, 3] leaves it unchecked.
     */
    fun updateLockMemberList(memberIds: List<Long>) {
        _lockMemberList.value.toMutableList().let { list ->
            memberIds.forEach { memberId ->
                val member = list.find {
                    it.memberId == memberId
                }
                if (null != member) {
                    val lockMember = list.indexOf(member)
                    list[lockMember] = LockDeviceMember(
                        member.memberAvatar,
                        member.memberName,
                        member.memberId,
                        !member.checked
                    )
                }
            }
            _lockMemberList.value = list
        }
    }


    /**
     * display becomes the condition's exprDisplay. index is passed on unchanged, including its
     * default of null.
     */
    fun saveLockCondition(
        display: String,
        index: Int? = null
    ) {
        viewModelScope.launch {
            val lockMemberBeanList = _lockMemberList.value.filter {
                it.checked
            }
            // Checked members A (id 3) and B (id 7) give names "A,B" and ids "3,7", the same
            // format loadLockCondition parses back.
            val memberNames = lockMemberBeanList
                .map { it.memberName }
                .joinToString(",")
            val memberIds = lockMemberBeanList
                .joinToString(",") { it.memberId.toString() }

            // entitySubId comes from the first loaded device condition of the LOCK_MEMBER_GO_HOME
            // type, or an empty string if there is none.
            val condition = SceneCondition(
                DeviceConditionBuilder(
                    deviceId ?: "",
                    devConds.value?.find {
                        it.entityType == ConditionEntityType.LOCK_MEMBER_GO_HOME.type
                    }?.entitySubId ?: "",
                    ConditionEntityType.LOCK_MEMBER_GO_HOME.type,
                    null,
                    memberIds
                ).setMembers(memberNames)
                    .build() as ConditionBase
            )
            condition.entityName = memberNames
            condition.exprDisplay = display
            updateEditConditionUseCase(Pair(condition, index))
        }
    }

}
