/*
 * BleModel finds candidate devices for a Bluetooth mesh group, and it creates and saves that
 * group. Both query methods ask the BLE mesh controller for devices that match a category and a
 * BLE group type. They turn the results into detail beans, mark every bean online and deliver the
 * list through the shared queryDevicesCallback. createGroup builds a create request from the
 * device in builder.devId. On success it stores the returned id in builder.groupId and then calls
 * saveGroup. saveGroup passes the builder's add and remove lists to the mesh device list model and
 * reports progress, then a final MeshGroupResult, through saveGroupCallback.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail2
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.DeviceBean

class BleModel(val builder: GroupBuilder) :
    AbstractGroupModel(builder) {

    private val TAG = "BleModel"

    /**
     * This is created on first access, so it binds to whatever builder.groupId holds at that
     * moment. When the group is new, that access happens in saveGroup, after createGroup has
     * stored the returned id.
     */
    private val groupPlugin: IThingGroup by lazy {
        PluginManager.service(IThingGroupPlugin::class.java)
            .newGroupInstance(builder.groupId)
    }

    /**
     * Built through the overridable factory below, so a subclass can supply its own model that
     * performs the add and remove operations.
     */
    private val mBleGroupDeviceListModel by lazy {
        getBleGroupDeviceListModel()
    }

    /**
     * Looked up once at construction, and read only for currentGid, which becomes the home id of a
     * newly created group.
     */
    private val familyService: AbsRelationService =
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)

    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        val bleMeshController = ThingOSBLE.getBleMeshController()
        val deviceBean = ThingGroupCoreKit.getDeviceBean(builder.devId)
        // Category is null when the device or its product bean is missing, and that null is passed
        // to the controller lookup.
        val category = deviceBean?.productBean?.category
        val groupType = ThingOSDevice.getDeviceExtCap()
            .getBleGroupTypeByDevice(deviceBean)
        val deviceList = bleMeshController
            .getMeshGroupDeviceByCategory(category, groupType)
        val result = deviceList.toGroupDeviceDetail2()
        L.i(TAG, "queryDevices$result")
        queryDevicesCallback?.onSuccess(deviceInterceptHandle(result))
    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        val result = ThingGroupCoreKit.getGroupDeviceList(builder.groupId)
        val bleMeshController = ThingOSBLE.getBleMeshController()
        val groupBean = ThingGroupCoreKit.getGroupBean(builder.groupId)
        // -1 is only a placeholder, because when groupBean is null the type is recomputed from the
        // first member below.
        var groupType = groupBean?.groupType ?: -1
        var category = groupBean?.category
        // The first device in the group, if any, supplies the fallback category and type.
        val defaultBean = result.firstOrNull()
        // When the group is unknown or has no category, the first member's product category is
        // used. With an empty group, defaultBean is null, so the category stays null.
        if (groupBean == null || category == null) {
            category = defaultBean?.productBean?.category
        }
        if (groupBean == null) {
            groupType = ThingOSDevice.getDeviceExtCap()
                .getBleGroupTypeByDevice(defaultBean)
        }
        val deviceList = bleMeshController.getMeshGroupDeviceByCategory(category, groupType)
        // With the default filterDevice, virtual devices are dropped from the candidates.
        val newDeviceList = deviceList.filter { filterDevice(it) }.toMutableList()
        val repeatDeviceBeanList = arrayListOf<DeviceBean>()
        // Iterating over this copy lets the loop remove entries from newDeviceList without
        // changing the list being walked.
        val newResult = arrayListOf<DeviceBean>()
        newResult.addAll(newDeviceList)
        // Devices already in the group are listed first and marked as added
        newResult.forEach { deviceBean ->
            result.forEach {
                // Example: the group holds A and B, and the candidates are A, C and D. The result
                // is repeat [A] and new [C, D], so the list shows A as added, then C and D. B does
                // not appear because it is not a candidate.
                if (it.devId == deviceBean.devId) {
                    repeatDeviceBeanList.add(deviceBean)
                    newDeviceList.remove(deviceBean)
                }
            }
        }
        val list = repeatDeviceBeanList.toGroupDeviceDetail(true) +
                newDeviceList.toGroupDeviceDetail(false)
        L.i(TAG, "queryDevicesByGroup$list")
        queryDevicesCallback?.onSuccess(deviceInterceptHandle(list))
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        val defaultBean = ThingGroupCoreKit.getDeviceBean(builder.devId)
        val groupType = ThingOSDevice.getDeviceExtCap()
            .getBleGroupTypeByDevice(defaultBean)
        val homeBuilder = GroupCreateBuilder()
            .setProductId(defaultBean?.productBean?.id)
            .setGroupType(groupType)
            .setCategory(defaultBean?.productBean?.category)
            .setProductVer(defaultBean?.productBean?.productVer)
            .setHomeId(familyService.currentGid)
            .setName(builder.groupName)
        // With no relation id, no request is made and the callback receives no result.
        ThingGroupCoreKit.getRelationId()?.let {
            ThingGroupCoreKit.newHomeInstance(it)
                ?.createCommonGroup(homeBuilder, object : IThingResultCallback<Long> {
                    override fun onSuccess(result: Long) {
                        // This is stored before saveGroup so that the lazily built group plugin
                        // and the final MeshGroupResult both use the new id.
                        builder.groupId = result
                        L.i(TAG, "createGroup onSuccess$result")
                        saveGroup(callback)
                    }

                    override fun onError(
                        errorCode: String,
                        errorMessage: String
                    ) {
                        L.i(TAG, "createGroup onError$errorMessage")
                        callback.onError(errorCode, errorMessage)
                    }
                })
        }
    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        // Example: 3 added and 2 removed devices give a total of 5, and process then takes the
        // index reported for each device handled.
        val allSize = builder.addBeans.size + builder.removeBeans.size
        val result = ProcessGroupResult(allSize)
        mBleGroupDeviceListModel.operateDevice(groupPlugin, builder.addBeans,
            builder.removeBeans, object : IMeshOperateGroupListener {
                override fun operateSuccess(bean: DeviceBean?, index: Int) {
                    result.process = index
                    saveGroupCallback?.onSuccess(result)
                }

                // A failed device still reports progress through onSuccess. The failures
                // themselves arrive together in failList at operateFinish.
                override fun operateFail(bean: DeviceBean?, index: Int) {
                    result.process = index
                    saveGroupCallback?.onSuccess(result)
                }

                override fun operateFinish(
                    failList: ArrayList<MeshGroupFailBean>?
                ) {
                    L.i(TAG, "saveGroup operateFinish failList:$failList")
                    // The statistics event counts as a success only when failList is null or
                    // empty.
                    if (failList.isNullOrEmpty()) {
                        statEvent(builder, true)
                    } else {
                        statEvent(builder, false)
                    }
                    // The final result carries failList, which may be null, together with the
                    // group id.
                    saveGroupCallback?.onSuccess(MeshGroupResult(failList, builder.groupId))
                }
            })
    }

    protected open fun filterDevice(bean: DeviceBean): Boolean {
        // By default only non-virtual devices are kept. Subclasses may widen or narrow this rule.
        return bean.isVirtual.not()
    }

    protected open fun getBleGroupDeviceListModel(): MeshGroupDeviceListModel {
        return MeshGroupDeviceListModel()
    }

    // Every listed device is shown as online
    fun deviceInterceptHandle(list: List<GroupDeviceDetailBean>): List<GroupDeviceDetailBean> {
        // The beans are changed in place, and the same list is returned.
        list.forEach {
            it.setOnline(true)
        }
        return list
    }
}
