/*
 * Builds the network requests for linking devices to a main device. Each method fills an ApiParams
 * with an API name from the companion, version 1.0, the gid and POST fields. It then hands the
 * params to the inherited Business async helpers, together with the class to parse into and the
 * caller's listener. The two list queries use asyncArrayList with DevLinkBean, and the other calls
 * use asyncRequest with Boolean or LinkInfoBean. Nothing is kept between calls.
 */
package com.calverex.smart.device.multicontrol

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.LinkInfoBean
import java.util.ArrayList

class DeviceDoubleControlBusiness:Business() {


    /**
     * Asks for the devices linked to deviceId, and the reply is parsed as a list of DevLinkBean.
     */
    fun queryLinkedDeviceInfoList(deviceId: String, gid: Long, listener: ResultListener<ArrayList<DevLinkBean>>) {
        val apiParams = ApiParams(APN_GET_QUERY_LINKED_DEV_INFO, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.gid = gid
        apiParams.putPostData("devId",deviceId)
        asyncArrayList(apiParams, DevLinkBean::class.java,listener)
    }

    /**
     * Has the same request shape as queryLinkedDeviceInfoList and differs only in the API name
     * sent.
     */
    fun queryEnableLinkDeviceList(deviceId: String, gid: Long, listener: ResultListener<ArrayList<DevLinkBean>>) {
        val apiParams = ApiParams(APN_GET_QUERY_LINK_DEV_LIST, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.gid = gid
        apiParams.putPostData("devId",deviceId)
        asyncArrayList(apiParams, DevLinkBean::class.java,listener)
    }

    fun linkDevice(deviceId: String, gid: Long, linkBeans :List<DevLinkBean>, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(APN_SAVE_LINK_DEV, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.gid = gid
        apiParams.putPostData("devId",deviceId)
        // The beans are reduced to a single entityIds field by MultiControlUtils.getEntityIds, and
        // the list itself is not posted.
        apiParams.putPostData("entityIds",MultiControlUtils.getEntityIds(linkBeans))
        asyncRequest(apiParams,Boolean::class.java,listener)
    }

    fun deleteLinkedDevice(deviceIds: String, gid: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(APN_DEL_LINK_DEV, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.gid = gid
        // deviceIds is posted unchanged as the single devIds field, with no splitting or checking
        // here.
        apiParams.putPostData("devIds",deviceIds)
        asyncRequest(apiParams,Boolean::class.java,listener)
    }

    fun queryDpOfLinkedRelation(mainDeviceId: String,linkedDeviceId:String,gid: Long, listener: ResultListener<LinkInfoBean>){
        val apiParams=ApiParams(APN_GET_QUERY_LINK_INFO,"1.0")
        apiParams.gid=gid
        // The pair devId and entityId names one link, and the same pair keys the update below.
        apiParams.putPostData("devId",mainDeviceId)
        apiParams.putPostData("entityId",linkedDeviceId)
        asyncRequest(apiParams,LinkInfoBean::class.java,listener)
    }

    fun updateDpOfLinkedRelation(mainDeviceId: String,linkedDeviceId:String,gid: Long,dpJson:String, listener: ResultListener<Boolean>){
        val apiParams=ApiParams(APN_UPDATE_LINK_INFO,"1.0")
        apiParams.gid=gid
        apiParams.putPostData("devId",mainDeviceId)
        apiParams.putPostData("entityId",linkedDeviceId)
        // dpJson goes out as a raw string under dpJSON and is not parsed or checked here.
        apiParams.putPostData("dpJSON",dpJson)
        asyncRequest(apiParams,Boolean::class.java,listener)
    }

    /**
     * These are the API names for the six requests, and each is sent with version 1.0.
     */
    companion object{
        private const val APN_GET_QUERY_LINKED_DEV_INFO = "thing.m.linkage.dev.sync.query"
        private const val APN_GET_QUERY_LINK_DEV_LIST = "thing.m.linkage.dev.sync.list"
        private const val APN_SAVE_LINK_DEV = "thing.m.linkage.dev.sync.save"
        private const val APN_DEL_LINK_DEV = "thing.m.linkage.dev.sync.del"

        private const val APN_GET_QUERY_LINK_INFO="thing.m.linkage.dev.sync.dp.query"
        private const val APN_UPDATE_LINK_INFO="thing.m.linkage.dev.sync.dp.save"
    }
}
