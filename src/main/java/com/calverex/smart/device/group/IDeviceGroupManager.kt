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
interface IDeviceGroupManager {

    /**
     * The TYPE_ values are the Int type argument of the zigbee/sigmesh query and update calls.
     * getMeshGroupLocalId takes its type as a String, so these constants do not apply there. The
     * ACTION_ values are the action argument of updateZigbeeOrSigMeshGroupDeviceList.
     */
    companion object {
        const val TYPE_ZIGBEE = 0 //zigbee类型
        const val TYPE_MESH = 1   //Mesh类型

        const val ACTION_ADD = 0     //zigbee 群组添加操作
        const val ACTION_DELETE = 1     //zigbee 群组删除操作
    }

    /**
     * 获取组节点的groupid
     *
     * @param meshId    网关id
     * @param type      类型
     * @param listener  组节点local id
     */
    fun getMeshGroupLocalId(meshId: String, type: String, listener: Business.ResultListener<String>)

    /**
     * 根据productId或者 groupId 获取standard列表group or zigbee中组内子设备列表
     *
     * @param productId 为空时不传
     * @param groupId   为-1时不传
     * @param meshId    GatewayId
     */
    fun queryStandardGroupDeviceList(gid:Long, productId: String, groupId: Long, meshId: String,
                                     listener: IThingResultCallback<MutableList<GroupDeviceBean>>)

    /**
     * standardzigbee组
     *
     * @param gId 家庭id
     * @param groupName    组名
     * @param productId    productId可为空
     * @param meshId       网关id
     * @param devIds       组内子设备id列表
     * @param listener     回调
     */
    fun createZigbeeStandardGroup(
        gId: Long,
        groupName: String,
        productId: String,
        meshId: String,
        devIds: List<String>,
        listener: Business.ResultListener<GroupRespBean>
    )

    /**
     * 获取zigbee或者SigMesh遥控器对应的群组
     *
     * @param gid               家庭id
     * @param devId             遥控器id
     * @param type              0:zigbee 1:sigmesh
     * @param meshId            meshId
     * @param categoryCode      智能场景条件和执行目录
     * @param codeList          场景code列表
     * @param pccList           品类列表
     * @param listener          回调
     */
    fun queryZigbeeOrSigMeshGroupDeviceList(
        type: Int, gid:Long, devId: String, meshId:String, categoryCode:String,codeList:List<String>,
        pccList:List<String>, listener: Business.ResultListener<ArrayList<GroupDeviceRespBean>>
    )

    /**
     * 更新设备所属群组
     *
     * @param gid               家庭id
     * @param devId             遥控器id
     * @param categoryCode      智能场景条件和执行目录
     * @param devIdList         组内子设备id列表
     * @param action            0:添加 1:移除
     * @param listener          回调
     */
    fun updateZigbeeOrSigMeshGroupDeviceList(
        type: Int, gid:Long, devId: String?, devIdList:List<String>, categoryCode:String,
        action: Int, allUpdate:Boolean, listener: Business.ResultListener<Boolean>
    )

    /**
     * The owner calls this when finished. DeviceGroupManager forwards it to
     * DeviceGroupBusiness.onDestroy.
     */
    fun onDestroy()
}
