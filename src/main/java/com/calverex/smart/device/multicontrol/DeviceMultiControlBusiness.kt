/*
 * Wraps each multi-control backend call as a one-shot asynchronous request. Every method builds an
 * ApiParams from a fixed API name and version and adds its arguments as post data. It then hands
 * the params, the expected result type and the caller's listener to the inherited asyncRequest, or
 * to asyncArrayList when the reply is a list. Most methods also attach the home id through
 * apiParams.gid, and some mark the request as needing a session. The methods keep no state between
 * calls, so they can run in any order, and results come back only through the listener.
 */
package com.calverex.smart.device.multicontrol

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.multicontrol.bean.ControlDeviceDpBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.device.multicontrol.bean.DeviceSyncControlBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean

class DeviceMultiControlBusiness : Business() {
    /**
     * Uses version 2.0 of the list API, sends only the device id and expects a single
     * DeviceSyncControlBean.
     */
    fun queryMultiControlGroupInfo(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<DeviceSyncControlBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.control.list",
            "2.0"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.isSessionRequire = true
        apiParams.gid = gid
        asyncRequest(apiParams, DeviceSyncControlBean::class.java, listener)
    }

    /**
     * Uses the same API name as the two-argument overload but version 3.0, and adds the data point
     * id. It expects a PanelMultiGroupLinkBean, so the overload chosen decides both the request
     * and the shape of the result.
     */
    fun queryMultiControlGroupInfo(
        deviceId: String,
        dpId: Int,
        gid: Long,
        listener: Business.ResultListener<PanelMultiGroupLinkBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.control.list",
            "3.0"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("dpId", dpId)
        apiParams.gid = gid
        asyncRequest(apiParams, PanelMultiGroupLinkBean::class.java, listener)
    }

    fun getSupportMultiControlGroupDeviceList(
        gid: Long,
        listener: Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.dev.list",
            "4.0"
        )
        // The home id is sent twice: as the post field gid here and as the params' gid below.
        apiParams.putPostData("gid", gid)
        // This fixed source type scopes the returned device list to multi-control groups.
        apiParams.putPostData("sourceType", "multiControlGroup")
        apiParams.gid = gid
        // asyncArrayList is used because the reply is a list of PanelLinkageDeviceBean rather than
        // one object.
        asyncArrayList(apiParams, PanelLinkageDeviceBean::class.java, listener)
    }

    /**
     * sourceDpId is a String here, unlike the Int dpId of the three-argument query.
     */
    fun getBoundMultiControlGroupInfo(
        deviceId: String,
        sourceDevId: String,
        sourceDpId: String,
        sourceDpType: String,
        gid: Long,
        listener: Business.ResultListener<MenuSwitchDetailBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.device.multi.datapoint",
            "2.0"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("sourceDevId", sourceDevId)
        apiParams.putPostData("sourceDpType", sourceDpType)
        apiParams.putPostData("sourceDpId", sourceDpId)
        apiParams.gid = gid
        asyncRequest(apiParams, MenuSwitchDetailBean::class.java, listener)
    }

    fun updateMultiControlGroup(
        groupExpr: String,
        gid: Long,
        listener: Business.ResultListener<GroupMultiExprBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.control.save",
            "1.0"
        )

        // groupExpr is sent exactly as given, so the caller must pass the whole group expression
        // already serialized.
        apiParams.putPostData("groupExpr", groupExpr)

        apiParams.gid = gid
        asyncRequest(apiParams, GroupMultiExprBean::class.java, listener)
    }

    /**
     * Differs from enableMultiControlGroup only in its API name. Both send the group id and read
     * the reply as a String.
     */
    fun disableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.control.disable",
            "1.0"
        )
        apiParams.putPostData("multiControlId", multiControlId)
        apiParams.gid = gid
        asyncRequest(apiParams, String::class.java, listener)
    }

    fun enableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        listener: Business.ResultListener<String>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.control.enable",
            "1.0"
        )
        apiParams.putPostData("multiControlId", multiControlId)
        apiParams.gid = gid
        asyncRequest(apiParams, String::class.java, listener)
    }

    fun getDeviceDpI18N(
        deviceId: String,
        gid: Long,
        listener: Business.ResultListener<ArrayList<DeviceDpInfoBean>>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.query.i18n",
            "1.0"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.gid = gid
        apiParams.isSessionRequire = true
        asyncArrayList(apiParams, DeviceDpInfoBean::class.java, listener)
    }

    /**
     * Sends no home id, only the device id with a session requirement.
     */
    fun getDeviceSupportMultiControlDps(
        deviceId: String,
        listener: Business.ResultListener<ControlDeviceDpBean>
    ) {
        val apiParams = ApiParams(
            "thing.m.linkage.multi.dp.support",
            "1.0"
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, ControlDeviceDpBean::class.java, listener)
    }

    /**
     * Takes nothing but the listener, and the reply is read as a plain list of strings.
     */
    fun getPidListOfSupportBLE1(listener: Business.ResultListener<ArrayList<String>>) {
        val apiParams = ApiParams("thing.m.ble1.pid.list", "1.0")
        apiParams.isSessionRequire = true
        asyncArrayList(apiParams, String::class.java, listener)
    }

    /**
     * deviceIds is one string, so several ids must be joined by the caller before this call.
     * fromMcId and toMcId are sent unchanged, and the reply is read as a Boolean.
     */
    fun updateDeviceSyncControlGroup(
        gid: Long,
        deviceIds: String,
        fromMcId: Long,
        toMcId: Long,
        listener: Business.ResultListener<Boolean>
    ) {
        val thingApiParams = ApiParams("thing.m.linkage.mc.group.change", "1.0")
        thingApiParams.putPostData("devIds", deviceIds)
        thingApiParams.putPostData("fromMcId", fromMcId)
        thingApiParams.putPostData("toMcId", toMcId)
        thingApiParams.gid = gid
        thingApiParams.isSessionRequire = true
        asyncRequest(thingApiParams, Boolean::class.java, listener)
    }
}
