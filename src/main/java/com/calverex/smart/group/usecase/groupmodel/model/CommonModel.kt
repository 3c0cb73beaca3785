/*
 * Creates groups and edits their members for both plain devices and Zigbee or 433 sub-devices,
 * choosing each path by the device or group type. A query must run first. queryDevices (for
 * creating) or queryDevicesByGroup (for editing) fills builder.meshId and sets isStandardMode and
 * isEditZigbeeGroup, which createGroup, saveGroup and updateGroupDeviceList read later. Zigbee
 * member changes go through the gateway first (add, delete, or delete then add). The ids that
 * failed are then folded back into the selected set, and updateGroupDeviceList stores that
 * corrected list. Results flow back through callback fields kept on the base class.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import android.text.TextUtils
import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.CommonGroupResult
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.group.IDeviceGroupManager
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.GroupStandardWifiDeviceListModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.interior.event.GroupUpdateEventModel
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean
import com.calverex.smart.sdk.bean.GroupDeviceBean
import com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean

/**
 * Description: 通用创建以及编辑群组，无论群组是wifi、zigbee的
 */
class CommonModel(val builder: GroupBuilder) : AbstractGroupModel(builder) {

    /**
     * Set to true by either query method when the device's product or the group supports the
     * standard group mode. Nothing shown resets it. createGroup and updateGroupDeviceList both
     * read it to pick the standard APIs, so calling createGroup without queryDevices first never
     * takes the standard branch.
     */
    private var isStandardMode = false
    /**
     * Built on first access, so it is only created once a standard-mode query, create or save
     * touches it.
     */
    private val standardModel: GroupStandardWifiDeviceListModel by lazy {
        GroupStandardWifiDeviceListModel()
    }

    /**
     * Set only by queryDevicesByGroup for a group of type 2. While it is false, saveGroup sends
     * the whole selected list in one call instead of gateway add and delete requests.
     */
    var isEditZigbeeGroup = false

    /**
     * Stores the callback in the shared field before querying. Every response handler reads that
     * field when the answer arrives, so if a second call is made before the first returns, both
     * answers go to the second callback.
     */
    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        // The device is looked up by builder.devId. If none is found, the error goes straight to
        // the passed callback with an empty code.
        ThingGroupCoreKit.getDeviceBean(builder.devId)?.apply {
            // The device's mesh id is copied onto the builder because the Zigbee query below, the
            // standard create and the gateway add all read builder.meshId.
            builder.meshId = this.getMeshId()
            if (this.isZigBeeSubDev || this.is433SubDev) {
                // Devices whose product supports the standard group get the standard device list,
                // passing -1 where queryDevicesByGroup passes the group id. This also switches the
                // model into standard mode for createGroup.
                if (this.productBean != null && this.productBean.isSupportSGroup
                ) {
                    isStandardMode = true
                    ThingGroupCoreKit.getRelationId()?.let {
                        standardModel.queryStandardGroupDeviceList(
                            it,
                            this.productId, -1, builder.meshId,
                            object : IThingResultCallback<List<GroupDeviceBean>> {
                                override fun onSuccess(result: List<GroupDeviceBean>?) {
                                    queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                                }

                                override fun onError(errorCode: String?, errorMessage: String?) {
                                    queryDevicesCallback?.onError(errorCode, errorMessage)
                                }

                            })
                    }
                } else {
                    // Other Zigbee or 433 sub-devices use the Zigbee query, which also needs the
                    // mesh id. Plain devices fall through to the query below, which takes only the
                    // group and product ids.
                    ThingGroupCoreKit.queryZigbeeDeviceListToAddGroup(
                        builder.groupId,
                        builder.productId,
                        builder.meshId,
                        object : IThingResultCallback<List<GroupDeviceBean>> {
                            override fun onSuccess(result: List<GroupDeviceBean>?) {
                                queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                queryDevicesCallback?.onError(errorCode, errorMessage)
                            }

                        })
                }
            } else {
                // Plain devices are queried by group and product id alone, and they leave
                // isStandardMode as it was.
                ThingGroupCoreKit.queryDeviceListToAddGroup(
                    builder.groupId,
                    builder.productId,
                    object : IThingResultCallback<List<GroupDeviceBean>> {
                        override fun onSuccess(result: List<GroupDeviceBean>?) {
                            queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            queryDevicesCallback?.onError(errorCode, errorMessage)
                        }

                    }
                )
            }
        } ?: callback.onError("", "device is null")
    }


    /**
     * Follows the same routing as queryDevices, but it is driven by the cached group for builder's
     * group id instead of a device. Group type 2 marks the group for Zigbee editing, and its
     * isStandard flag picks standard mode. A missing group reports "group is null" to the passed
     * callback.
     */
    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesByGroupCallback = callback
        ThingGroupCoreKit.getGroupBean(builder.getGroupId())?.apply {
            // The group's mesh id replaces builder.meshId, so saveGroup's delete calls and gateway
            // adds target that mesh.
            builder.meshId = this.meshId
            if (this.groupType == 2) {
                isEditZigbeeGroup = true
                // Standard groups query with the real builder.groupId, so the list can reflect the
                // group's current members.
                if (this.isStandard) {
                    isStandardMode = true
                    ThingGroupCoreKit.getRelationId()?.let {
                        standardModel.queryStandardGroupDeviceList(
                            it,
                            this.productId, builder.groupId, builder.meshId,
                            object : IThingResultCallback<List<GroupDeviceBean>> {
                                override fun onSuccess(result: List<GroupDeviceBean>?) {
                                    queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
                                }

                                override fun onError(errorCode: String?, errorMessage: String?) {
                                    queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
                                }

                            })
                    }
                } else {
                    ThingGroupCoreKit.queryZigbeeDeviceListToAddGroup(
                        builder.groupId,
                        builder.productId,
                        builder.meshId,
                        object : IThingResultCallback<List<GroupDeviceBean>> {
                            override fun onSuccess(result: List<GroupDeviceBean>?) {
                                queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
                            }

                        })
                }
            } else {
                ThingGroupCoreKit.queryDeviceListToAddGroup(
                    builder.groupId,
                    builder.productId,
                    object : IThingResultCallback<List<GroupDeviceBean>> {
                        override fun onSuccess(result: List<GroupDeviceBean>?) {
                            queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
                        }

                    }
                )
            }
        } ?: callback.onError("", "group is null")
    }


    /**
     * For Zigbee and 433 sub-devices, creating takes up to two asynchronous steps. The cloud group
     * is created first, its id and local id are stored on the builder, and only then are the
     * selected devices added through the gateway. Other devices are created with their ids in a
     * single request. A missing device reports "device is null" to the passed callback.
     */
    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        createGroupCallback = callback
        ThingGroupCoreKit.getDeviceBean(builder.devId)?.apply {
            val groupName = builder.groupName
            // The ids are collected before any request, so changes to builder.addBeans while a
            // request is pending are not seen.
            val addDeviceIds = builder.addBeans.map { it.devId }
            if (this.isZigBeeSubDev or this.is433SubDev) {
                // isStandardMode is set only by an earlier query; if none ran, the non-standard
                // Zigbee create below is used.
                if (isStandardMode) {
                    // The group is created with an empty device list, and members are added
                    // afterwards by onlyAddDeviceToZigbeeGroup. A missing relation id is sent as
                    // -1.
                    deviceGroupManager.createZigbeeStandardGroup(
                        ThingGroupCoreKit.getRelationId() ?: -1,
                        groupName, builder.getProductId(),
                        builder.getMeshId(), ArrayList(), object :
                            Business.ResultListener<GroupRespBean> {
                            override fun onFailure(
                                businessResponse: BusinessResponse?,
                                result: GroupRespBean?, aip: String?,
                            ) {
                                statEvent(builder, false)
                                createGroupCallback?.onError(
                                    businessResponse?.errorCode, businessResponse?.errorMsg
                                )
                            }

                            override fun onSuccess(
                                response: BusinessResponse?, result: GroupRespBean?,
                                api: String?,
                            ) {
                                result?.let {
                                    it.apply {
                                        // The response time is copied onto the group, or -1 when
                                        // there is no response, before the group is cached.
                                        it.resptime = response?.t ?: -1
                                        ThingGroupCoreKit.getThingGroupCache()?.addGroup(this)
                                        // Listeners are told about the new group with an empty
                                        // device list, because no device has been added at this
                                        // point.
                                        val updateEvent = GroupUpdateEventModel(
                                            ThingGroupCoreKit.getRelationId() ?: -1, it.id, 0
                                        )
                                        updateEvent.devIds = ArrayList()
                                        ThingSmartSdk.getEventBus().post(updateEvent)
                                        // The id and local id must be on the builder before the
                                        // gateway add. addGateWayZigbeeGroup looks the group up by
                                        // builder's group id, and the local id is passed to it as
                                        // an argument.
                                        builder.setGroupId(it.id)
                                        builder.setLocalId(it.localId)

                                        onlyAddDeviceToZigbeeGroup(
                                            builder.localId,
                                            addDeviceIds,
                                            createGroupCallback
                                        )
                                    }

                                }

                            }


                        })
                } else {
                    // productId and meshId here are the device's own properties, because this
                    // block runs with the device as its receiver.
                    ThingGroupCoreKit.createZigbeeGroup(
                        productId, meshId, groupName,
                        object : IThingResultCallback<CloudZigbeeGroupCreateBean> {
                            override fun onSuccess(result: CloudZigbeeGroupCreateBean?) {
                                // Missing ids fall back to -1 and an empty local id, and the
                                // gateway add still runs with them.
                                builder.setGroupId(result?.groupId ?: -1)
                                builder.setLocalId(result?.localId ?: "")
                                onlyAddDeviceToZigbeeGroup(
                                    builder.localId,
                                    addDeviceIds,
                                    createGroupCallback
                                )

                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                statEvent(builder, false)
                                createGroupCallback?.onError(errorCode, errorMessage)
                            }

                        }
                    )
                }
            } else {
                // The plain path needs the relation id as its home id. Without one, "RelationId is
                // Null" is logged and reported.
                if (ThingGroupCoreKit.getRelationId() != null) {
                    val createBuilder = GroupCreateBuilder().setHomeId(
                        ThingGroupCoreKit.getRelationId() ?: 0
                    ).setProductId(productId)
                        .setName(groupName)
                        .setProductVer(productVer)
                        .setDevIds(addDeviceIds)
                    // Unlike the Zigbee paths, success here sends no statistics event, and the
                    // result carries only the new group id (-1 if none came back).
                    ThingGroupCoreKit.createCommonGroup(createBuilder,
                        object : IThingResultCallback<Long?> {
                            override fun onSuccess(result: Long?) {
                                builder.setGroupId(result ?: -1)
                                createGroupCallback?.onSuccess(
                                    CommonGroupResult(builder.groupId)
                                )
                            }

                            override fun onError(errorCode: String, errorMessage: String) {
                                createGroupCallback?.onError(errorCode, errorMessage)
                            }

                        })
                } else {
                    L.e("CommonModel", "RelationId is Null")
                    createGroupCallback?.onError("", "RelationId is Null")
                }
            }
        } ?: callback.onError("", "device is null")
    }

    /**
     * The Zigbee edit path sends only the difference between the original and the selected members
     * through the gateway, while the other path sends the full selected list. For example, with
     * addBeans [A] and empty removeBeans only onlyAddDeviceToZigbeeGroup runs; with both lists
     * empty, success is reported at once with empty failure lists and no request is made.
     */
    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        if (isEditZigbeeGroup) {
            val groupBean = ThingGroupCoreKit.getGroupBean(builder.groupId) ?: return
            val localId = groupBean.localId
            // Every gateway add and delete call below needs the group's local id, so an empty one
            // is reported before any request.
            if (TextUtils.isEmpty(localId)) {
                callback.onError("", "localId  is empty")
                return
            }
            val addDeviceIds = builder.addBeans.map { it.devId }
            val removeDeviceIds = builder.removeBeans.map { it.devId }

            // Exactly one of the four branches runs, chosen by which of the two lists are empty.
            if (addDeviceIds.isNotEmpty() && removeDeviceIds.isEmpty()) {
                onlyAddDeviceToZigbeeGroup(localId, addDeviceIds, saveGroupCallback)
            } else if (removeDeviceIds.isNotEmpty() && addDeviceIds.isEmpty()) {
                onlyDelDeviceToZigbeeGroup(
                    builder.meshId, localId, removeDeviceIds, saveGroupCallback
                )
            } else if (addDeviceIds.isNotEmpty() && removeDeviceIds.isNotEmpty()) {
                addAndDelDeviceToZigbeeGroup(
                    builder.meshId, localId, addDeviceIds, removeDeviceIds, saveGroupCallback
                )
            } else {
                saveGroupCallback?.onSuccess(
                    ZigbeeGroupResult(ArrayList(), ArrayList(), null, builder.groupId)
                )
            }
        } else {
            // The full intended membership is sent, not a difference from the current members.
            val deviceIds = builder.getAllSelectedBeans().map {
                    it.devId
                }
            // The group instance is built from the group id, so a save right after createGroup
            // depends on the id stored by createGroup's success handler.
            ThingGroupCoreKit.newGroupInstance(builder.getGroupId())
                .updateDeviceList(deviceIds, object : IResultCallback {

                    override fun onError(code: String, error: String) {
                        statEvent(builder, false)
                        saveGroupCallback?.onError(code, error)
                    }

                    override fun onSuccess() {
                        statEvent(builder, true)
                        saveGroupCallback?.onSuccess(
                            CommonGroupResult(builder.getGroupId())
                        )
                    }

                })
        }
    }

    /**
     * Wraps the gateway add for both create and save. A null result means no device failed, so the
     * list is stored with no failures. Otherwise the failed ids become addFailList, and their
     * codes are copied into a new mutable map. A gateway error skips the list update and goes
     * straight to the callback.
     */
    private fun onlyAddDeviceToZigbeeGroup(
        localId: String,
        addDeviceIds: List<String>,
        callback: IThingDataCallback<IGroupResult>?,
    ) {
        addGateWayZigbeeGroup(
            localId, addDeviceIds,
            object : IThingDataCallback<Pair<ArrayList<String>, Map<String, Int>>?> {
                override fun onSuccess(result: Pair<ArrayList<String>, Map<String, Int>>?) {
                    if (result == null) {
                        updateGroupDeviceList(ArrayList(), ArrayList(), null, callback)
                    } else {
                        val errorCodes = hashMapOf<String, Int>()
                        errorCodes.putAll(result.second)
                        updateGroupDeviceList(result.first, ArrayList(), errorCodes, callback)
                    }
                }

                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

            })
    }

    /**
     * Does for removals what onlyAddDeviceToZigbeeGroup does for additions. Ids that failed to
     * leave become delFailList, which updateGroupDeviceList adds back into the stored list.
     */
    private fun onlyDelDeviceToZigbeeGroup(meshId: String, localId: String, removeDeviceIds: List<String>, callback: IThingDataCallback<IGroupResult>?) {
        delDeviceToGroup(meshId, localId, removeDeviceIds, object : IThingDataCallback<Pair<java.util.ArrayList<String>, Map<String, Int>>?> {
            override fun onSuccess(result: Pair<ArrayList<String>, Map<String, Int>>?) {
                if (result == null) {
                    updateGroupDeviceList(ArrayList(), ArrayList(), null, callback)
                } else {
                    val errorCodes = hashMapOf<String, Int>()
                    errorCodes.putAll(result.second)
                    updateGroupDeviceList(ArrayList(), result.first, errorCodes, callback)
                }
            }

            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

        })
    }

    /**
     * The removal runs first, and the addition starts only from the removal's success handler, so
     * the two gateway calls never overlap. A removal error ends the whole save before anything is
     * added.
     */
    private fun addAndDelDeviceToZigbeeGroup(meshId: String, localId: String, addDeviceIds: List<String>, removeDeviceIds: List<String>, callback: IThingDataCallback<IGroupResult>?) {
        delDeviceToGroup(meshId, localId, removeDeviceIds, object : IThingDataCallback<Pair<java.util.ArrayList<String>, Map<String, Int>>?> {
            override fun onSuccess(delResult: Pair<ArrayList<String>, Map<String, Int>>?) {
                // A null removal result means no device failed, which gives an empty list.
                val delFailList = delResult?.first ?: ArrayList<String>()
                addGateWayZigbeeGroup(localId, addDeviceIds,
                    object : IThingDataCallback<Pair<ArrayList<String>, Map<String, Int>>?> {
                        override fun onSuccess(addResult: Pair<ArrayList<String>, Map<String, Int>>?) {
                            val addFailList = addResult?.first ?: ArrayList<String>()
                            // The codes from both steps go into one map. The removal codes are
                            // written last, so when a device id appears in both maps the removal
                            // code wins.
                            val errorCodes = hashMapOf<String, Int>()
                            errorCodes.putAll(addResult?.second ?: hashMapOf())
                            errorCodes.putAll(delResult?.second ?: hashMapOf())

                            // The stored device list is updated whether or not the removal and
                            // the addition left failures.
                            updateGroupDeviceList(addFailList, delFailList, errorCodes, callback)
                        }

                        override fun onError(code: String?, error: String?) {
                            // An addition error still saves the removal outcome: every device to
                            // add counts as failed, and only the removal codes are passed on.
                            updateGroupDeviceList(addDeviceIds, delFailList, delResult?.second, callback)
                        }

                    })
            }

            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

        })
    }


    /**
     * Asks the gateway to add devices to the Zigbee group and reduces its answer to a pair: the
     * failed ids and the per-device error code map. It passes null when no failure was listed. For
     * example, a failure list [B] gives Pair([B], its codes map), while an empty or null failure
     * list gives null.
     */
    private fun addGateWayZigbeeGroup(
        localId: String,
        addDeviceIds: List<String>,
        callback: IThingDataCallback<Pair<ArrayList<String>, Map<String, Int>>?>?,
    ) {
        ThingGroupCoreKit.newZigbeeGroupInstance(builder.getGroupId())?.let {
            it.addDeviceToGroup(
                builder.meshId, addDeviceIds, localId,
                object : IThingResultCallback<ZigbeeGroupCreateResultBean?> {
                    override fun onSuccess(zigbeeGroupCreateResultBean: ZigbeeGroupCreateResultBean?) {
                        zigbeeGroupCreateResultBean?.apply {
                            val mAddFailDeviceIds = ArrayList<String>()
                            // 如果存在添加失败的设备返回给上层失败
                            if (failure != null && failure.size > 0) {
                                mAddFailDeviceIds.addAll(failure)
                            }

                            // Only a non-empty failure list is reported as a pair. Every caller
                            // treats null as full success.
                            if (mAddFailDeviceIds.isNotEmpty()) {
                                callback?.onSuccess(
                                    Pair(mAddFailDeviceIds, zigbeeGroupCreateResultBean.errorCode)
                                )
                            } else {
                                callback?.onSuccess(null)
                            }
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        callback?.onError(errorCode, errorMessage)
                    }
                }
            )
        }
    }

    /**
     * Works like addGateWayZigbeeGroup but for removal. It takes the mesh id as a parameter
     * instead of reading builder.meshId; both of its callers pass builder.meshId.
     */
    private fun delDeviceToGroup(
        meshId: String,
        localId: String,
        removeDeviceIds: List<String>,
        callback: IThingDataCallback<Pair<ArrayList<String>, Map<String, Int>>?>?,
    ) {
        ThingGroupCoreKit.newZigbeeGroupInstance(builder.getGroupId())?.let {
            it.delDeviceToGroup(
                meshId, removeDeviceIds, localId,
                object : IThingResultCallback<ZigbeeGroupCreateResultBean?> {
                    override fun onSuccess(zigbeeGroupCreateResultBean: ZigbeeGroupCreateResultBean?) {
                        zigbeeGroupCreateResultBean?.apply {
                            val mDelFailDeviceIds = ArrayList<String>()
                            // 如果存在删除失败的设备返回给上层失败
                            if (failure != null && failure.size > 0) {
                                mDelFailDeviceIds.addAll(failure)
                            }

                            if (mDelFailDeviceIds.isNotEmpty()) {
                                callback?.onSuccess(
                                    Pair(mDelFailDeviceIds, zigbeeGroupCreateResultBean.errorCode)
                                )
                            } else {
                                callback?.onSuccess(null)
                            }
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        callback?.onError(errorCode, errorMessage)
                    }
                }
            )
        }
    }

    /**
     * Stores the device list that actually resulted from the gateway changes. It starts from all
     * selected devices, drops those that failed to join and adds back those that failed to leave.
     * For example, selected [A, B] with addFail [B] and delFail [C] gives [A, C]. The list is then
     * stored by the standard model or by the Zigbee group instance, and the callback gets a
     * ZigbeeGroupResult with both failure lists and the codes.
     */
    private fun updateGroupDeviceList(addFailList: List<String>, delFailList: List<String>, errorCodes: Map<String, Int>?, callback: IThingDataCallback<IGroupResult>?) {
        // The relation id is needed here, and it is used as the home id for the Zigbee store
        // below.
        ThingGroupCoreKit.getRelationId()?.let { homeId ->
            val selectDeviceIds = builder.getAllSelectedBeans().map {
                it.devId
            }.toMutableList()

            // remove drops only the first occurrence of each failed id.
            addFailList.forEach {
                if (selectDeviceIds.contains(it)) {
                    selectDeviceIds.remove(it)
                }
            }

            // Failed removals are appended without checking for duplicates.
            delFailList.forEach {
                selectDeviceIds.add(it)
            }

            // Standard groups are stored through the standard model, with the home id falling back
            // to 0.
            if (isStandardMode) {
                standardModel.saveDevicesToWifiGroup(
                    ThingGroupCoreKit.getRelationId()?:0,
                    selectDeviceIds,
                    builder.groupId,
                    object : IThingResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean?) {
                            // The statistics event is reported as failed when any device failed to
                            // join or leave, even though the list itself was stored.
                            if (addFailList.isEmpty() && delFailList.isEmpty()) {
                                statEvent(builder, true)
                            } else {
                                // 存在部份减少或者新增失败的情况
                                statEvent(builder, false)
                            }

                            callback?.onSuccess(
                                ZigbeeGroupResult(
                                    addFailList,
                                    delFailList,
                                    errorCodes,
                                    builder.groupId
                                )
                            )
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            callback?.onError(errorCode, errorMessage)
                        }

                    })
            } else {
                // The Zigbee store receives homeId from the surrounding let, with no 0 fallback.
                ThingGroupCoreKit.newZigbeeGroupInstance(builder.getGroupId())?.updateGroupDeviceList(
                    homeId, selectDeviceIds,
                    object : IResultCallback {
                        override fun onSuccess() {
                            if (addFailList.isEmpty() && delFailList.isEmpty()) {
                                statEvent(builder, true)
                            } else {
                                // 存在部份减少或者新增失败的情况
                                statEvent(builder, false)
                            }

                            callback?.onSuccess(
                                ZigbeeGroupResult(
                                    addFailList,
                                    delFailList,
                                    errorCodes,
                                    builder.groupId
                                )
                            )
                        }

                        override fun onError(code: String?, error: String?) {
                            callback?.onError(code, error)
                        }

                    })
            }
        }
    }

    /**
     * Obtained once from the shared DeviceBusinessDataManager when the model is constructed. It is
     * used only by the standard Zigbee create and is released in onDestroy.
     */
    private var deviceGroupManager: IDeviceGroupManager = DeviceBusinessDataManager.getInstance().getDeviceGroupManager()

    /**
     * The base class is torn down first, then the device group manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceGroupManager.onDestroy()
    }
}
