/*
 * Builds a mesh group for a device and adds chosen devices to it, keeping the state in this
 * singleton between calls. initGroupBuilder must run first. It creates the GroupBuilder and a
 * REMOTE_CONTROL_MESH group model, then asynchronously fills deviceOptions with every device the
 * group query returns and selectedDeviceList with the checked ones. addDevInGroup merges the
 * requested ids with those checked devices, hands the merged list to the builder and saves through
 * the model. If no model was created, addDevInGroup never calls saveGroup and its callback never
 * fires.
 */
package com.calverex.smart.scene.repository.util

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.group.usecase.GroupCoreManager
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

object DevGroupUtil {

    private const val TAG = "DevGroupUtil"

    private var iGroupModel: IGroupModel? = null
    private var groupBuilder: GroupBuilder? = null

    internal var deviceOptions = emptyList<DeviceBean>()

    internal var selectedDeviceList = emptyList<DeviceBean>()

    fun initGroupBuilder(param: WithoutGatewayParamBean) {
        // The relation id is set on the group kit before the builder and model are created, so the
        // group is tied to the current home or gid.
        ThingGroupCoreKit.setRelationId(RelationUtil.relationId)

        groupBuilder = GroupBuilder.Builder()
            .setLocalId(param.localId)
            .setDevId(param.devId)
            .setMeshId(DeviceUtil.getDevice(param.devId ?: "")?.meshId)
            .setMeshType("1")
            .setCategoryCode(param.categoryCode)
            .setCodeList(param.codes)
            .build()

        groupBuilder?.let {
            // The model is replaced only when newGroupInstance returns non-null; otherwise any
            // model from an earlier call stays in use.
            GroupCoreManager.newGroupInstance(GroupType.REMOTE_CONTROL_MESH, it)?.let { model ->
                iGroupModel = model
            }
        }

        //获取mesh下选中设备及可选设备列表
        iGroupModel?.queryDevicesByGroup(object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                // If 5 devices come back and 2 are checked, selectedDeviceList holds 2 and
                // deviceOptions holds 5. A null result empties both lists.
                selectedDeviceList = result?.filter {
                    it.isChecked
                }?.map {
                    it.deviceBean
                } ?: emptyList()

                deviceOptions = result?.map {
                    it.deviceBean
                } ?: emptyList()
                L.i(
                    TAG,
                    "initGroupBuilder, queryDevicesByGroup onSuccess. checked.size: ${selectedDeviceList.size}, devOptions.size: ${deviceOptions.size}"
                )
            }

            // On error both lists keep their previous contents.
            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(
                    TAG,
                    "initGroupBuilder, queryDevicesByGroup error. errCode: $errorCode, errorMsg: $errorMessage"
                )
            }
        })
    }

    /**
     * Ids that DeviceUtil cannot resolve are dropped, and previously checked devices are appended
     * only when not already present. For example, ids [A, B] with checked [B, C] give [A, B, C].
     * Repeated ids in devIds are not deduplicated.
     */
    private fun setSelectedDev(devIds: List<String>) {
        val selectedDev = mutableListOf<DeviceBean>()
        devIds.forEach {
            DeviceUtil.getDevice(it)?.let { deviceBean ->
                selectedDev.add(deviceBean)
            }
        }

        selectedDeviceList.forEach {
            if (selectedDev.contains(it))
                return@forEach
            else
                selectedDev.add(it)
        }

        // The cast holds because mutableListOf returns an ArrayList on the JVM.
        groupBuilder?.setAllSelectedBeans(selectedDev as ArrayList<DeviceBean>)
    }

    /**
     * @return mesh id
     */
    fun getGroupBeanMeshId(): String {
        // Returns an empty string when the builder was never built or has no mesh id.
        return groupBuilder?.meshId ?: ""
    }

    /**
     * @return 可选设备列表
     */
    fun getDevOptionalListUnderGroup(): List<DeviceBean> {
        // Returns the list from the last successful query, which is empty until one completes.
        return deviceOptions
    }

    fun addDevInGroup(
        devIds: List<String>,
        callback: IResultCallback<List<Pair<String, String>>>,
    ) {
        // The selection has to reach the builder before saveGroup, since the save works from the
        // builder's selected beans.
        setSelectedDev(devIds)

        iGroupModel?.saveGroup(object : IThingDataCallback<IGroupResult> {
            override fun onSuccess(result: IGroupResult?) {

                val failList = mutableListOf<Pair<String, String>>()

                // Each failed entry becomes a (devId, tip) pair, and the callback receives the
                // list even when it is empty.
                if (result is MeshGroupResult) {
                    result.meshGroupFailList?.forEach {
                        failList.add(Pair(it.devId, it.tip))
                    }

                    L.i(TAG, "addDevInGroup, result is MeshGroupResult, onSuccess")

                    callback.onSuccess(failList)
                } else if (result is ProcessGroupResult && result.process == 0 && result.size == 0) {
                    L.i(TAG, "addDevInGroup, result is ProcessGroupResult, onSuccess")

                    callback.onSuccess(failList)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, "addDevInGroup error. errCode: $errorCode, errorMsg: $errorMessage")

                callback.onError(errorCode, errorMessage)
            }
        })
    }
}
