/*
 * Runs device listing, group creation and membership changes for a SIG mesh group. Listing and the
 * initial create go through GroupStandardWifiDeviceListModel with the current relation id. Adding
 * and removing members goes through MeshGroupDeviceListModel on a mesh group instance built from
 * builder.groupId. createGroup first creates an empty group and writes the returned id into the
 * builder, then runs the same add/remove pass that saveGroup runs, so the id must be set before
 * that pass starts. Each caller callback is kept in an inherited field and invoked through it, so
 * results go to the most recent caller of that operation.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.GroupStandardWifiDeviceListModel
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

class StandardSigMeshModel(
    var builder: GroupBuilder
) : AbstractGroupModel(builder) {

    /**
     * Created on first use; here it serves the device listing and the empty group creation.
     */
    private val standardModel: GroupStandardWifiDeviceListModel by lazy {
        GroupStandardWifiDeviceListModel()
    }

    /**
     * Created lazily, but onDestroy always reads it, which creates it then if no create or save
     * ran before.
     */
    private val mMeshGroupDeviceListModel: MeshGroupDeviceListModel by lazy {
        MeshGroupDeviceListModel()
    }

    /**
     * If getRelationId returns null, nothing is sent and the callback is never invoked.
     */
    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            standardModel.queryWifiGroupDeviceList(
                it,
                builder.productId,
                builder.groupId,
                object : IThingResultCallback<List<GroupDeviceBean>> {
                    override fun onSuccess(result: List<GroupDeviceBean>) {
                        // Converts the platform GroupDeviceBean list into GroupDeviceDetailBean
                        // before handing it on.
                        queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        queryDevicesCallback?.onError(errorCode, errorMessage)
                    }
                })
        }
    }

    /**
     * Sends the same request as queryDevices, with builder.productId and builder.groupId; only the
     * stored callback that receives the answer differs.
     */
    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesByGroupCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            standardModel.queryWifiGroupDeviceList(
                it,
                builder.productId,
                builder.groupId,
                object : IThingResultCallback<List<GroupDeviceBean>> {
                    override fun onSuccess(result: List<GroupDeviceBean>) {
                        queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
                    }
                })
        }
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        createGroupCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            // The group is created with an empty device list, and members are added afterwards
            // through the mesh operations below.
            standardModel.createWifiGroup(
                it, builder.groupName,
                builder.productId,
                ArrayList(),
                object : IThingResultCallback<Long> {
                    override fun onSuccess(bizId: Long?) {
                        // A null id from the server becomes 0L, and the mesh group instance is
                        // then built for id 0.
                        builder.groupId = bizId ?: 0L
                        // Progress total counts every add and every remove; for example, 3 adds
                        // plus 2 removes gives ProcessGroupResult(5).
                        val size = builder.addBeans.size + builder.removeBeans.size
                        val result = ProcessGroupResult(size)
                        val meshGroup = ThingGroupCoreKit.newSigMeshGroupInstance(builder.groupId)
                        mMeshGroupDeviceListModel.operateDevice(meshGroup, builder.addBeans, builder.removeBeans, object : IMeshOperateGroupListener {
                            override fun operateSuccess(bean: DeviceBean?, index: Int) {
                                // The same ProcessGroupResult object is updated with the
                                // listener's index and sent again, so onSuccess fires once per
                                // device while progress advances.
                                result.setProcess(index)
                                createGroupCallback?.onSuccess(result)
                            }

                            // A failed device advances progress exactly like a success; only the
                            // failList in operateFinish tells the caller which devices failed.
                            override fun operateFail(bean: DeviceBean?, index: Int) {
                                result.setProcess(index)
                                createGroupCallback?.onSuccess(result)
                            }

                            override fun operateFinish(failList: ArrayList<MeshGroupFailBean>?) {
                                // A null or empty failList is recorded as a successful operation.
                                if (failList.isNullOrEmpty()) {
                                    builder.statEvent(true)
                                } else {
                                    builder.statEvent(false)
                                }
                                // The final result goes through onSuccess even when devices
                                // failed, so the caller must inspect MeshGroupResult to detect a
                                // partial failure.
                                createGroupCallback?.onSuccess(MeshGroupResult(failList, builder.groupId))
                            }

                        })
                    }

                    // Only a failure to create the group itself reaches onError, and no statEvent
                    // is recorded on this path.
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        createGroupCallback?.onError(errorCode, errorMessage)
                    }
                })
        }
    }

    /**
     * Needs no relation id and does no lookup; it applies builder.addBeans and builder.removeBeans
     * to whatever builder.groupId currently holds.
     */
    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        val size = builder.addBeans.size + builder.removeBeans.size
        val result = ProcessGroupResult(size)
        val meshGroup = ThingGroupCoreKit.newSigMeshGroupInstance(builder.groupId)
        mMeshGroupDeviceListModel.operateDevice(meshGroup, builder.addBeans, builder.removeBeans, object : IMeshOperateGroupListener {
            override fun operateSuccess(bean: DeviceBean?, index: Int) {
                result.setProcess(index)
                saveGroupCallback?.onSuccess(result)
            }

            override fun operateFail(bean: DeviceBean?, index: Int) {
                result.setProcess(index)
                saveGroupCallback?.onSuccess(result)
            }

            // Uses the same completion rule as createGroup: an empty or null failList counts as
            // success, and the final MeshGroupResult always arrives via onSuccess.
            override fun operateFinish(failList: ArrayList<MeshGroupFailBean>?) {
                if (failList.isNullOrEmpty()) {
                    builder.statEvent(true)
                } else {
                    builder.statEvent(false)
                }
                saveGroupCallback?.onSuccess(MeshGroupResult(failList, builder.groupId))
            }

        })
    }

    /**
     * The base cleanup runs first, then the mesh model's own onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMeshGroupDeviceListModel.onDestroy()
    }
}
