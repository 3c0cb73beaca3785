/*
 * Implements IDeviceGroupManager as a thin delegate: each method passes its arguments in the same
 * order to a DeviceGroupBusiness, which builds and sends the request, and onDestroy is passed on
 * as well. No state is kept here besides that one business object.
 */
package com.calverex.smart.device.group

import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

/**
 * Mesh、Zigbee、Wifi Sub-device directly reports the business managed by the gateway device and bluetooth/Mesh direct Sub-device group management.
 *
 */
class DeviceGroupManager : IDeviceGroupManager {

    /**
     * Public and nullable so it can be replaced; when it is null, every forwarding call is skipped
     * by ?. and no listener or callback is ever invoked.
     */
    var deviceGroupBusiness: DeviceGroupBusiness? = DeviceGroupBusiness()

    override fun getMeshGroupLocalId(meshId: String, type: String, listener: Business.ResultListener<String>) {
        deviceGroupBusiness?.getMeshGroupLocalId(meshId, type, listener)
    }

    override fun queryStandardGroupDeviceList(
        gid: Long,
        productId: String,
        groupId: Long,
        meshId: String,
        listener: IThingResultCallback<MutableList<GroupDeviceBean>>
    ) {
        // This is the only call whose callback is an IThingResultCallback; the conversion from
        // response beans happens in the business class, not here.
        deviceGroupBusiness?.queryStandardGroupDeviceList(gid, productId, groupId, meshId, listener)
    }

    override fun createZigbeeStandardGroup(
        gId: Long,
        groupName: String,
        productId: String,
        meshId: String,
        devIds: List<String>,
        listener: Business.ResultListener<GroupRespBean>
    ) {
        deviceGroupBusiness?.createZigbeeStandardGroup(gId, groupName, productId, meshId, devIds, listener)
    }

    override fun queryZigbeeOrSigMeshGroupDeviceList(
        type: Int, gid: Long, devId: String, meshId: String, categoryCode: String,
        codeList: List<String>, pccList: List<String>, listener: Business.ResultListener<ArrayList<GroupDeviceRespBean>>
    ) {
        deviceGroupBusiness?.queryZigbeeOrSigMeshGroupDeviceList(
            type, gid, devId, meshId, categoryCode, codeList, pccList, listener
        )
    }

    override fun updateZigbeeOrSigMeshGroupDeviceList(
        type: Int, gid: Long, devId: String?, devIdList: List<String>,
        categoryCode: String, action: Int, allUpdate: Boolean, listener: Business.ResultListener<Boolean>
    ) {
        deviceGroupBusiness?.updateZigbeeOrSigMeshGroupDeviceList(
            type, gid, devId, devIdList, categoryCode, action, allUpdate, listener
        )
    }

    override fun onDestroy() {
        // The field is not set to null after teardown, so later calls still go to the same
        // business instance.
        deviceGroupBusiness?.onDestroy()
    }


}
