/*
 * Builds Bluetooth mesh groups. It lists the mesh devices whose vendor id matches the group,
 * creates a group once a free local id is found, and sends device additions and removals to the
 * mesh group. Every step reads and writes the shared builder, so createGroup fills in localId and
 * groupId before it passes on to saveGroup. Results go out through callbacks stored by the
 * base-class setters. The open factory methods let subclasses supply other device, group and
 * list-model instances.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import android.text.TextUtils
import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.group.usecase.callback.IMeshGetEnableGroupCallback
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail2
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.MeshUtils
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.bluemesh.IAddGroupCallback
import com.calverex.smart.sdk.bean.DeviceBean

open class MeshModel(val builder: GroupBuilder) : AbstractGroupModel(builder){

    /**
     * Built on first use through the overridable factory, so a subclass override is in place
     * before the first query or save.
     */
    private val mMeshGroupDeviceListModel by lazy { getMeshGroupDeviceListModel() }

    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {

        setQueryDevicesCallback(callback)
        // A missing mesh device list becomes an empty list, so the callback still gets onSuccess
        // with no entries.
        val filterBlueDeviceList = ThingGroupCoreKit.getMeshDeviceList(builder.meshId)
            ?.filter { filterDevice(it, builder.vendorId) }?.toList() ?: ArrayList()

        val list = filterBlueDeviceList.toGroupDeviceDetail2()
        queryDevicesCallback?.onSuccess(list)

    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {

        setQueryDevicesCallback(callback)
        val groupBean = ThingGroupCoreKit.getGroupBean(builder.groupId)
        if (groupBean != null && groupBean.category != null) {
            // The builder's vendorId is replaced with the group category's vendor id before
            // filtering, so the candidates match the group and not the value passed in.
            builder.vendorId = MeshUtils.getDeviceMainVenderId(groupBean.category)
        }
        val filterBlueDeviceList = (ThingGroupCoreKit.getMeshDeviceList(builder.meshId)
            ?.filter { filterDevice(it, builder.vendorId) }?.toMutableList() ?: ArrayList<DeviceBean>())

        val groupDeviceList = ThingGroupCoreKit.getGroupDeviceList(builder.groupId)

        val groupDeviceList1 = ArrayList<DeviceBean>()
        // The loop runs over this copy because the inner loop removes matches from
        // filterBlueDeviceList, and changing a list while iterating it would throw.
        val arrayList = ArrayList<DeviceBean>()
        arrayList.addAll(filterBlueDeviceList)
        for (meshDeviceItem in arrayList) {
            for (groupD in groupDeviceList) {
                if (groupD.devId.equals(meshDeviceItem.devId)) {
                    groupDeviceList1.add(meshDeviceItem)
                    filterBlueDeviceList.remove(meshDeviceItem)
                }
            }
        }

        // Members come first, flagged true, followed by the remaining eligible devices flagged
        // false. For example, with mesh devices A, B and C where the group holds B, the result is
        // B(true), A(false), C(false).
        val groupDeviceBeanList1 = groupDeviceList1.toGroupDeviceDetail(true)
        val groupDeviceBeanList2 = filterBlueDeviceList.toGroupDeviceDetail(false)

        val list = ArrayList<GroupDeviceDetailBean>().apply {
            addAll(groupDeviceBeanList1)
            addAll(groupDeviceBeanList2)
        }
        queryDevicesCallback?.onSuccess(list)
    }


    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        setCreateGroupCallback(callback)
        // The group name, vendor id and free local id go to the mesh device's addGroup. On success
        // the returned groupId is stored, and then saveGroup pushes the pending device changes
        // using the same callback.
        mMeshGroupDeviceListModel.getEnableGroupId(builder.meshId, object : IMeshGetEnableGroupCallback {
            override fun onSuccess(localId: String) {
                builder.localId = localId
                getMeshDevice(builder.meshId)?.addGroup(builder.groupName, builder.vendorId, builder.localId, object : IAddGroupCallback {
                    override fun onSuccess(groupId: Long) {
                        builder.groupId = groupId
                        saveGroup(callback)
                    }
                    override fun onError(errorCode: String?, error: String?) {
                        createGroupCallback?.onError(errorCode, error)
                    }
                })
            }

            override fun onFail(code: String, msg: String) {
                createGroupCallback?.onError(code, msg)
            }
        })

    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {

        setSaveGroupCallback(callback)
        // The total is the number of additions plus removals, so the per-device index marks
        // progress against all pending operations.
        val processResult = ProcessGroupResult(builder.addBeans.size + builder.removeBeans.size)
        val mGroup = getMeshGroupInstance(builder.groupId)

        mMeshGroupDeviceListModel.operateDevice(mGroup, builder.addBeans, builder.removeBeans,
            object : IMeshOperateGroupListener {
                // Failures and successes both advance progress and both report through onSuccess.
                // Failed devices are reported only through the final fail list.
                override fun operateFail(bean: DeviceBean, index: Int) {
                    processResult.setProcess(index)
                    saveGroupCallback?.onSuccess(processResult)
                }

                // This is the last report for the save. The statistics event is true only when no
                // device failed, and the result carries any failures along with the groupId.
                override fun operateFinish(failList: java.util.ArrayList<MeshGroupFailBean>?) {
                    if (failList.isNullOrEmpty()) {
                        builder.statEvent(true)
                    } else {
                        builder.statEvent(false)
                    }
                    saveGroupCallback?.onSuccess(MeshGroupResult(failList, builder.groupId))
                }

                override fun operateSuccess(bean: DeviceBean, index: Int) {
                    processResult.setProcess(index)
                    saveGroupCallback?.onSuccess(processResult)
                }
            })

    }

    protected open fun getMeshGroupDeviceListModel(): MeshGroupDeviceListModel =
        MeshGroupDeviceListModel()

    protected open fun getMeshDevice(meshId: String): IThingBlueMeshDevice? =
        ThingGroupCoreKit.newBlueMeshDeviceInstance(meshId)

    protected open fun getMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? =
        ThingGroupCoreKit.newBlueMeshGroupInstance(groupId)

    /**
     * Virtual devices are always left out. Real devices must also pass the vendor id check.
     */
    protected open fun filterDevice(bean: DeviceBean, vendorId: String): Boolean =
        !bean.isVirtual && canAddToGroup(bean, vendorId)

    //是否可以添加到组
    private fun canAddToGroup(bean: DeviceBean, vendorId: String): Boolean {
        try {
            val deviceMainVenderId = MeshUtils.getDeviceMainVenderId(bean.category)
            if (TextUtils.isEmpty(deviceMainVenderId) || TextUtils.isEmpty(vendorId)) {
                return false
            } else {
                // Characters 3, 0 and 1 of each vendor id are compared in that order. For example,
                // "ABCD" gives "DAB", so it matches any id that has D at index 3, A at index 0 and
                // B at index 1.
                val originMeshCapability = "" + deviceMainVenderId[3] + deviceMainVenderId[0] + deviceMainVenderId[1]
                val originGroupMeshCapability = "" + vendorId[3].toString() + vendorId[0] + vendorId[1]
                return TextUtils.equals(originMeshCapability, originGroupMeshCapability)
            }
        } catch (e: Exception) {
        }
        // An empty id gives false. An id shorter than four characters throws on indexing, and
        // because the exception is caught, it also ends here with false.
        return false
    }
}
