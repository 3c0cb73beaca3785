/*
 * Groups remote controls over a Bluetooth mesh: it loads the devices that can join a group, then
 * writes the chosen additions and removals to a local mesh group. queryDevicesByGroup picks one of
 * two paths from builder.meshType. The local path asks the mesh for node addresses and maps them
 * with MeshUtils. The server path sends PCC or code filters. Both paths set mMeshLocalGroup and
 * report through the stored queryDevicesByGroupCallback after deviceInterceptHandle. saveGroup
 * relies on that local group, so a query must run first; without one it returns and never calls
 * its callback.
 */
package com.calverex.smart.group.usecase.groupmodel.model

import android.text.TextUtils
import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.bean.MeshGroupFailBean
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.blemesh.callback.ILocalQueryGroupDevCallback
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.group.usecase.callback.IMeshOperateGroupListener
import com.calverex.smart.group.usecase.ext.toMeshGroupDeviceDetail
import com.calverex.smart.group.usecase.groupmodel.AbstractGroupModel
import com.calverex.smart.group.usecase.model.MeshGroupDeviceListModel
import com.calverex.smart.group.usecase.utils.MeshUtils
import com.calverex.smart.group.usecase.utils.statEvent
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 遥控器mesh模型（pcc 0, code 1）
 */
open class RemoteControlMeshModel(val builder: GroupBuilder) : AbstractGroupModel(builder) {

    companion object {
        const val TAG = "RemoteControlMeshModel"

        /**
         * PCC 类型
         */
        const val TYPE_PCC = "0"
        /**
         * code 类型
         */
        const val TYPE_CODE = "1"
    }

    /**
     * Set by either initMeshLocalGroup overload on each query path and read by saveGroup, which
     * does nothing while it is null.
     */
    var mMeshLocalGroup: IThingBlueMeshGroup? = null

    /**
     * Lazy, so the instance comes from whichever getMeshGroupDeviceListModel override the runtime
     * class has, on first use; onDestroy also creates it if no query or save ever did.
     */
    protected val mMeshGroupDeviceListModel: MeshGroupDeviceListModel by lazy {
        getMeshGroupDeviceListModel()
    }

    /**
     * Override point for the list model; RemoteControlMeshWireModel returns
     * MeshWireGroupDeviceListModel here.
     */
    open fun getMeshGroupDeviceListModel(): MeshGroupDeviceListModel {
        return MeshGroupDeviceListModel()
    }

    override fun queryDevices(callback: IThingDataCallback<MutableList<GroupDeviceDetailBean>?>) {}

    override fun queryDevicesByGroup(callback: IThingDataCallback<MutableList<GroupDeviceDetailBean>?>) {
        // Stored in a field because both paths answer later from asynchronous callbacks, not
        // through this parameter.
        queryDevicesByGroupCallback = callback

        val item = builder.meshType
        if (TextUtils.isEmpty(item)) {
            queryDeviceInGroupByLocal()
            return
        }

        // Only the list matching the type is sent and the other is left empty: meshType "0" sends
        // builder.pccList with an empty code list, and "1" sends an empty PCC list with
        // builder.codeList; a null builder list becomes empty.
        if (TextUtils.equals(TYPE_PCC, item)) {
            val pccList = builder.pccList ?: mutableListOf()
            queryDeviceInGroupByServer(pccList, mutableListOf())
        } else if (TextUtils.equals(TYPE_CODE, item)) {
            val codeList = builder.codeList ?: mutableListOf()
            queryDeviceInGroupByServer(mutableListOf(), codeList)
        } else {
            queryDeviceInGroupByLocal()
        }
    }

    open fun initMeshLocalGroup() {
        // Local-path group with a fixed "FFFF" argument, relation id 0 and empty device id and
        // category code.
        mMeshLocalGroup = ThingGroupCoreKit.newBlueMeshLocalGroupInstance(
            builder.localId,
            builder.meshId,
            "FFFF",
            0L,
            "",
            "",
            builder.isSupportLowPowerDevice
        )
    }

    open fun initMeshLocalGroup(relationId: Long, devId: String, categoryCode: String) {
        // Same fixed "FFFF" argument, but carries the relation, device and category of the server
        // path.
        mMeshLocalGroup = ThingGroupCoreKit.newBlueMeshLocalGroupInstance(
            builder.localId,
            builder.meshId,
            "FFFF",
            relationId,
            devId,
            categoryCode,
            builder.isSupportLowPowerDevice
        )
    }

    private fun queryDeviceInGroupByLocal() {
        initMeshLocalGroup()
        mMeshLocalGroup?.queryDeviceInGroupByLocal(object : ILocalQueryGroupDevCallback {
            override fun onSuccess(destAddrList: MutableList<String>?) {
                getRemoteControlList(destAddrList ?: mutableListOf(), queryDevicesByGroupCallback)
            }

            // A failed local query still continues with an empty address list, so the caller gets
            // the result of MeshUtils.getRemoteControlList instead of this error.
            override fun onError(errCode: String?, errMsg: String?) {
                getRemoteControlList(mutableListOf(), queryDevicesByGroupCallback)
            }
        })
    }

    private fun queryDeviceInGroupByServer(pccList: List<String>, codeList: List<String>) {
        val meshId = builder.meshId
        val devId = builder.devId
        val categoryCode = builder.categoryCode
        val relationId = ThingGroupCoreKit.getRelationId()
        // With no relation id the query ends with an error whose code is an empty string, and
        // mMeshLocalGroup is not created.
        if (relationId == null) {
            queryDevicesByGroupCallback?.onError("", "relation id is null")
            return
        }
        // Built before the request is sent, so saveGroup has a group even if this request fails.
        initMeshLocalGroup(relationId, devId, categoryCode)
        mMeshGroupDeviceListModel.queryMeshDeviceListToAddGroup(
            relationId, devId, meshId, categoryCode, codeList, pccList, object : Business.ResultListener<ArrayList<GroupDeviceRespBean>> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<GroupDeviceRespBean>?, apiName: String?) {
                    val bean: List<GroupDeviceDetailBean> = transformGroupDevice(bizResult)
                    queryDevicesByGroupCallback?.onSuccess(deviceInterceptHandle(bean))
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<GroupDeviceRespBean>?,
                    apiName: String?
                ) {
                    // Error code and message are null when the response itself is null.
                    queryDevicesByGroupCallback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
    }

    private fun getRemoteControlList(
        nodeMeshAddressList: List<String>,
        callback: IThingDataCallback<MutableList<GroupDeviceDetailBean>?>?
    ) {
        val meshId = builder.meshId
        val vendorId = builder.vendorId
        val remoteControlList = MeshUtils.getRemoteControlList(meshId, vendorId, nodeMeshAddressList)
        // A null from MeshUtils is reported as "parameter error"; a non-null result is copied into
        // a mutable list after the hook.
        if (remoteControlList == null) {
            callback?.onError("", "parameter error")
            return
        }
        callback?.onSuccess(deviceInterceptHandle(remoteControlList).toMutableList())
    }

    override fun createGroup(callback: IThingDataCallback<IGroupResult>) {
    }

    override fun saveGroup(callback: IThingDataCallback<IGroupResult>) {
        this.saveGroupCallback = callback
        if (mMeshLocalGroup == null) {
            return
        }
        // Progress denominator, e.g. 3 adds and 2 removes give 5.
        val total = builder.addBeans.size + builder.removeBeans.size
        val processResult = ProcessGroupResult(total)
        mMeshGroupDeviceListModel.operateDevice(mMeshLocalGroup as IThingGroup?,
            builder.addBeans, builder.removeBeans, object : IMeshOperateGroupListener {
                // A failed device still reports progress through onSuccess; failures are gathered
                // in the finish list.
                override fun operateFail(deviceBean: DeviceBean?, totalProgress: Int) {
                    processResult.process = totalProgress
                    saveGroupCallback?.onSuccess(processResult)
                }

                override fun operateFinish(failList: ArrayList<MeshGroupFailBean>?) {
                    val meshGroupResult = MeshGroupResult(failList, builder.groupId)
                    meshGroupResult.localId = builder.localId
                    // The stat event counts as successful only when no device failed, whether
                    // failList is null or empty.
                    if(failList.isNullOrEmpty()){
                        builder.statEvent(true)
                    }else{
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

    protected fun transformGroupDevice(groupDeviceRespBeans: ArrayList<GroupDeviceRespBean>?): List<GroupDeviceDetailBean> {
        if (groupDeviceRespBeans == null) return mutableListOf()
        // sortedBy on !isOnline places false (online) before true (offline), and the stable sort
        // keeps the server order inside each group; e.g. [off A, on B, off C] becomes [B, A, C].
        return groupDeviceRespBeans.toMeshGroupDeviceDetail().sortedBy { !it.isOnline }.toList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also releases the list model, which may have been created only by this call.
        mMeshGroupDeviceListModel.onDestroy()
    }

    /*
    Hook for subclasses to adjust the device list
     */
    open fun deviceInterceptHandle(list: List<GroupDeviceDetailBean>): List<GroupDeviceDetailBean> {
        // Default returns the same list instance untouched, after any sorting has already been
        // done.
        return list
    }
}
