/*
 * Builds and saves a Zigbee remote-control group: it fetches the devices that can join the
 * controller's group, and on save it sends add and remove requests to the gateway and stores the
 * resulting device list on the server. queryDevices takes the mesh id from the controller device
 * when that device is known and writes it back to builder. saveGroup later reads that mesh id.
 * saveGroup picks a request path based on which of the add and remove lists have entries. Every
 * path that gets a gateway reply ends in updateGroupDeviceList, which adjusts the selected ids by
 * the reported failures before saving. Results go through the inherited callback fields, which
 * each public call sets first.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.group.usecase.ext.toZigbeeGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.ZigbeeControllerGroupModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean

class RemoteControlZigBeeModel(val builder: GroupBuilder) :
    AbstractGroupModel(builder) {

    /**
     * Created on first use and shared by the query and all save paths; onDestroy releases it
     * together with the parent model.
     */
    private val zigbeeControlGroupModel: ZigbeeControllerGroupModel by lazy {
        ZigbeeControllerGroupModel()
    }

    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        // The listener below reads this field when the response arrives, so if a second call is
        // made before then, its callback receives both responses.
        queryDevicesCallback = callback
        // Without a relation id the error is reported before any request is made.
        val relationId = ThingGroupCoreKit.getRelationId()
        if (relationId == null) {
            queryDevicesCallback?.onError("", "relation id is null")
            return
        }
        val addBeans = builder.codeList
        val deviceId = builder.devId
        val productId = builder.categoryCode
        // The controller device's own mesh id, when ThingGroupCoreKit knows the device, replaces
        // the builder value; writing it back gives saveGroup the same id.
        var meshId = builder.meshId
        val meshDevice: DeviceBean? = ThingGroupCoreKit.getDeviceBean(deviceId)
        if (meshDevice != null) {
            meshId = meshDevice.meshId
        }
        builder.meshId = meshId
        zigbeeControlGroupModel.queryZigbeeDeviceListToAddGroup(
            relationId, deviceId, builder.meshId, productId, addBeans,
            object : Business.ResultListener<ArrayList<GroupDeviceRespBean>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<GroupDeviceRespBean>?,
                    apiName: String?
                ) {
                    val list = transformGroupDevice(result)
                    queryDevicesCallback?.onSuccess(list)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<GroupDeviceRespBean>?,
                    apiName: String?
                ) {
                    queryDevicesCallback?.onError(
                        bizResponse?.errorCode, bizResponse?.errorMsg
                    )
                }
            })
    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        // Uses the same request as queryDevices, so both return the same list.
        return queryDevices(callback)
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {

    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        val addDevices = builder.addBeans.map { it.devId }
        val removeDevices = builder.removeBeans.map { it.devId }
        val meshId = builder.meshId
        // localId is both the gateway group id and the id returned in every ZigbeeGroupResult.
        val groupId = builder.localId
        // Each branch covers one case: add only, remove only, or both. When neither list has
        // entries, no request is made and success is reported at once.
        if (addDevices.isNotEmpty() && removeDevices.isEmpty()) {
            onlyAddDeviceToZigbeeGroup(meshId, groupId, addDevices, saveGroupCallback)
        } else if (removeDevices.isNotEmpty() && addDevices.isEmpty()) {
            onlyDelDeviceToZigbeeGroup(meshId, groupId, removeDevices, saveGroupCallback)
        } else if (addDevices.isNotEmpty() && removeDevices.isNotEmpty()) {
            addAndDelDeviceToZigbeeGroup(
                meshId, groupId, addDevices, removeDevices, saveGroupCallback
            )
        } else {
            // Empty failure lists and a null error map mean nothing failed.
            saveGroupCallback?.onSuccess(ZigbeeGroupResult(ArrayList(), ArrayList(), null, groupId))
        }
    }

    private fun onlyAddDeviceToZigbeeGroup(
        meshId: String,
        groupId: String,
        addDevices: List<String>,
        callback: IThingDataCallback<IGroupResult>?
    ) {
        zigbeeControlGroupModel.addGateWayZigbeeGroup(meshId, groupId, addDevices, object :
            IThingResultCallback<ZigbeeGroupCreateResultBean> {
            override fun onSuccess(result: ZigbeeGroupCreateResultBean?) {
                // Only a non-null, non-empty failure list is passed on, as add failures; otherwise
                // empty lists go through with whatever errorCode the gateway returned.
                if (result?.failure?.isNullOrEmpty() == false) {
                    updateGroupDeviceList(result.failure
                        ?: ArrayList(), ArrayList(), result.errorCode, callback)
                } else {
                    updateGroupDeviceList(ArrayList(), ArrayList(), result?.errorCode, callback)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    private fun onlyDelDeviceToZigbeeGroup(
        meshId: String,
        groupId: String,
        removeDevices: List<String>,
        callback: IThingDataCallback<IGroupResult>?
    ) {
        zigbeeControlGroupModel.delGateWayZigbeeGroup(meshId, groupId, removeDevices, object :
            IThingResultCallback<ZigbeeGroupCreateResultBean> {
            override fun onSuccess(result: ZigbeeGroupCreateResultBean?) {
                // Failed removals go in the second list, so updateGroupDeviceList keeps those
                // devices in the saved list.
                if (result?.failure?.isNullOrEmpty() == false) {
                    updateGroupDeviceList(
                        ArrayList(),
                        result.failure ?: ArrayList(),
                        result.errorCode,
                        callback
                    )
                } else {
                    updateGroupDeviceList(ArrayList(), ArrayList(), result?.errorCode, callback)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    private fun addAndDelDeviceToZigbeeGroup(
        meshId: String,
        groupId: String,
        addDevices: List<String>,
        removeDevices: List<String>,
        callback: IThingDataCallback<IGroupResult>?
    ) {
        // Removal runs first, and the add request is sent only from its success; if removal fails,
        // no add is tried and that error goes straight to the caller.
        zigbeeControlGroupModel.delGateWayZigbeeGroup(meshId, groupId, removeDevices, object :
            IThingResultCallback<ZigbeeGroupCreateResultBean> {
            override fun onSuccess(delResult: ZigbeeGroupCreateResultBean?) {
                // Ids that failed to leave, carried into both outcomes of the add request.
                val delRemoveDevices = delResult?.failure ?: ArrayList()
                zigbeeControlGroupModel.addGateWayZigbeeGroup(
                    meshId, groupId, addDevices, object :
                    IThingResultCallback<ZigbeeGroupCreateResultBean> {
                        override fun onSuccess(addResult: ZigbeeGroupCreateResultBean?) {
                            val addControllerDevices = addResult?.failure ?: ArrayList()
                            updateGroupDeviceList(
                                addControllerDevices, delRemoveDevices, addResult?.errorCode,
                                callback
                            )
                        }

                        // An add error still saves the list, with every add counted as failed, and
                        // the add error is then passed on.
                        override fun onError(errorCode: String?, errorMessage: String?) {
                            updateGroupDeviceList(
                                addDevices, delRemoveDevices, delResult?.errorCode,
                                object : IThingDataCallback<IGroupResult> {
                                    // This wrapper turns a successful list save into the earlier
                                    // add error, so the caller still sees the add as failed.
                                    override fun onSuccess(result: IGroupResult?) {
                                        callback?.onError(errorCode, errorMessage)
                                    }

                                    override fun onError(code: String?, message: String?) {
                                        callback?.onError(code, message)
                                    }
                                }
                            )
                        }
                    })
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Derives the list to store from builder.allSelectedBeans: add failures are removed and remove
     * failures are added back. For example, selected [A, B], add failures [B] and remove failures
     * [C] give the saved list [A, C]. The error map is passed through unchanged into the result.
     */
    internal fun updateGroupDeviceList(
        addControllerDevices: List<String>,
        delRemoveDevices: List<String>,
        errorCodes: Map<String, Int>?,
        callback: IThingDataCallback<IGroupResult>?
    ) {
        val relationId = ThingGroupCoreKit.getRelationId() ?: return
        val controllerDeviceId = builder.devId
        val devList = builder.allSelectedBeans.map { it.devId }
        val devIdList = devList.toMutableList()
        // If the controller device itself is among the add failures, no list is saved, and the
        // failures are still reported through onSuccess.
        if (addControllerDevices.contains(controllerDeviceId)) {
            callback?.onSuccess(
                ZigbeeGroupResult(
                    addControllerDevices,
                    delRemoveDevices,
                    errorCodes,
                    builder.localId
                )
            )
            return
        }
        // Devices that failed to join stay out of the saved list, devices that failed to leave stay in
        for (addControllerDevice in addControllerDevices) {
            if (devIdList.contains(addControllerDevice)) {
                devIdList.remove(addControllerDevice)
            }
        }
        for (removeDevice in delRemoveDevices) {
            devIdList.add(removeDevice)
        }
        zigbeeControlGroupModel.saveZigbeeDeviceListToGroup(
            relationId, builder.devId, devIdList,
            builder.categoryCode,
            object : Business.ResultListener<Boolean?> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                    // The statistics event counts as success only when neither list reported a
                    // failure.
                    if (addControllerDevices.isEmpty() && delRemoveDevices.isEmpty()) {
                        statEvent(builder, true)
                    } else {
                        statEvent(builder, false)
                    }
                    callback?.onSuccess(
                        ZigbeeGroupResult(
                            addControllerDevices,
                            delRemoveDevices,
                            errorCodes,
                            builder.localId
                        )
                    )
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    // A failed list save is always recorded as unsuccessful, whatever the gateway
                    // reported.
                    statEvent(builder, false)
                    callback?.onError(
                        bizResponse?.errorCode, bizResponse?.errorMsg
                    )
                }
            }
        )
    }

    private fun transformGroupDevice(
        result: ArrayList<GroupDeviceRespBean>?
    ): List<GroupDeviceDetailBean> {
        // A null response yields an empty list rather than an error.
        result ?: return ArrayList()
        val groupDeviceDetailList = result.toZigbeeGroupDeviceDetail()
        // Online devices first
        return groupDeviceDetailList.sortedBy {
            // false sorts before true, so online devices come first, and the stable sort keeps the
            // server order within each group.
            !it.isOnline
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        zigbeeControlGroupModel.onDestroy()
    }
}
