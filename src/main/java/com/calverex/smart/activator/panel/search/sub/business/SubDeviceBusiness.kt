/*
 * Asks the backend which support features a device has, sending a fixed set of parameters. The
 * result is parsed asynchronously as a list of `DeviceSupportBean` and handed to the given
 * listener.
 */
package com.calverex.smart.activator.panel.search.sub.business

import com.calverex.smart.activator.panel.search.sub.bean.DeviceSupportBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class SubDeviceBusiness : Business() {

    /**
     * 设备的辅助配网支持ui请求
     *
     * @param devId
     * @param listener
     */
    fun getDevicePidSupport(
        devId: String,
        listener: ResultListener<ArrayList<DeviceSupportBean>>
    ) {
        // The API name and version `1.1` are sent as given. Only `bizId` varies, taking the device
        // id; the type values and the single biz code are the same on every call.
        val apiParams = ApiParams("thing.m.light.biz.support.check", "1.1")
        apiParams.putPostData("bizId", devId)
        apiParams.putPostData("bizType", 0)
        apiParams.putPostData("actualBizType", 2)
        apiParams.putPostData("bizCodes", "gateway_batch_add_room")
        asyncArrayList(apiParams, DeviceSupportBean::class.java, listener)
    }
}
