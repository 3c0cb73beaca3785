/*
 * Wraps another IGroupModel and turns a full selection into lists of devices to add and remove.
 * Both query methods pass through to the wrapped model and, on success, cache the devices that
 * came back checked as the original membership. saveGroup then compares builder.allSelectedBeans
 * with that cache, so a query must succeed before saveGroup or isDataEmpty give meaningful
 * results. For GroupType.REMOTE_CONTROL_ZIGBEE, the remote itself (builder.devId) is removed from
 * the lists shown to the caller and added back on save when it was not already checked. Creation
 * and teardown go straight to the wrapped model.
 */
package com.calverex.smart.group.usecase.groupmodel.model.proxy

import android.text.TextUtils
import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.model.IProxyGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

class GroupModelProxy(
    private val groupModel: IGroupModel,
    private val groupType: GroupType,
    val builder: GroupBuilder,
) : AbstractGroupModel(builder),
    IProxyGroupModel {
    /**
     * Set to true when the remote is found checked in a query result; nothing here resets it, so
     * it stays true for the life of the proxy.
     */
    private var isZigbeeRCCheck = false
    /**
     * Original membership from the last successful query; until one arrives it is empty, so every
     * selected device counts as an addition and none as a removal.
     */
    private var mOriginalAddedList: List<DeviceBean> = ArrayList()
    /**
     * True only when the selection matches the cached membership by device id, for example
     * original [A, B] and selection [B, A].
     */
    override fun isDataEmpty(): Boolean {
        return findAddDevices().isEmpty() && findDeleteDevices().isEmpty()
    }

    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        groupModel.queryDevices(object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }

            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                // The cache is built from the untransformed result, before the remote is filtered
                // out of what the caller sees.
                cacheOriginalAddedList(result)
                if (groupType == GroupType.REMOTE_CONTROL_ZIGBEE) {
                    callback.onSuccess(transformZigbeeRCData(result))
                } else {
                    callback.onSuccess(result)
                }
            }
        })
    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        groupModel.queryDevicesByGroup(object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }

            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                cacheOriginalAddedList(result)
                if (groupType == GroupType.REMOTE_CONTROL_ZIGBEE) {
                    callback.onSuccess(transformZigbeeRCData(result))
                } else {
                    callback.onSuccess(result)
                }
            }
        })
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        // A new group has no original members, so the whole selection becomes the add list.
        builder.addBeans = builder.allSelectedBeans
        groupModel.createGroup(callback)
    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        builder.addBeans = findAddDevices()
        builder.removeBeans = findDeleteDevices()

        // When nothing changed, the wrapped model is never called and the caller gets
        // ProcessGroupResult(0) at once.
        if (builder.addBeans.isEmpty() && builder.removeBeans.isEmpty()) {
            callback.onSuccess(ProcessGroupResult(0))
            return
        }

        // The remote is hidden from the list shown to the user, so when it did not come back
        // checked it is appended to the add list here; when it was checked it is not added again.
        if (groupType == GroupType.REMOTE_CONTROL_ZIGBEE && !isZigbeeRCCheck) {
            builder.addBeans.add(ThingGroupCoreKit.getDeviceBean(builder.devId))
        }
        groupModel.saveGroup(callback)
    }

    private fun cacheOriginalAddedList(result: List<GroupDeviceDetailBean>?) {
        if (result == null) return
        if (groupType == GroupType.REMOTE_CONTROL_ZIGBEE) {
            //zigbee遥控器组内不包含自己
            mOriginalAddedList = result.filter {
                it.isChecked && it.deviceBean.devId != builder.devId
            }.map {
                it.deviceBean
            }.toList()
        } else {
            mOriginalAddedList = result.filter {
                it.isChecked
            }.map {
                it.deviceBean
            }.toList()
        }
    }

    /**
     * 是否为Zigbee遥控器，将自己相关数据去除
     */
    private fun transformZigbeeRCData(result: List<GroupDeviceDetailBean>?): List<GroupDeviceDetailBean> {
        // Scans for the entry whose devId equals builder.devId. A checked match ends the scan and
        // sets isZigbeeRCCheck, while an unchecked match is remembered and the scan continues.
        if (result == null) return ArrayList()
        var foundRC: GroupDeviceDetailBean? = null
        for (bean in result) {
            if (!TextUtils.equals(bean.deviceBean.devId, builder.devId)) {
                continue
            }
            foundRC = bean
            if (bean.isChecked) {
                isZigbeeRCCheck = true
                break
            }
        }
        if (foundRC != null) {
            // Works on a copy so the input list stays unchanged; remove drops only the first equal
            // entry.
            val mutableList = result.toMutableList()
            mutableList.remove(foundRC)
            return mutableList
        }
        return result
    }

    /**
     * Returns the selected devices whose id is not in the cached original list; for example,
     * original [A, B] and selection [B, C] give [C].
     */
    private fun findAddDevices(): ArrayList<DeviceBean> {
        val addDeviceTemp: ArrayList<DeviceBean> = ArrayList()
        val addDevId: ArrayList<String> = ArrayList()
        mOriginalAddedList.forEach {
            addDevId.add(it.devId)
        }
        if (builder.allSelectedBeans.isNotEmpty()) {
            builder.allSelectedBeans.forEach {
                if (!addDevId.contains(it.devId)) {
                    addDeviceTemp.add(it)
                }
            }
        }
        return addDeviceTemp
    }

    /**
     * Returns the cached original devices whose id is absent from the selection; the same example
     * gives [A], and an empty selection deletes every original member.
     */
    private fun findDeleteDevices(): ArrayList<DeviceBean> {
        val deleteDeviceTemp: ArrayList<DeviceBean> = ArrayList()
        if (builder.allSelectedBeans.isNotEmpty()) {
            val addDevId: ArrayList<String> = ArrayList()
            builder.allSelectedBeans.forEach {
                addDevId.add(it.devId)
            }

            mOriginalAddedList.forEach {
                if (!addDevId.contains(it.devId)) {
                    deleteDeviceTemp.add(it)
                }
            }
        } else {
            deleteDeviceTemp.addAll(mOriginalAddedList)
        }
        return deleteDeviceTemp
    }

    override fun onDestroy() {
        // Only the wrapped model is torn down; the cache and the flag here keep their values.
        groupModel.onDestroy()
    }
}
