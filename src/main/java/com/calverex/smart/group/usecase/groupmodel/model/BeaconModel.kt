/*
 * Finds the home devices that may join a beacon group, then creates the group and adds or removes
 * members through MeshGroupDeviceListModel. A device qualifies only if it is a non-virtual beacon
 * of the same beacon version as the reference device, has attribute bit 0x1000 clear, and has the
 * same beacon category. queryDevicesByGroup takes that reference from the group's first member,
 * while queryDevices takes it from builder.devId or, failing that, from the group type.
 * mBeaconCategory is shared between the two queries. createGroup always continues into saveGroup,
 * which reports progress for each device and then a final MeshGroupResult.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.sdk.beacon.business.ModuleBusiness
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail2
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

class BeaconModel(val builder: GroupBuilder) : AbstractGroupModel(builder) {

    private val meshGroupDeviceListModel by lazy {
        MeshGroupDeviceListModel()
    }

    /**
     * Category that every candidate must match. Once set it persists, so queryDevices fills it
     * from builder.devId only while it is empty. An empty value yields no candidates at all.
     */
    private var mBeaconCategory: String? = null

    override fun queryDevices(callback: IThingDataCallback<MutableList<GroupDeviceDetailBean>>) {
        this.setQueryDevicesCallback(callback)
        val devList = ThingGroupCoreKit.getHomeDeviceList()
        val categoryMap = getBeaconCategory()

        if (mBeaconCategory.isNullOrEmpty()) {
            mBeaconCategory = categoryMap[builder.devId]
        }

        // 当前设备类型
        val currentBeaconDeviceType = if (!TextUtils.isEmpty(builder.devId)) {
            getBeaconDeviceType(builder.devId)
        } else {
            // With no devId the group type picks the version. A missing group or an unknown type
            // gives 0, and since getBeaconDeviceType returns only 1 or 2, the candidate list comes
            // back empty.
            val groupType = ThingGroupCoreKit.getGroupBean(builder.groupId)?.groupType ?: 0
            when (groupType) {
                GROUP_TYPE_BEACON_ONE -> DEVICE_IS_BEACON_ONE
                GROUP_TYPE_BEACON_TWO -> DEVICE_IS_BEACON_TWO
                else -> 0
            }
        }
        val devices = ArrayList<DeviceBean>()
        for (bean in devList) {
            if (bean.isVirtual || !bean.isBeacon) continue
            // 同一设备类型
            if (currentBeaconDeviceType != getBeaconDeviceType(bean.devId)) continue
            // 省电模式不添加
            val isLowPower = (bean.attribute and 0x1000L) > 0
            if (isLowPower) continue
            // 同一配置网络方式
            if (mBeaconCategory.isNullOrEmpty() || !TextUtils.equals(mBeaconCategory, categoryMap[bean.devId])) {
                continue
            }
            // 添加设备
            devices.add(bean)
        }
        // The result goes to the stored callback, which may have been set by queryDevicesByGroup's
        // fallback path.
        queryDevicesCallback?.onSuccess(devices.toGroupDeviceDetail2())
    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<MutableList<GroupDeviceDetailBean>>) {
        this.setQueryDevicesByGroupCallback(callback)
        val deviceBeanList = ThingGroupCoreKit.getGroupDeviceList(builder.groupId)
        // An empty group has no member to copy from, so its category comes from the group bean.
        // The result is then delivered through queryDevices and its callback slot.
        if (deviceBeanList.isNullOrEmpty()) {
            mBeaconCategory = ThingGroupCoreKit.getGroupBean(builder.groupId)?.category
            queryDevices(callback)
            return
        }
        // The first member alone sets both the category and the beacon version that all candidates
        // must share.
        val devId = deviceBeanList[0].devId
        val categoryMap = getBeaconCategory()
        mBeaconCategory = categoryMap[devId]
        val devices = ArrayList<DeviceBean>()
        val devList = ThingGroupCoreKit.getHomeDeviceList()
        // 当前设备类型
        val currentBeaconDeviceType = getBeaconDeviceType(devId)
        for (bean in devList) {
            if (bean.isVirtual || !bean.isBeacon) continue
            // 同一设备类型
            if (currentBeaconDeviceType != getBeaconDeviceType(bean.devId)) continue
            // 省电模式不添加
            val isLowPower = (bean.attribute and 0x1000L) > 0
            if (isLowPower) continue
            // 同一配置网络方式
            if (mBeaconCategory.isNullOrEmpty() || !TextUtils.equals(mBeaconCategory, categoryMap[bean.devId])) continue
            L.d(
                "BeaconModel",
                "bean--->  nodeid:${bean.nodeId}  productId:${bean.productId}   devId:${bean.devId}"
            )
            // 添加设备
            devices.add(bean)
        }
        val addDevices = ArrayList<DeviceBean>()
        // Iterating over a copy lets matched devices be removed from devices without disturbing
        // the loop. For candidates [A,B,C] and members [B], addDevices ends as [B] and devices as
        // [A,C]. A member that fails the filters above never appears.
        val tempList = ArrayList<DeviceBean>().also { it.addAll(devices) }
        tempList.forEach {
            deviceBeanList.forEach { subBean ->
                if (subBean.devId == it.devId) {
                    addDevices.add(it)
                    devices.remove(it)
                }
            }
        }
        val addList = addDevices.toGroupDeviceDetail(true)
        val devList2 = devices.toGroupDeviceDetail(false)
        val list = ArrayList<GroupDeviceDetailBean>()
        list.addAll(addList)
        // Current members, converted with true, come before non-members, converted with false.
        list.addAll(devList2)
        queryDevicesByGroupCallback?.onSuccess(list)
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        this.setCreateGroupCallback(callback)
        // With no relation id the method returns without calling any callback.
        val homeId = ThingGroupCoreKit.getRelationId() ?: return
        val pid = builder.productId
        val categoryMap = getBeaconCategory()
        // This is null when builder.devId has no biz-prop entry.
        val category = categoryMap[builder.devId]
        val groupName = builder.groupName

        // 创建群组
        val intelligentParams = GroupCreateBuilder().setCategory(category)
            .setHomeId(homeId)
            .setProductId(pid)
            .setName(groupName)
            .setGroupType(getGroupType(builder.devId))

        ThingGroupCoreKit.createCommonGroup(intelligentParams, object : IThingResultCallback<Long?> {
            override fun onSuccess(result: Long?) {
                // A null id becomes -1 and saveGroup still runs with it.
                builder.groupId = result ?: -1L
                statEvent(builder, true)
                // Success reaches the caller only through saveGroup's callback.
                // createGroupCallback receives errors only.
                saveGroup(callback)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                statEvent(builder, false)
                createGroupCallback?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        this.setSaveGroupCallback(callback)
        val thingGroup = ThingGroupCoreKit.newGroupInstance(builder.groupId)
        // The total count of add and remove operations, against which progress is reported.
        val size = builder.addBeans.size + builder.removeBeans.size
        val processResult = ProcessGroupResult(size)
        meshGroupDeviceListModel.operateDevice(
            thingGroup,
            builder.addBeans,
            builder.removeBeans,
            object : IMeshOperateGroupListener {
                override fun operateSuccess(bean: DeviceBean?, index: Int) {
                    processResult.setProcess(index)
                    saveGroupCallback?.onSuccess(processResult)
                }

                // A failure advances progress exactly like a success, and is also delivered
                // through onSuccess.
                override fun operateFail(bean: DeviceBean?, index: Int) {
                    processResult.setProcess(index)
                    saveGroupCallback?.onSuccess(processResult)
                }

                override fun operateFinish(failList: ArrayList<MeshGroupFailBean>?) {
                    // Any non-null failList counts as failure for the stat event, even an empty
                    // one.
                    if (failList != null) {
                        statEvent(builder, false)
                    } else {
                        statEvent(builder, true)
                    }
                    saveGroupCallback?.onSuccess(MeshGroupResult(failList, builder.groupId))
                }
            })
    }

    /**
     * Maps each devId to its beacon category, storing "" for a null category. A repeated devId
     * keeps its last entry, and the map is empty when the list is null or empty.
     */
    private fun getBeaconCategory(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val bizPropBeans = ThingGroupCoreKit.getDeviceBizPropList()
        if (!bizPropBeans.isNullOrEmpty()) {
            for (bizPropBean in bizPropBeans) {
                map[bizPropBean.devId] = bizPropBean.beaconCategory ?: ""
            }
        }
        return map
    }

    /**
     * Version-2 beacons get group type 7 and all other devices get 4.
     */
    private fun getGroupType(devId: String): Int =
        if (isBeacon2(devId)) {
            GROUP_TYPE_BEACON_TWO
        } else {
            GROUP_TYPE_BEACON_ONE
        }

    /**
     * Returns 2 for version-2 beacons and 1 otherwise, so both query filters compare only these
     * two values.
     */
    private fun getBeaconDeviceType(devId: String): Int =
        if (isBeacon2(devId)) {
            DEVICE_IS_BEACON_TWO
        } else {
            DEVICE_IS_BEACON_ONE
        }

    /**
     * Parses the "beaconData" JSON string in the device's meta and checks whether beaconVer equals
     * "2". A missing device, meta or beaconData gives false, so the device is treated as version
     * one.
     */
    private fun isBeacon2(devId: String): Boolean {
        val deviceBean = ModuleBusiness.getDeviceRespBean(devId)
        val meta = deviceBean?.meta ?: return false
        val beaconData = meta["beaconData"] as String?
        return beaconData?.let {
            val parseObject = JSON.parse(it)
            val beaconVer = (parseObject as Map<String, String>)["beaconVer"]
            TextUtils.equals(beaconVer, "2")
        } ?: false
    }

    /**
     * Device-version values are compared within this class, while the group-type values are sent
     * in GroupCreateBuilder and matched against groupType.
     */
    companion object {
        private const val DEVICE_IS_BEACON_ONE = 1
        private const val DEVICE_IS_BEACON_TWO = 2
        private const val GROUP_TYPE_BEACON_ONE = 4
        private const val GROUP_TYPE_BEACON_TWO = 7
    }
}
