/*
 * Builds the mesh and Zigbee group requests sent through the Business base class: allocating a
 * mesh group local id, listing devices for a standard group, creating a Zigbee standard group, and
 * querying or updating which groups a remote-control device is bound to. Every method marks its
 * request as session-bound, and all but the local-id call attach a gid. Most results go straight
 * to the caller's Business.ResultListener; only the standard device list is converted and reported
 * through an IThingResultCallback.
 */
package com.calverex.smart.device.group

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.group.ext.toGroupDeviceBeanList
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

/**
 * DeviceGroupBusiness
 * <p>
 * Mesh、Zigbee 群组相关请求
 *
 */
class DeviceGroupBusiness : Business() {
    private val meshGroupLocalIdApi = "thing.m.device.ble.mesh.local.id.alloc"
    private val standardGroupDeviceListApi = "thing.m.device.group.standard.dev.list"

    /**
     * 获取mesh组的local id
     */
    fun getMeshGroupLocalId(meshId: String, type: String, listener: ResultListener<String>) {
        // This call uses version "2.0", while the other calls use "1.0", "1.1" or "1.2"; each
        // version is paired with its own API name.
        val api = ApiParams(meshGroupLocalIdApi, "2.0").apply {
            sessionRequire = true
            putPostData("meshId", meshId)
            putPostData("type", type)
        }
        asyncRequest<String>(api, String::class.java, listener)
    }

    /**
     * standard列表
     *
     * @param productId 为空时不传
     * @param groupId   为-1时不传
     * @param meshId    GatewayId
     */
    fun queryStandardGroupDeviceList(gid: Long, productId: String, groupId: Long, meshId: String,
                                     listener: IThingResultCallback<MutableList<GroupDeviceBean>>) {
        val api = ApiParams(standardGroupDeviceListApi, "1.1").apply {
            sessionRequire = true
            // Optional filters: an empty productId and a groupId of -1 are left out of the post
            // data, so passing "" and -1 lists devices by meshId alone.
            if (!TextUtils.isEmpty(productId)) {
                putPostData("productId", productId)
            }
            if (groupId != -1L) {
                putPostData("groupId", groupId)
            }
            putPostData("meshId", meshId)
            setGid(gid)
        }
        // Adapts the base-class listener to IThingResultCallback: on failure the error code and
        // message pass through (both null when bizResponse is null), and on success the beans are
        // mapped with toGroupDeviceBeanList before delivery.
        asyncArrayList<GroupDeviceRespBean>(api, GroupDeviceRespBean::class.java,
            object : ResultListener<ArrayList<GroupDeviceRespBean>> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<GroupDeviceRespBean>?, apiName: String?) {
                    listener.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<GroupDeviceRespBean>, apiName: String?) {
                    listener.onSuccess(bizResult.toGroupDeviceBeanList())
                }
            })

    }

    /**
     * standardzigbee组
     *
     * @param gId 家庭id
     * @param groupName   组名
     * @param productId   productId可为空
     * @param meshId      网关id
     * @param devIds      组内子设备id列表
     * @param listener    回调
     */
    fun createZigbeeStandardGroup(
        gId: Long,
        groupName: String,
        productId: String,
        meshId: String,
        devIds: List<String>,
        listener: ResultListener<GroupRespBean>
    ) {
        val api = ApiParams("thing.m.device.group.standard.add", "1.2")
        api.setSessionRequire(true)
        api.setGid(gId)
        api.putPostData("productId", if (productId.isEmpty()) "" else productId)
        api.putPostData("devIds", devIds)
        api.putPostData("name", groupName)
        api.putPostData("meshId", meshId)
        asyncRequest(api, GroupRespBean::class.java, listener)
    }

    /**
     * 获取zigbee or sigmesh群组

     *
     * @param listener    回调
     */
    fun queryZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String,
        meshId:String,
        categoryCode:String,
        codeList:List<String>,
        pccList:List<String>,
        listener: ResultListener<ArrayList<GroupDeviceRespBean>>) {

        val api = ApiParams("thing.m.remote.control.bind.dev.list", "1.0")
        api.setSessionRequire(true)
        api.setGid(gid)
        api.putPostData("devId", devId)
        api.putPostData("meshId", meshId)
        api.putPostData("type", type)
        // categoryCode, categories and pcc are packed into a fastjson object and sent as a single
        // JSON string under "condition", not as separate post fields.
        val condition = JSONObject()
        condition["categoryCode"] = categoryCode
        condition["categories"] = codeList
        condition["pcc"] = pccList
        api.putPostData("condition", condition.toJSONString())
        asyncArrayList(api, GroupDeviceRespBean::class.java, listener)
    }

    /**
     * 更新设备所属群组
     *
     * @param gid               家庭id
     * @param devId             遥控器id
     * @param devIdList         组内子设备id列表
     * @param action            0:添加 1:移除
     * @param listener          回调
     */

    fun updateZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String?,
        devIdList:List<String>,
        categoryCode:String,
        action:Int,allUpdate:Boolean,listener: ResultListener<Boolean>){

        // devId may be null and is passed on as is; type, action and allUpdate are forwarded
        // without checks, and the reply is parsed as a Boolean.
        val api = ApiParams("thing.m.remote.control.bind.save.relation", "1.0")
        api.setSessionRequire(true)
        api.putPostData("type", type)
        api.putPostData("devId", devId)
        api.putPostData("devIds", devIdList)
        api.putPostData("categoryCode", categoryCode)
        api.putPostData("action", action)
        api.putPostData("allUpdate", allUpdate)
        api.setGid(gid)
        asyncRequest(api,Boolean::class.java,listener)


    }

}
