/*
 * Handles remote controls on wired mesh nodes. It changes the parent model in three ways. The lazy
 * list-model hook returns MeshWireGroupDeviceListModel, so the inherited query paths also use the
 * wired model. saveGroup repeats the parent's progress and finish reporting, but calls the wired
 * operateDevice, which also takes builder.localId. deviceInterceptHandle marks wired BLE nodes as
 * online. On the server path this runs after the online-first sort, so those nodes keep their
 * sorted position.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.model.MeshWireGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.MeshUtils
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 有线遥控器Mesh模型
 */
class RemoteControlMeshWireModel(builder: GroupBuilder) : RemoteControlMeshModel(builder) {

    override fun getMeshGroupDeviceListModel(): MeshGroupDeviceListModel {
        // Because this class is final, the lazy field in the parent always holds this type here.
        return MeshWireGroupDeviceListModel()
    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        this.saveGroupCallback = callback
        // Like the parent, it returns without invoking the callback when no query has created the
        // local group.
        if (mMeshLocalGroup == null) {
            return
        }
        val total = builder.addBeans.size + builder.removeBeans.size
        val processResult = ProcessGroupResult(total)
        // The check always passes given the override above; the explicit cast is still needed
        // because Kotlin cannot smart-cast a delegated (by lazy) property.
        if (mMeshGroupDeviceListModel is MeshWireGroupDeviceListModel) {
            (mMeshGroupDeviceListModel as MeshWireGroupDeviceListModel).operateDevice(
                builder.localId,
                mMeshLocalGroup as IThingGroup?,
                builder.addBeans,
                builder.removeBeans,
                object : IMeshOperateGroupListener {
                    override fun operateFail(deviceBean: DeviceBean?, totalProgress: Int) {
                        processResult.process = totalProgress
                        saveGroupCallback?.onSuccess(processResult)
                    }

                    // Reports the final result with the group and local ids. The stat event is
                    // true only for a null or empty fail list.
                    override fun operateFinish(failList: ArrayList<MeshGroupFailBean>?) {
                        val meshGroupResult = MeshGroupResult(failList, builder.groupId)
                        meshGroupResult.localId = builder.localId
                        if (failList.isNullOrEmpty()) {
                            builder.statEvent(true)
                        } else {
                            builder.statEvent(false)
                        }
                        saveGroupCallback?.onSuccess(meshGroupResult)
                    }

                    override fun operateSuccess(deviceBean: DeviceBean?, totalProgress: Int) {
                        processResult.process = totalProgress
                        saveGroupCallback?.onSuccess(processResult)
                    }
                })
        }
    }

    /*
         有线BLE节点强制设置为在线状态
         */
    override fun deviceInterceptHandle(list: List<GroupDeviceDetailBean>): List<GroupDeviceDetailBean> {
        // Items are changed in place and the same list is returned, so the caller's list objects
        // are updated too.
        for (item in list) {
            if (MeshUtils.isWireBLENode(item.deviceBean?.category)) {
                item.isOnline = true
            }
        }
        return list
    }
}
