/*
 * Handles Wi-Fi groups entirely through GroupStandardWifiDeviceListModel, with every request keyed
 * by the current relation id. If there is no relation id, each operation returns without calling
 * its callback. The two query methods first resolve the product id from a local device or group
 * bean and store it on the builder. createGroup later reads that stored product id. Create and
 * save both send the full list of selected device ids in a single request, and they report a
 * CommonGroupResult carrying builder.groupId.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.CommonGroupResult
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.GroupStandardWifiDeviceListModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.GroupDeviceBean

class StandardWifiModel(
    val builder: GroupBuilder,
) : AbstractGroupModel(builder) {

    private val standardModel: GroupStandardWifiDeviceListModel by lazy {
        GroupStandardWifiDeviceListModel()
    }

    /**
     * Resolves the product from the device named by builder.devId, then lists devices with -1 as
     * the group id, whereas queryDevicesByGroup passes builder.groupId.
     */
    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            val deviceId = builder.devId
            val deviceBean = ThingGroupCoreKit.getDeviceBean(deviceId)
            if (deviceBean == null) {
                // The error goes to the callback passed in. Because let is inline, the return
                // exits queryDevices itself.
                callback.onError("", "device is null")
                return
            }
            // Stores the device's product id on the builder so a following createGroup uses it.
            builder.productId = deviceBean.productId
            standardModel.queryWifiGroupDeviceList(
                it,
                deviceBean.productId,
                -1,
                object : IThingResultCallback<List<GroupDeviceBean>> {

                    // The result may be null here and is passed straight to toGroupDeviceDetail.
                    override fun onSuccess(result: List<GroupDeviceBean>?) {
                        queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        queryDevicesCallback?.onError(errorCode, errorMessage)
                    }

                })
        }
    }

    /**
     * Resolves the product from the stored group bean for builder.groupId, and reports an error
     * without sending a request if no bean exists.
     */
    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesByGroupCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            val groupId = builder.groupId
            val group = ThingGroupCoreKit.getGroupBean(groupId)
            if (group == null) {
                callback.onError("", "group is null")
                return
            }
            // Overwrites builder.productId with the group's product id before the request is sent.
            builder.productId = group.productId
            standardModel.queryWifiGroupDeviceList(
                it, group.productId, builder.groupId,
                object : IThingResultCallback<List<GroupDeviceBean>> {
                    override fun onSuccess(result: List<GroupDeviceBean>?) {
                        queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
                    }

                })
        }
    }

    /**
     * Unlike the mesh model, the group is created with all selected device ids in one request,
     * with no separate add/remove step.
     */
    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        createGroupCallback = callback
        ThingGroupCoreKit.getRelationId()?.let { relationId ->
            val devIds = builder.allSelectedBeans.map {
                it.devId
            }.toList()
            standardModel.createWifiGroup(
                relationId, builder.groupName,
                builder.productId, devIds, object : IThingResultCallback<Long> {
                    override fun onSuccess(bizId: Long?) {
                        // A null id from the server becomes 0L, which is also the id reported in
                        // the result.
                        builder.groupId = bizId ?: 0L
                        // The statistic is recorded before the caller's callback runs, on both the
                        // success path and the error path.
                        builder.statEvent(true)
                        createGroupCallback?.onSuccess(CommonGroupResult(builder.groupId))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        builder.statEvent(false)
                        createGroupCallback?.onError(errorCode, errorMessage)
                    }

                })
        }
    }

    /**
     * Sends the whole current selection from allSelectedBeans rather than separate add and remove
     * lists.
     */
    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        ThingGroupCoreKit.getRelationId()?.let {
            val devIds = builder.allSelectedBeans.map {
                it.devId
            }.toList()
            standardModel.saveDevicesToWifiGroup(
                it,
                devIds,
                builder.groupId,
                object : IThingResultCallback<Boolean> {
                    // The Boolean payload is not inspected, so any onSuccess is reported as a
                    // successful save.
                    override fun onSuccess(result: Boolean?) {
                        builder.statEvent(true)
                        saveGroupCallback?.onSuccess(CommonGroupResult(builder.groupId))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        builder.statEvent(false)
                        saveGroupCallback?.onError(errorCode, errorMessage)
                    }

                })
        }
    }

    /**
     * The base cleanup runs first, then the Wi-Fi list model's onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        standardModel.onDestroy()
    }
}
