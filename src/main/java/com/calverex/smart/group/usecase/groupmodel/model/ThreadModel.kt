/*
 * Group model for Thread devices. Each public method first looks up the device or group through
 * ThingGroupCoreKit and copies its meshId or id into the shared GroupBuilder. It then makes one
 * asynchronous ThingGroupCoreKit call and forwards the outcome to the caller. Every method stores
 * the caller's callback in a field before anything else, and the asynchronous responses read that
 * field rather than the parameter, so an answer goes to whichever callback was stored last. Apart
 * from the plain device query, each response is also reported through statEvent, with true on
 * success and false on error.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.CommonGroupResult
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.ext.toGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.GroupDeviceBean

class ThreadModel(val builder: GroupBuilder) : AbstractGroupModel(builder) {
    override fun queryDevices(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesCallback = callback
        // Stops early with an empty error code when builder.devId does not resolve to a device,
        // and reports the error through the parameter directly.
        val deviceBean = ThingGroupCoreKit.getDeviceBean(builder.devId)
        if (deviceBean == null) {
            callback.onError("", "device is null")
            return
        }
        // meshId is written back to the builder so later steps in the same flow use this device's
        // mesh.
        builder.meshId = deviceBean.meshId
        // -1 appears where queryDevicesByGroup passes a real group id, and product and mesh come
        // from the builder rather than from a group.
        ThingGroupCoreKit.queryThreadDeviceListToAddGroup(
            -1,
            builder.productId,
            builder.meshId,
            object : IThingResultCallback<List<GroupDeviceBean>> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    queryDevicesCallback?.onError(errorCode, errorMessage)
                }

                override fun onSuccess(result: List<GroupDeviceBean>?) {
                    // result may be null here, and toGroupDeviceDetail is called on the nullable
                    // list as an extension.
                    queryDevicesCallback?.onSuccess(result.toGroupDeviceDetail())
                }
            })
    }

    override fun queryDevicesByGroup(callback: IThingDataCallback<List<GroupDeviceDetailBean>>) {
        queryDevicesByGroupCallback = callback
        val groupBean = ThingGroupCoreKit.getGroupBean(builder.groupId)
        if (groupBean == null) {
            callback.onError("", "group is null")
            return
        }
        builder.meshId = groupBean.meshId
        // Uses the stored group's own id and productId rather than the builder's, so the query
        // matches that group.
        ThingGroupCoreKit.queryThreadDeviceListToAddGroup(groupBean.id, groupBean.productId, builder.meshId, object :
            IThingResultCallback<List<GroupDeviceBean>> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                statEvent(builder, false)
                queryDevicesByGroupCallback?.onError(errorCode, errorMessage)
            }

            override fun onSuccess(result: List<GroupDeviceBean>?) {
                statEvent(builder, true)
                queryDevicesByGroupCallback?.onSuccess(result.toGroupDeviceDetail())
            }
        })
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
        createGroupCallback = callback
        val deviceBean = ThingGroupCoreKit.getDeviceBean(builder.devId)
        if (deviceBean == null) {
            callback.onError("", "device is null")
            return
        }
        // Only addBeans are sent at creation; GroupModelProxy.createGroup fills them with the
        // whole selection before it delegates.
        val devIds = builder.addBeans.map {
            it.devId
        }.toList()
        // The new group takes its productId and parentId from the builder's device.
        ThingGroupCoreKit.createThreadGroup(
            deviceBean.productId,
            builder.groupName,
            devIds,
            deviceBean.parentId,
            object : IThingResultCallback<GroupRespBean?> {
                override fun onError(code: String?, errorMsg: String?) {
                    statEvent(builder, false)
                    createGroupCallback?.onError(code, errorMsg)
                }

                override fun onSuccess(result: GroupRespBean?) {
                    // A null response still counts as success: groupId becomes -1 and
                    // CommonGroupResult(-1) is delivered.
                    builder.groupId = result?.id ?: -1
                    statEvent(builder, true)
                    createGroupCallback?.onSuccess(CommonGroupResult(builder.groupId))
                }
            }
        )

    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        saveGroupCallback = callback
        // Sends the ids of the whole current selection, not addBeans or removeBeans, so the call
        // carries the full desired membership; for example, selection [A, C] yields
        // updateDeviceList([A, C]) whatever the group held before.
        val devIds = builder.allSelectedBeans.map {
            it.devId
        }.toList()
        // Expects builder.groupId to already hold the target group, for example as set by a
        // successful createGroup.
        val newGroup = ThingGroupCoreKit.newGroupInstance(builder.groupId)
        newGroup.updateDeviceList(devIds, object : IResultCallback {
            override fun onError(code: String, error: String) {
                statEvent(builder, false)
                saveGroupCallback?.onError(code, error)
            }

            override fun onSuccess() {
                statEvent(builder, true)
                saveGroupCallback?.onSuccess(CommonGroupResult(builder.groupId))
            }
        })
    }
}
